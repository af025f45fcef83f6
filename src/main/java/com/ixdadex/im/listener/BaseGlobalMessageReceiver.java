/*
 * Calls onMsgBoxUpdate for its one known action and ignores every other intent, so the receiver
 * can share a filter with other actions.
 */
package com.ixdadex.im.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives im.room.intent.MsgBoxUpdate: the stored conversations changed.
 */
public abstract class BaseGlobalMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the literal side keeps a null action from throwing.
        if ("im.room.intent.MsgBoxUpdate".equals(intent.getAction())) {
            onMsgBoxUpdate();
        }
    }

    public abstract void onMsgBoxUpdate();
}
