/*
 * Sends local broadcasts through LocalBroadcastManager with the context that Bootstrap keeps, so
 * Bootstrap.init must have run before any send. The two-argument send adds the sender uid under
 * EXTRA_FROM_UID.
 */
package com.ixdadex.im.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Local broadcasts of the message library; the receivers register on LocalBroadcastManager.
 */
public class Broadcaster {

    /**
     * The key BaseChatMessageReceiver reads the sender uid from.
     */
    public static final String EXTRA_FROM_UID = "fromUid";

    public static void send(String action) {
        send(new Intent(action));
    }

    public static void send(String action, String fromUid) {
        send(new Intent(action).putExtra(EXTRA_FROM_UID, fromUid));
    }

    private static void send(Intent intent) {
        LocalBroadcastManager.getInstance(Bootstrap.getContext()).sendBroadcast(intent);
    }
}
