/*
 * Turns each broadcast it receives into one onReceiveNewMessage call that carries the fromUid
 * extra, which Broadcaster.send(action, fromUid) puts in.
 */
package com.ixdadex.im.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdadex.im.util.Broadcaster;

/**
 * Receives im.room.intent.ReceiveNewMessage: new messages from the sender passed to onReceiveNewMessage(fromUid).
 */
public abstract class BaseChatMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String fromUid = intent.getStringExtra(Broadcaster.EXTRA_FROM_UID);
        // The action is not checked here, so the registered filter decides what arrives; a missing
        // extra becomes the empty string, never null.
        onReceiveNewMessage(fromUid == null ? "" : fromUid);
    }

    public abstract void onReceiveNewMessage(String fromUid);
}
