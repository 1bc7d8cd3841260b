// Stand-in for AMap location (com.amap.api.location, not served by any registry): an Android
// location listener that also receives AMapLocation results.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
