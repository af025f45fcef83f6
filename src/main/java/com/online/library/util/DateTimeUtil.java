/*
 * Formats a time in milliseconds for display, in the device's default time zone and locale.
 */
package com.online.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    /**
     * 毫秒转为 yyyy-MM-dd HH:mm
     */
    public static String convertTimeMillis2String(long timeMillis) {
        // A new formatter per call means no SimpleDateFormat is shared, since that class is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
