/*
 * Hands out one shared cached thread pool, created on first use; getCachedPool is synchronized so
 * that two concurrent first callers cannot build two pools.
 */
package com.online.library.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static ExecutorService sCachedPool;

    private ThreadUtils() {
    }

    public static synchronized ExecutorService getCachedPool() {
        if (sCachedPool == null) {
            sCachedPool = Executors.newCachedThreadPool();
        }
        return sCachedPool;
    }
}
