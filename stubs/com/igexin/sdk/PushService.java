// Stands in for the GeTui push SDK's PushService (com.igexin.sdk), which no registry here serves.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push connection service an app declares and hands to {@link PushManager#initialize}. Here no
 * connection to a push server is kept: messages reach the app through
 * {@link PushManager#deliver(android.content.Context, byte[])}.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
