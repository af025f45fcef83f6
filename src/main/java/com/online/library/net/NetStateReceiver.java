/*
 * Turns system connectivity changes into calls on registered NetChangedListener objects.
 * registerNetworkStateReceiver installs one system receiver for CONNECTIVITY_ACTION, which
 * rebroadcasts a private action through LocalBroadcastManager. It also registers the shared
 * instance for that action under a reference count. On each such broadcast onReceive asks NetUtil
 * whether the network is available and of which type, then calls onNetConnected or
 * onNetDisConnected on every listener. Listeners sit in one static list for the whole process and
 * are notified only while the count is above zero.
 */
package com.online.library.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 网络监听的广播
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetStateReceiver";
    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.paopao.CONNECTIVITY_CHANGE";

    /**
     * Null until the first setNetChangedListener call; it holds duplicates if the same listener is
     * added twice, and such a listener is then called twice per change.
     */
    private static List<NetChangedListener> sNetChangedListeners;

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (TextUtils.isEmpty(intentAction)) {
            return;
        }
        // Only the private action sent by the system relay below is handled; any other action is
        // ignored.
        if (!ANDROID_NET_CHANGE_ACTION.equalsIgnoreCase(intentAction)) {
            return;
        }
        // State is read here rather than from the intent, because the relayed intent carries no
        // extras.
        boolean isNetworkAvailable = NetUtil.isNetworkAvailable(context);
        NetUtil.NetType netType = NetUtil.getNetType(context);
        if (sNetChangedListeners != null) {
            for (NetChangedListener listener : sNetChangedListeners) {
                if (listener != null) {
                    // The type is passed only on connect; on disconnect listeners get no type at
                    // all.
                    if (isNetworkAvailable) {
                        listener.onNetConnected(netType);
                    } else {
                        listener.onNetDisConnected();
                    }
                }
            }
        }
    }

    private static NetStateReceiver sNetStateReceiver;

    /**
     * Lazily creates the one instance used for both registering and unregistering with
     * LocalBroadcastManager.
     */
    public static NetStateReceiver getInstance() {
        if (sNetStateReceiver == null) {
            synchronized (NetStateReceiver.class) {
                sNetStateReceiver = new NetStateReceiver();
            }
        }
        return sNetStateReceiver;
    }
    /**
     * 手动注册监听数据
     */
    public static void registerNetworkStateReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ANDROID_NET_CHANGE_ACTION);
        // Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
        // process arrive here. The application context is used so no Activity is held.
        // Every screen registers, so the receiver is registered once and counted.
        if (sRegisterCount++ == 0) {
            // The post-increment compares the old count, so only the call that moves it from 0 to
            // 1 registers; a second screen moves it to 2 without a second registration.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(getInstance(), filter);
        }
        // The null check limits this to one system registration per process, whatever the number
        // of register calls; unregisterNetworkStateReceiver touches only the local registration.
        if (sSystemNetReceiver == null) {
            // The system connectivity broadcast is passed on as ANDROID_NET_CHANGE_ACTION.
            sSystemNetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each system change becomes a fresh local intent with no extras, which
                    // reaches onReceive above.
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent(ANDROID_NET_CHANGE_ACTION));
                }
            };
            context.getApplicationContext().registerReceiver(sSystemNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Register calls minus matching unregister calls; the guard in unregisterNetworkStateReceiver
     * keeps it from going below zero.
     */
    private static int sRegisterCount;
    private static BroadcastReceiver sSystemNetReceiver;

    /**
     * 手动注销监听数据
     */
    public static void unregisterNetworkStateReceiver(Context context) {
        // Example: two screens register, giving a count of 2; the first unregister leaves 1 and
        // the receiver registered, and the second reaches 0 and unregisters. Extra calls at 0
        // change nothing.
        if (sNetStateReceiver != null && sRegisterCount > 0 && --sRegisterCount == 0) {
            // Does nothing if getInstance has never created the receiver, or while other screens
            // are still registered.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(sNetStateReceiver);
        }
    }

    /**
     * 设置网络连接监听
     */
    public static void setNetChangedListener(NetChangedListener listener) {
        // The list is created even when the listener passed is null; a null listener is simply not
        // added.
        if (sNetChangedListeners == null) {
            sNetChangedListeners = new ArrayList<NetChangedListener>();
        }
        if (listener != null) {
            sNetChangedListeners.add(listener);
        }
    }

    /**
     * 移除网络连接监听
     */
    public static void removeNetChangedListener(NetChangedListener listener) {
        // List.remove(Object) drops only the first equal entry, so a listener added twice needs
        // two removals.
        if (listener != null && sNetChangedListeners != null && sNetChangedListeners.contains(listener)) {
            sNetChangedListeners.remove(listener);
        }
    }

}
