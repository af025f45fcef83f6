/*
 * Posts Android status-bar notifications through one process-wide instance that wraps a single
 * NotificationCompat.Builder. On API 26 and later the constructor first registers a
 * default-importance channel with lights, a badge and no vibration, and binds the builder to that
 * channel. Callers chain the setters, each of which changes the shared builder and returns this,
 * then call notify to build and post under an id. The builder is never reset, so every value set
 * stays for later notifications until it is overwritten.
 */
package com.online.library.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    private static NotificationHelper sInstance;
    private Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * Holds the settings gathered between setter calls and notify; nothing clears it after a
     * notification is posted.
     */
    private NotificationCompat.Builder mNotificationBuilder;

    public NotificationHelper(final Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; below that the builder is created without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "123456";
            String name = "fjmj_notification";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            ((NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
            // The builder uses the id of the channel just created, so on API 26+ the notifications
            // it builds go to that channel.
            mNotificationBuilder = new NotificationCompat.Builder(Utils.getApp(), id);
        } else {
            mNotificationBuilder = new NotificationCompat.Builder(Utils.getApp(), null);
        }
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from building two instances. The application
     * context is kept so the singleton does not hold an Activity.
     */
    public static NotificationHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NotificationHelper.class) {
                if (sInstance == null) {
                    sInstance = new NotificationHelper(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public NotificationHelper setIcon(int smallIcon) {
        // A resource id of 0 leaves both icons as they were.
        if (smallIcon != 0) {
            // small icon, then the same resource as large icon
            mNotificationBuilder.setSmallIcon(smallIcon);
            Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), smallIcon);
            mNotificationBuilder.setLargeIcon(icon);
        }
        return this;
    }

    public NotificationHelper setTitle(String title) {
        // A null or empty title is ignored, so a title from an earlier notification stays on the
        // shared builder; setMessage and setTicker behave the same way.
        if (!TextUtils.isEmpty(title)) {
            mNotificationBuilder.setContentTitle(title);
        }
        return this;
    }

    public NotificationHelper setMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            mNotificationBuilder.setContentText(text);
        }
        return this;
    }


    public NotificationHelper setTime(long when) {
        // Zero stands for now: setTime(0) stamps System.currentTimeMillis() at the moment of this
        // call, not at notify.
        if (when != 0) {
            mNotificationBuilder.setWhen(when);
        } else {
            mNotificationBuilder.setWhen(System.currentTimeMillis());
        }
        return this;
    }

    public NotificationHelper setTicker(String s) {
        if (!TextUtils.isEmpty(s)) {
            mNotificationBuilder.setTicker(s);
        }
        return this;
    }

    /**
     * setDefaults takes the whole mask, so this and the next three setters replace one another;
     * setDefaults then setDefaultSound leaves only the sound default.
     */
    public NotificationHelper setDefaults() {
        mNotificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        return this;

    }

    public NotificationHelper setDefaultSound() {
        mNotificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        return this;

    }

    public NotificationHelper setDefaultVibrate() {
        mNotificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        return this;

    }

    public NotificationHelper setDefaultLight() {
        mNotificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
        return this;
    }

    public NotificationHelper setPendingIntentActivity(int requestCode, Intent intent,
                                                       int flags) {
        // The callers' flags choose whether an existing PendingIntent with the same request code
        // is reused or updated; FLAG_IMMUTABLE is added, which API 31+ requires.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, requestCode, intent,
                immutable(flags));
        mNotificationBuilder.setContentIntent(contentIntent);
        return this;
    }

    public NotificationHelper setPendingIntentBroadcast(int requestCode, Intent intent,
                                                        int flags, boolean autoCancel) {
        PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, immutable(flags));
        mNotificationBuilder.setContentIntent(contentIntent);
        return this;
    }

    public NotificationHelper setPendingIntentService(int requestCode, Intent intent, int flags) {
        PendingIntent contentIntent = PendingIntent.getService(mContext, requestCode, intent,
                immutable(flags));
        mNotificationBuilder.setContentIntent(contentIntent);
        return this;
    }

    /**
     * From API 23, FLAG_IMMUTABLE is ORed into the caller's flags; on older versions they pass
     * through unchanged. FLAG_UPDATE_CURRENT, for example, becomes FLAG_UPDATE_CURRENT |
     * FLAG_IMMUTABLE.
     */
    private static int immutable(int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    public NotificationHelper setAutoCancel(boolean autoCancel) {
        mNotificationBuilder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationHelper setPriority(int priority) {
        mNotificationBuilder.setPriority(priority);
        return this;
    }

    public NotificationHelper setOngoing(boolean ongoing) {
        mNotificationBuilder.setOngoing(ongoing);
        return this;
    }

    public NotificationHelper setOnlyAlertOnce(boolean onlyAlertOnce) {
        mNotificationBuilder.setOnlyAlertOnce(onlyAlertOnce);
        return this;
    }

    // id每个通知的唯一id
    public void notify(int id) {
        // build reads every value left on the shared builder, including those from earlier
        // notifications.
        Notification notification = mNotificationBuilder.build();
        // FLAG_AUTO_CANCEL is added to the flags the builder produced, such as ongoing and
        // only-alert-once.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posting with an id that is already shown replaces that notification instead of adding
        // another.
        mNotificationManager.notify(id, notification);
    }

    public NotificationHelper setContentIntent(PendingIntent pendingIntent) {
        mNotificationBuilder.setContentIntent(pendingIntent);
        return this;
    }

    /**
     * Removes only the notification with this id; the builder's settings stay.
     */
    public void cancel(int id) {
        mNotificationManager.cancel(id);
    }

    public void cancelAll() {
        mNotificationManager.cancelAll();
    }
}
