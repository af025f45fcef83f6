/*
 * A single shared Logger holds the debug switch that the static info and debug methods read; log
 * ignores the switch and always prints under the caller's tag.
 */
package com.ixdadex.im.util;

import android.util.Log;

/**
 * Log output of the message library; info and debug print only in debug mode.
 */
public class Logger {

    private static final String TAG = "IM";
    private static final Logger INSTANCE = new Logger();

    /**
     * Starts false, so info and debug stay silent until setDebug(true) is called on getInstance().
     */
    private boolean debug;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public static void info(String msg) {
        if (INSTANCE.debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (INSTANCE.debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
