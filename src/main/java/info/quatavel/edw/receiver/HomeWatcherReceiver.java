/*
 * Tracks screen and system-dialog broadcasts. Screen off and unlock update the lock-screen flag in
 * UserPreference, and unlocking can post an OpenVideoEvent on the default EventBus. Other events
 * are only logged.
 */
package info.quatavel.edw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import info.app.common.AppUtils;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.OpenVideoEvent;

import org.greenrobot.eventbus.EventBus;

public class HomeWatcherReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("main==", "onReceive: action: " + action);
        if (Intent.ACTION_SCREEN_ON.equals(action)) {// 开屏
            Log.i("main==", "onReceive:开屏 ");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 锁屏
            Log.i("main==", "onReceive:锁屏 ");
            // Set on screen off but cleared only on ACTION_USER_PRESENT, so turning the screen on
            // without unlocking leaves it true.
            UserPreference.setLockScreen(true);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {// 解锁
            Log.i("main==", "onReceive:解锁 ");
            UserPreference.setLockScreen(false);
            // The video event is posted only after a real unlock, never on screen on alone.
            if (AppUtils.shouldOpenVideo()){
                EventBus.getDefault().post(new OpenVideoEvent());
            }
        }
        // This is a separate check rather than an else branch, because dialog-close broadcasts
        // have their own action. Every reason it recognises is only logged.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {// 监听home键
            String reason = intent.getStringExtra("reason");
            Log.i("main==", "reason: " + reason);
            if ("homekey".equals(reason)) {// home键
                Log.i("main==", "homekey");
            } else if ("recentapps".equals(reason)) {// 多任务键
                Log.i("main==", "long press home key or activity switch");
            } else if ("lock".equals(reason)) {// 锁屏
                Log.i("main==", "lock");
            } else if ("assist".equals(reason)) {// assist键
                Log.i("main==", "assist");
            }
        }
    }
}
