// Stands in for the GeTui push SDK's GTIntentService (com.igexin.sdk), which no registry here serves.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The service an app extends to receive what the push service hands over. {@link PushManager}
 * creates the registered subclass and calls these methods with the service itself as context.
 */
public abstract class GTIntentService extends Service {

    public abstract void onReceiveServicePid(Context context, int pid);

    /** A transparent (payload) message. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    /** The client id this device is known by to the push service. */
    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Creates an instance of the registered class on top of the application context. */
    static GTIntentService create(Class<? extends GTIntentService> type, Context context) {
        GTIntentService service;
        try {
            service = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
        service.attachBaseContext(context.getApplicationContext());
        service.onCreate();
        return service;
    }
}
