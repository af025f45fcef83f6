/*
 * Starts activities with at most one Parcelable argument stored under a single shared key, and
 * reads it back on the started Activity through getParcelableExtra. The instance is a lazily
 * created, double-checked singleton with no state, so every call depends only on its arguments.
 * launchFinish runs launch first and then finishes the calling Activity.
 */
package com.online.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * 页面跳转，参数以Parcelable传递
 */
public class LaunchHelper {
    /**
     * 传递参数的key，直接构造Intent时（如通知）也用这个key
     */
    public static final String INTENT_KEY_COMMON_PARCELABLE = "intent_key_common_parcelable";

    /**
     * Marked volatile so that the double-checked creation in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile LaunchHelper sInstance;

    private LaunchHelper() {
    }

    public static LaunchHelper getInstance() {
        if (sInstance == null) {
            synchronized (LaunchHelper.class) {
                if (sInstance == null) {
                    sInstance = new LaunchHelper();
                }
            }
        }
        return sInstance;
    }

    public void launch(Context context, Class<?> clz) {
        launch(context, clz, null);
    }

    /**
     * 非Activity的Context（如Application）会加上FLAG_ACTIVITY_NEW_TASK
     */
    public void launch(Context context, Class<?> clz, Parcelable parcelable) {
        Intent intent = new Intent(context, clz);
        if (parcelable != null) {
            intent.putExtra(INTENT_KEY_COMMON_PARCELABLE, parcelable);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the Application, so only an Activity caller stays in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void launchFinish(Context context, Class<?> clz) {
        launchFinish(context, clz, null);
    }

    /**
     * 跳转后结束当前页面（仅当context是Activity时）
     */
    public void launchFinish(Context context, Class<?> clz, Parcelable parcelable) {
        launch(context, clz, parcelable);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 取出launch传入的参数，没有时返回null
     */
    public Parcelable getParcelableExtra(Activity activity) {
        Intent intent = activity.getIntent();
        // Returns null both when the Activity has no intent and when nothing is stored under the
        // key.
        return intent == null ? null : intent.getParcelableExtra(INTENT_KEY_COMMON_PARCELABLE);
    }
}
