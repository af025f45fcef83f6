/*
 * Reads the active network from ConnectivityManager and reports whether it is connected and of
 * what kind. Both public methods treat a missing service, no active network and a network that is
 * not connected alike, giving false or NONE.
 */
package com.online.library.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态，需要ACCESS_NETWORK_STATE权限
 */
public class NetUtil {

    public enum NetType {
        WIFI, MOBILE, OTHER, NONE
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service gives null, which the callers read as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static NetType getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            // Any other connected type, such as ethernet or VPN, counts as OTHER.
            default:
                return NetType.OTHER;
        }
    }
}
