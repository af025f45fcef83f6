// Stands in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry here serves.
package com.umeng.analytics;

import android.content.Context;

/** Page-time statistics. Nothing is sent: the pages shown are only counted here. */
public class MobclickAgent {

    private static int resumeCount;
    private static String currentPage;

    private MobclickAgent() {
    }

    /** A page (the context's class) comes to the front. */
    public static synchronized void onResume(Context context) {
        resumeCount++;
        currentPage = context.getClass().getName();
    }

    /** The page in front leaves it. */
    public static synchronized void onPause(Context context) {
        currentPage = null;
    }

    /** How many times a page came to the front in this process. */
    public static synchronized int resumeCount() {
        return resumeCount;
    }

    /** The class name of the page in front, or null. */
    public static synchronized String currentPage() {
        return currentPage;
    }
}
