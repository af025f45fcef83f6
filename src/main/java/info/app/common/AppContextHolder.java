package info.app.common;

import android.content.Context;

/**
 * The application context for code that has none at hand; the Application sets it first thing.
 */
public final class AppContextHolder {

    public static Context context;

    private AppContextHolder() {
    }
}
