// Stands in for the GeTui push SDK's PushManager (com.igexin.sdk), which no registry here serves.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Starts the push service and passes what it receives to the registered {@link GTIntentService}.
 * There is no push server: the client id is made on this device (a random id kept in the app's
 * preferences), and a transparent message is handed over through {@link #deliver}.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_stub";
    private static final String KEY_CID = "cid";

    private Context appContext;
    private Class<? extends GTIntentService> intentServiceClass;
    private boolean clientIdDue;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the given push service. Each call reports the client id once to the registered intent
     * service, posted on the main looper (at once if one is registered, else at registration).
     */
    public synchronized void initialize(Context context, Class<? extends PushService> pushService) {
        appContext = context.getApplicationContext();
        appContext.startService(new Intent(appContext, pushService));
        clientIdDue = true;
        sendClientIdWhenReady();
    }

    public synchronized void registerPushIntentService(Context context,
            Class<? extends GTIntentService> intentService) {
        appContext = context.getApplicationContext();
        intentServiceClass = intentService;
        sendClientIdWhenReady();
    }

    /** The client id of this device, made on first use and kept for the app. */
    public synchronized String clientId(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = prefs.getString(KEY_CID, null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CID, cid).apply();
        }
        return cid;
    }

    /**
     * Hands a transparent message to the registered intent service, as the push service does when
     * the server sends one. Runs synchronously on the calling thread.
     *
     * @throws IllegalStateException if no intent service has been registered
     */
    public void deliver(Context context, byte[] payload) {
        Class<? extends GTIntentService> type;
        synchronized (this) {
            type = intentServiceClass;
        }
        if (type == null) {
            throw new IllegalStateException("no GTIntentService registered");
        }
        GTIntentService service = GTIntentService.create(type, context);
        service.onReceiveMessageData(service, new GTTransmitMessage(payload));
        service.onDestroy();
    }

    /** Posts the client id due since initialize, once an intent service is registered. */
    private void sendClientIdWhenReady() {
        if (!clientIdDue || intentServiceClass == null) {
            return;
        }
        clientIdDue = false;
        final Class<? extends GTIntentService> type = intentServiceClass;
        final Context context = appContext;
        new Handler(Looper.getMainLooper()).post(() -> {
            GTIntentService service = GTIntentService.create(type, context);
            service.onReceiveClientId(service, clientId(context));
            service.onDestroy();
        });
    }
}
