/*
 * Holds the Application and tracks live activities through lifecycle callbacks registered on it.
 * An activity moves to the end of ACTIVITY_LIST when it is created or resumed and is removed when
 * destroyed, so the last entry is the most recently resumed one. getApp throws until init has run,
 * and every helper that reads the Application depends on that.
 */
package com.online.library.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * 持有Application，并记录打开的Activity（最后一个为栈顶）
 */
public final class Utils {

    private static Application sApplication;
    /**
     * getActivityList returns this same list, not a copy.
     */
    private static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITY_LIST.remove(activity);
        }
    };

    private Utils() {
    }

    /**
     * 在Application.onCreate中调用
     */
    public static void init(Application app) {
        // Calling init again with the same Application does nothing. A different Application takes
        // over the callbacks and clears the list, so activities of the old one are forgotten.
        if (sApplication != app) {
            if (sApplication != null) {
                sApplication.unregisterActivityLifecycleCallbacks(CALLBACKS);
            }
            sApplication = app;
            ACTIVITY_LIST.clear();
            app.registerActivityLifecycleCallbacks(CALLBACKS);
        }
    }

    public static Application getApp() {
        if (sApplication == null) {
            throw new NullPointerException("Utils.init(Application) has not been called");
        }
        return sApplication;
    }

    static LinkedList<Activity> getActivityList() {
        return ACTIVITY_LIST;
    }

    private static void setTop(Activity activity) {
        // Removing first keeps each activity in the list only once: resuming A, then B, then A
        // again leaves [B, A].
        ACTIVITY_LIST.remove(activity);
        ACTIVITY_LIST.addLast(activity);
    }
}
