/*
 * Looks up activities in the list Utils keeps, treating its last entry as the top of the stack.
 */
package com.online.library.util;

import android.app.Activity;

/**
 * Activity栈相关，需先调用Utils.init
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 栈顶Activity，没有时返回null
     */
    public static Activity getTopActivity() {
        return Utils.getActivityList().isEmpty() ? null : Utils.getActivityList().getLast();
    }

    public static boolean isActivityExistsInStack(Class<? extends Activity> clz) {
        for (Activity activity : Utils.getActivityList()) {
            // Matches the exact class, so an instance of a subclass of clz does not count.
            if (activity.getClass().equals(clz)) {
                return true;
            }
        }
        return false;
    }
}
