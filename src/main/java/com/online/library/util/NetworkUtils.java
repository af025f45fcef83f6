/*
 * Reports whether a network is available, using the Application held by Utils, which must be
 * initialised first.
 */
package com.online.library.util;

import com.online.library.net.NetUtil;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * 当前是否有可用网络
     */
    public static boolean isConnected() {
        return NetUtil.isNetworkAvailable(Utils.getApp());
    }
}
