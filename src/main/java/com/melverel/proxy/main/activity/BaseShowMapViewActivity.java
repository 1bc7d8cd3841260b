/*
 * Shows one location on an AMap 2D map: it reads a title, a location label and coordinates from
 * the launching Intent or from saved state, then moves the camera there and drops a marker.
 * onCreate must call mapView.onCreate before initMap, because initMap takes the AMap from the
 * view, and moveCameraTo, addMarker and zoomTo all use that map. The lifecycle overrides pass
 * resume, pause, save and destroy on to the MapView. Subclasses reuse the protected map,
 * coordinates and marker hooks.
 */
package com.melverel.proxy.main.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;

public class BaseShowMapViewActivity extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    @BindView(R.id.map_view)
    MapView mapView;
    protected AMap map;
    protected double latitude;
    protected double longitude;
    protected String location;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch reads the Intent; after recreation the same four values come back from
        // the Bundle under the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            title = getIntent().getStringExtra("title");
            location = getIntent().getStringExtra("location");
            // Missing coordinate extras default to 0, which the check below treats as no position.
            latitude = getIntent().getDoubleExtra("latitude", 0);
            longitude = getIntent().getDoubleExtra("longitude", 0);
        } else {
            title = savedInstanceState.getString("title");
            location = savedInstanceState.getString("location");
            latitude = savedInstanceState.getDouble("latitude");
            longitude = savedInstanceState.getDouble("longitude");

        }

        setTitle(title);

        // The saved Bundle is handed to the MapView so it can restore its own state; initMap reads
        // the map from the view afterwards.
        mapView.onCreate(savedInstanceState);
        initMap();
        // Either coordinate being exactly 0 counts as unset: latitude 0 with longitude 114.0
        // leaves the camera in place and adds no marker.
        if (latitude != 0 && longitude != 0) {
            moveCameraTo(latitude, longitude);
        }
        // The zoom level is applied whether or not a position was set.
        zoomTo(16f);
    }

    protected void initMap() {
        // The null guard means a second call keeps the existing map and its listeners.
        if (map == null) {
            map = mapView.getMap();
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setScrollGesturesEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setScaleControlsEnabled(false);
            //设置定位监听
            map.setMyLocationEnabled(true);
            // Both listener callbacks below return null or false.
            map.setOnMarkerClickListener(this);
            map.setInfoWindowAdapter(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // These keys must match the ones read back in onCreate.
        outState.putString("title", title);
        outState.putString("location", location);
        outState.putDouble("latitude", latitude);
        outState.putDouble("longitude", longitude);

        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState(outState)，保存地图当前的状态
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    protected void moveCameraTo(double lat, double lng) {
        // The local LatLng hides the location field; addMarker reads the field explicitly through
        // this.location.
        LatLng location = new LatLng(lat, lng);
        map.moveCamera(CameraUpdateFactory.changeLatLng(location));
        addMarker(location);
    }

    protected MarkerOptions createMarkerOptions(LatLng location) {
        MarkerOptions markerOptions = new MarkerOptions();
        // Subclasses can override this to change the icon or add options; the position is always
        // the given LatLng.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.local_icon)).position(location);
        return markerOptions;
    }

    protected Marker addMarker(LatLng location) {
        MarkerOptions options = createMarkerOptions(location);
        Marker marker = map.addMarker(options);
        // The marker title is the location label, not the screen title.
        marker.setTitle(this.location);
        marker.showInfoWindow();
        return marker;
    }

    protected void zoomTo(float zoom) {
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
