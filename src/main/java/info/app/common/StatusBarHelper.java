package info.app.common;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import info.quatavel.edw.R;

/**
 * The status bar colour of the screens that colour it themselves.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * The app's status bar colour.
     */
    public static int getStatusBarColor(Activity activity) {
        return ContextCompat.getColor(activity, R.color.colorPrimaryDark);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
