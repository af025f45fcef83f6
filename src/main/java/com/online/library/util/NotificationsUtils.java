/*
 * Checks whether the app's notifications are enabled and reports the answer to an optional
 * listener. It can then show a dialog that leads to the matching system settings page. The dialog
 * appears only for an Activity context, because an alert dialog needs an activity window.
 */
package com.online.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.online.library.R;

/**
 * 通知权限检查
 */
public final class NotificationsUtils {

    private NotificationsUtils() {
    }

    /**
     * 告知通知是否开启；未开启且showTip为true时，在Activity上提示去设置中打开
     */
    public static void checkNotificationOpend(final Context context, NotificationCheckResultListener listener, boolean showTip) {
        boolean isAvailable = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (listener != null) {
            // The listener hears the result before any dialog appears, whatever the user then
            // chooses.
            listener.checkResult(isAvailable);
        }
        if (!isAvailable && showTip && context instanceof Activity) {
            new android.app.AlertDialog.Builder(context)
                    .setMessage(R.string.lib_notification_off)
                    .setNegativeButton(R.string.negative, null)
                    .setPositiveButton(R.string.lib_goto_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The context here is an Activity, so the settings screen opens
                            // without a new-task flag.
                            context.startActivity(getSettingIntent(context));
                        }
                    })
                    .show();
        }
    }

    private static Intent getSettingIntent(Context context) {
        // From API 26 there is a per-app notification settings screen keyed by package name;
        // earlier versions fall back to the app details screen, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    public interface NotificationCheckResultListener {
        void checkResult(boolean isAvailable);
    }
}
