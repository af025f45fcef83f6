package info.app.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.online.library.util.ActivityUtils;

import java.util.List;
import java.util.Locale;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;

/**
 * App-wide helpers: placeholders, the device's country and language, and the app's state.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int getDefaultAvatarRes() {
        return R.drawable.placeholder_avatar;
    }

    public static int getAvatarPlaceholder() {
        return R.drawable.placeholder_avatar;
    }

    public static int getPlaceholder() {
        return R.drawable.placeholder_image;
    }

    public static int getImagePlaceholder() {
        return R.drawable.placeholder_image;
    }

    /**
     * The device's country in English ("China").
     */
    public static String getCountry() {
        return Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * The device's language in English ("Chinese").
     */
    public static String getLanguage() {
        return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the app's process is the one in front.
     */
    public static boolean isAppForeground() {
        Context context = BaseApplication.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Whether the screen on top is one whose class name holds the given text.
     */
    public static boolean isActivityRunning(String nameFragment) {
        Activity top = ActivityUtils.getTopActivity();
        return top != null && top.getClass().getName().contains(nameFragment);
    }

    /**
     * Whether a pending call invite may open now (the app is in front).
     */
    public static boolean shouldOpenVideo() {
        return isAppForeground();
    }
}
