// Stand-in for AMap location (com.amap.api.location, not served by any registry): an Android fix
// with the address parts that android.location.Geocoder finds for it (empty when it finds none).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;

public class AMapLocation extends Location {

    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    AMapLocation(Context context, Location location) {
        super(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(getLatitude(), getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address first = found.get(0);
                    province = textOf(first.getAdminArea());
                    city = textOf(first.getLocality());
                    district = textOf(first.getSubLocality());
                    address = textOf(first.getAddressLine(0));
                }
            } catch (IOException e) {
                // No geocoding service reachable: the address parts stay empty.
            }
        }
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    /** Every AMapLocation here is built from a fix, so its error code is 0. */
    public AMapLocException getAMapException() {
        return new AMapLocException(0);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
