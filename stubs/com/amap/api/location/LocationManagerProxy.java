// Stand-in for AMap location (com.amap.api.location, not served by any registry): hands location
// requests on to Android's LocationManager and delivers each fix as an AMapLocation.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private boolean gpsEnable = true;

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context.getApplicationContext());
    }

    /** Whether "lbs" requests also listen to the GPS provider. */
    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /**
     * Provider "lbs" is the network provider (plus GPS when enabled); other names are Android
     * providers. A minTime below 0 asks for a single fix. Fixes arrive on the main thread.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(context, location));
            }
        };
        listeners.put(listener, forward);
        boolean lbs = "lbs".equals(provider);
        request(lbs ? LocationManager.NETWORK_PROVIDER : provider, minTime, minDistance, forward);
        if (lbs && gpsEnable) {
            request(LocationManager.GPS_PROVIDER, minTime, minDistance, forward);
        }
    }

    private void request(String provider, long minTime, float minDistance, LocationListener forward) {
        if (minTime < 0) {
            manager.requestSingleUpdate(provider, forward, Looper.getMainLooper());
        } else {
            manager.requestLocationUpdates(provider, minTime, minDistance, forward, Looper.getMainLooper());
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }

    /** Stops every request made through this proxy. */
    public void destroy() {
        for (LocationListener forward : listeners.values()) {
            manager.removeUpdates(forward);
        }
        listeners.clear();
    }
}
