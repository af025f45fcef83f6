/*
 * Reads and writes string, boolean and int values in a private SharedPreferences file chosen on
 * each call. Each getter returns defValue when the key is missing.
 */
package com.online.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，fileName为文件名，key为键
 */
public final class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    private static SharedPreferences get(Context context, String fileName) {
        // The same fileName always maps to the same file, and MODE_PRIVATE limits access to this
        // app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * apply updates memory at once and writes to disk asynchronously without reporting failure, so
     * a get right after it already sees the new value.
     */
    public static void setStringValue(Context context, String fileName, String key, String value) {
        get(context, fileName).edit().putString(key, value).apply();
    }

    public static String getStringValue(Context context, String fileName, String key, String defValue) {
        return get(context, fileName).getString(key, defValue);
    }

    public static void setBooleanValue(Context context, String fileName, String key, boolean value) {
        get(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String fileName, String key, boolean defValue) {
        return get(context, fileName).getBoolean(key, defValue);
    }

    public static void setIntValue(Context context, String fileName, String key, int value) {
        get(context, fileName).edit().putInt(key, value).apply();
    }

    public static int getIntValue(Context context, String fileName, String key, int defValue) {
        return get(context, fileName).getInt(key, defValue);
    }
}
