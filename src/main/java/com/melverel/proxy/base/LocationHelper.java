/*
 * Asks the AMap LocationManagerProxy for a network location and passes on the first result. With
 * no request tag it stores longitude, latitude and address in ProxyApplication; with a tag it
 * posts a ContactEvent carrying that tag. In both cases it also posts a UserInfoEvent with
 * province, city and district, and coordinates are kept as strings.
 */
package com.melverel.proxy.base;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import de.greenrobot.event.EventBus;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.event.ContactEvent;
import com.melverel.proxy.main.event.UserInfoEvent;
import com.melverel.proxy.util.PrettyLog;
import com.melverel.proxy.util.StringUtils;

/**
 * One-shot network location lookup: it starts in the constructor and unregisters itself after the
 * first location callback, whether or not it carries a fix.
 */
public class LocationHelper implements AMapLocationListener {

    protected LocationManagerProxy locationManager;
    private Context context;
    private String latitude;
    private String longitude;
    private String address;
    private String province,city,district;



    private String requestTag;

    public LocationHelper(Context context) {
        // Keeping the application context means the helper holds no Activity while it waits for a
        // callback.
        this.context = context.getApplicationContext();
        startLocating();
    }

    public LocationHelper(Context context, String requestTag) {
        this.context = context.getApplicationContext();
        this.requestTag = requestTag;
        startLocating();
    }

    private void startLocating() {
        locationManager = LocationManagerProxy.getInstance(context);
        // With GPS switched off, only the lbs network provider is used.
        locationManager.setGpsEnable(false); //是否使用GPS
        locationManager.requestLocationData("lbs", -1, 10, this);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fields are cleared first so values from an earlier callback never carry over into this
        // one.
        longitude = null;
        latitude = null;
        address = null;
        // Only error code 0 counts as a fix; a null location or any other code is logged and the
        // listener is unregistered.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            // Appending an empty string turns the double into text, e.g. 113.88 becomes 113.88 as
            // a string.
            longitude = amapLocation.getLongitude() + "";
            latitude = amapLocation.getLatitude() + "";

            PrettyLog.debug("BaseLocationRequire", "tmpLongitude:" + amapLocation.getLongitude() + ",tmpLatitude:" + latitude + ",tmpAddress:" + amapLocation.getAddress());
//获取定位以后自然是要关闭定位


            // 距离公司150m内获取定位为公司名称
            float distance = AMapUtils.calculateLineDistance(new LatLng(22.927458, 113.885859), new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
            // Near the fixed point, the company_name resource replaces the address AMap reports.
            if (distance < 150) {
                address = context.getString(R.string.company_name);
            } else {
                address = amapLocation.getAddress();
            }
            // StringUtils.isEmpty picks the route, so a null or empty tag saves the location and
            // posts no ContactEvent.
            if (StringUtils.isEmpty(requestTag)) {
                saveLocation(longitude, latitude, address);
            } else {
                //发送事件
                if (longitude.isEmpty() && latitude.isEmpty() && address.isEmpty()) {
                    // Both branches post the same ContactEvent, so the emptiness test does not
                    // change what listeners receive.
                    EventBus.getDefault().post(new ContactEvent(longitude, latitude, address, requestTag));
                } else {
                    // 回调成功
                    EventBus.getDefault().post(new ContactEvent(longitude, latitude, address, requestTag));
                }
            }

            province = amapLocation.getProvince();
            city =amapLocation.getCity();
           district= amapLocation.getDistrict();
            // Posted with requestTag even when it is null, as it is after the untagged
            // constructor.
            UserInfoEvent.post(requestTag,province,city,district);

            // Each branch of both location callbacks removes the listener and destroys the
            // manager, so no further fix is delivered.
            locationManager.removeUpdates(this);
            locationManager.destroy();
        } else {
            // A null location is logged with error code 0.
            Log.e("AmapErr", "Location ERR:" + (amapLocation != null ? amapLocation.getAMapException().getErrorCode() : 0));
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
    }

    private void saveLocation(String longitude, String latitude, String address) {
        ProxyApplication.getInstance().setLocation(longitude, latitude, address);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A plain platform Location is not read; it only stops locating.
        locationManager.removeUpdates(this);
        locationManager.destroy();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Chooses the constructor by tag; the object is not returned, and locating starts in the
     * constructor.
     */
    public static void start(Context context, String requestTag) {
        if (StringUtils.isEmpty(requestTag)) {
            new LocationHelper(context);
        } else {
            new LocationHelper(context, requestTag);
        }
    }
}
