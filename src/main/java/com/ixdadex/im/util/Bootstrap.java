package com.ixdadex.im.util;

import android.content.Context;

/**
 * Keeps the application context for the helpers that take none (Prefs, Broadcaster).
 */
public class Bootstrap {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
