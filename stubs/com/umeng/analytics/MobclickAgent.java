// Stands in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no registry here serves.
package com.umeng.analytics;

import android.content.Context;

/** Page-time statistics. Nothing is sent or kept. */
public class MobclickAgent {

    private MobclickAgent() {
    }

    /** A page (the context's class) comes to the front. */
    public static void onResume(Context context) {
    }

    /** The page in front leaves it. */
    public static void onPause(Context context) {
    }
}
