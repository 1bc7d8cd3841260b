/*
 * Hosts a 2D AMap map whose marker info window offers navigation to the marked place. onCreate
 * looks up the map view, passes the saved state and later lifecycle calls on to it, builds a
 * starting camera and calls init(). init() fetches the map once and registers this class as its
 * info-window adapter. Callers then give showLocation a two-part coordinate string, which is
 * parsed and ordered, moves the camera and adds a titled marker whose info window is inflated and
 * bound here.
 */
package com.melverel.proxy.ticket.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.util.MapNavigator;
import com.melverel.proxy.util.PrettyLog;

public class TicketBaseActivity extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {
    /**
     * Null until init() runs; moveToLocation and addMarker use it directly, so they need onCreate
     * to have finished.
     */
    private AMap aMap;

    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is looked up right after super.onCreate, so the content view must already be
        // set there; the map view must get the saved state before its map is used.
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        mapOptions = new AMapOptions();
        location = new LatLng(39.90403, 116.407525);
        // init() moves the camera to this position, so it has to be assigned before init() is
        // called.
        cameraPosition = new CameraPosition(location, 18, 9, 30);
        mapOptions.camera(cameraPosition);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Hands the saved state to the map view so that mapView.onCreate can restore it when the
        // activity is recreated.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    private AMapOptions mapOptions;
    public LatLng location;
    public CameraPosition cameraPosition;

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null guard makes repeat calls do nothing once the map has been fetched.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            aMap.getUiSettings().setZoomControlsEnabled(true);  //设置地图缩放工具条
            aMap.getUiSettings().setScaleControlsEnabled(true); //控制比例尺控件是否显示
            aMap.getUiSettings().setScrollGesturesEnabled(true); //启用滑动手势功能

            // From here on every info window request reaches getInfoWindow below.
            aMap.setInfoWindowAdapter(this);
        }
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returns null; the whole window is built in getInfoWindow.
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infowindow = null;
        // A fresh layout is inflated with no parent on every call, so each shown window gets its
        // own views.
        infowindow = LayoutInflater.from(this).inflate(R.layout.dynamic_map_navi_tips, null);
        if (marker != null) {
            bindInfoWindow(marker, infowindow);
        }
        return infowindow;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Shows the marker title and wires the button to the navigation chooser; the captured marker's
     * position and title are read when the button is clicked, not when it is bound.
     */
    private void bindInfoWindow(final Marker marker, View view) {
        TextView tipTxt = (TextView) view.findViewById(R.id.location_txt);
        Button btnGuid = (Button) view.findViewById(R.id.navigation_tip);
        tipTxt.setText(marker.getTitle());
        btnGuid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapNavigator.showNavigationChooser(TicketBaseActivity.this, marker.getPosition().latitude, marker.getPosition().longitude, marker.getTitle());
            }
        });
    }

    /**
     * 显示位置
     */
    public void showLocation(String mapPoint, String mapAddr) {
        // mapPoint must hold two comma-separated numbers. If it is null, has fewer than two parts,
        // has an empty part or holds an unparsable number, the map is hidden instead. Parts after
        // the second are ignored, and mapAddr becomes the marker title.
        if (mapPoint != null){
            String[] location_arr = mapPoint.split(",");
            if (location_arr.length > 1 && !(TextUtils.isEmpty(location_arr[0])) && !(TextUtils.isEmpty(location_arr[1]))) {
                try {
                    double lat = Double.valueOf(location_arr[0]);
                    double lng = Double.valueOf(location_arr[1]);
                    // 坐标可能是经度在前，两种顺序都尝试
                    if (isValidLatLng(lng, lat)) {
                        // Worked cases: for "116.4,39.9", lat=116.4 and lng=39.9, so the check on
                        // (39.9, 116.4) passes and the map goes to 39.9, 116.4. For "39.9,116.4"
                        // the check on (116.4, 39.9) fails because 116.4 > 90, and the else branch
                        // reaches the same point. When both values are within ±90, the second one
                        // is taken as latitude.
                        moveToLocation(Double.valueOf(lng), Double.valueOf(lat), mapAddr);
                    } else {
                        moveToLocation(Double.valueOf(lat), Double.valueOf(lng), mapAddr);
                    }
                } catch (NumberFormatException e) {
                    PrettyLog.error(e);
                    mapView.setVisibility(View.GONE);
                }
            } else {
                mapView.setVisibility(View.GONE);
            }
        } else {
            mapView.setVisibility(View.GONE);
        }
    }

    /**
     * 地图到指定位置
     */
    public void moveToLocation(Double mlatitude, Double mlongitude, String title) {
        // First pans to the point at the current zoom, then zooms to 17, then adds the marker;
        // markers from earlier calls are left on the map.
        LatLng location = new LatLng(mlatitude, mlongitude);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(location));

        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

        addMarker(location, title);
    }

    /**
     * 添加marker显示
     */
    public Marker addMarker(LatLng location, String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.local_icon))
                .position(location);
        // The title is set before showInfoWindow because the window reads it through getInfoWindow
        // when it is shown.
        Marker marker = aMap.addMarker(markerOptions);
        marker.setTitle(title);
        marker.showInfoWindow();
        return marker;
    }

    /**
     * True when latitude lies in [-90, 90] and longitude in [-180, 180], ends included; each ORed
     * pair of ranges joins into that one interval. NaN fails every comparison and gives false.
     */
    public boolean isValidLatLng(double latitude, double longitude) {
        return ((latitude >= 0.0 && latitude <= 90.0) || (latitude <= 0.0 && latitude >= -90.0))
                && ((longitude >= 0.0 && longitude <= 180.0) || (longitude <= 0.0 && longitude >= -180.0));
    }

}
