/*
 * Reads and writes typed values in one private preferences file through a single shared instance.
 * Every call fetches the SharedPreferences again from Bootstrap's context, so Bootstrap.init must
 * come first. Each put opens its own editor and saves just that one value.
 */
package com.ixdadex.im.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The message library's own settings, in the preferences file "im_prefs" of the context Bootstrap keeps.
 */
public class Prefs {

    private static final Prefs INSTANCE = new Prefs();

    public static Prefs getInstance() {
        return INSTANCE;
    }

    /**
     * Not cached here; the platform hands back the same object for the same file name.
     */
    private SharedPreferences sp() {
        return Bootstrap.getContext().getSharedPreferences("im_prefs", Context.MODE_PRIVATE);
    }

    /**
     * commit true writes at once, false in the background.
     */
    public void put(String key, int value, boolean commit) {
        save(sp().edit().putInt(key, value), commit);
    }

    public void put(String key, boolean value, boolean commit) {
        save(sp().edit().putBoolean(key, value), commit);
    }

    public void put(String key, long value, boolean commit) {
        save(sp().edit().putLong(key, value), commit);
    }

    public void put(String key, String value, boolean commit) {
        save(sp().edit().putString(key, value), commit);
    }

    /**
     * commit blocks until the value is written and its boolean result is not used, while apply
     * queues the write and returns at once.
     */
    private void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    /**
     * A missing key reads as -1.
     */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    /**
     * A missing key reads as the empty string, not null.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /**
     * A missing key reads as -1.
     */
    public long getLong(String key) {
        return sp().getLong(key, -1L);
    }
}
