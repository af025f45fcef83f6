package com.online.library.util.constant;

/**
 * 缓存常量
 *
 */
public interface CacheConstants {

    /**
     * 1s
     */
    int SEC = 1;
    /**
     * 60s
     */
    int MIN = 60;
    /**
     * 1h
     */
    int HOUR = 3600;
    /**
     * 1d
     */
    int DAY = 86400;
}
