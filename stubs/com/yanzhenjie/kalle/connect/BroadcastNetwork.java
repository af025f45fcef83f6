// Stands in for the Kalle HTTP client (com.yanzhenjie.kalle), which no registry here serves.
package com.yanzhenjie.kalle.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network availability check; a request made while it reports false fails with an exception. */
public class BroadcastNetwork {

    private final Context context;

    public BroadcastNetwork(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public boolean isAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
