package info.quatavel.edw.base;

import android.app.Application;
import android.content.Context;

import com.online.library.util.Utils;

/**
 * The app's Application: holds the application context for the static helpers (preferences).
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Same as getContext().
     */
    public static Context a() {
        return getContext();
    }
}
