package com.ixdadex.im.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times are kept as epoch milliseconds; the server sends "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * The server's send time in ms; an unreadable time is taken as now.
     */
    public static long convert(String sendTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(sendTime).getTime();
        } catch (Exception e) {
            return now();
        }
    }
}
