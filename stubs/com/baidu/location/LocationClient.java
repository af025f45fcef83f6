// Stands in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry here serves.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds this device's position. There is no positioning here: the position is the one set for
 * this machine in Java system properties (baidu.location.latitude, .longitude, .country,
 * .province, .city), read at each start() and delivered once to every listener on the main
 * looper. Unset properties default to a fixed place in Shanghai.
 */
public class LocationClient {

    private static final String PREFIX = "baidu.location.";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable report = this::report;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** Starts locating; the position follows on the main looper. */
    public void start() {
        main.removeCallbacks(report);
        main.post(report);
    }

    /** Stops locating; a position not yet delivered is dropped. */
    public void stop() {
        main.removeCallbacks(report);
    }

    private void report() {
        BDLocation location = readLocation();
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private static BDLocation readLocation() {
        double latitude = Double.parseDouble(setting("latitude", "31.2304"));
        double longitude = Double.parseDouble(setting("longitude", "121.4737"));
        return new BDLocation(latitude, longitude, setting("country", "中国"), setting("province", "上海市"),
                setting("city", "上海市"));
    }

    private static String setting(String name, String fallback) {
        return System.getProperty(PREFIX + name, fallback);
    }
}
