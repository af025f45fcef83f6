package info.app.common;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.BDLocation;

/**
 * Finds this device's position with the Baidu location client and keeps the latest one found.
 */
public final class LocationHelper {

    private static LocationHelper instance;

    private final LocationClient client;
    private volatile BDLocation location;

    /** A position in degrees. */
    public static final class Coordinate {
        public final double latitude;
        public final double longitude;

        Coordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private LocationHelper(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation found) {
                if (found != null) {
                    location = found;
                }
            }
        });
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /** Starts locating; the position comes later. */
    public void start() {
        client.start();
    }

    /** The latest position, or null before one was found. */
    public Coordinate getCoordinate() {
        BDLocation found = location;
        return found == null ? null : new Coordinate(found.getLatitude(), found.getLongitude());
    }

    /** The latest position with its address, or null before one was found. */
    public BDLocation getLocation() {
        return location;
    }
}
