/*
 * A shared cached thread pool runs Task.doInBackground, and the main-thread Handler then posts
 * either onSuccess with the result or onFail with whatever was thrown. Tasks can run at the same
 * time in no fixed order; only their callbacks are serialized on the main looper.
 */
package com.ixdadex.im.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on a worker thread and delivers its result on the main thread.
 */
public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void execute(final Task<T> task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    // Catching Throwable sends errors as well as exceptions to onFail on the main
                    // thread.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(t);
                        }
                    });
                }
            }
        });
    }

    public abstract static class Task<T> {

        public abstract T doInBackground() throws Throwable;

        public void onSuccess(T result) {
        }

        /**
         * By default a failure is only logged, and only in debug mode, so override this to surface
         * it.
         */
        public void onFail(Throwable t) {
            Logger.info("task failed: " + t);
        }
    }
}
