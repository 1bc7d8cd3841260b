/*
 * Shows one ticket's opening details and, when a coordinate pair is available, pins it on an AMap
 * 2D map. onCreate reads detail_id and line_id from the launching intent (the keys start writes),
 * shows the loading view and hands both ids to a TicketCallPresenter. The presenter answers
 * through the LoadView callbacks onResult, onError or finishView. onResult fills the text fields,
 * then either hides the map or parses the point, picks its coordinate order and calls
 * moveToLocation. That adds a marker whose info window this class builds as the map's
 * InfoWindowAdapter, while the activity's lifecycle methods are forwarded to the MapView.
 */
package com.melverel.proxy.ticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.util.MapNavigator;
import com.melverel.proxy.util.StringUtils;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.ticket.model.TicketDetail;
import com.melverel.proxy.ticket.presenter.TicketCallPresenter;
import com.melverel.proxy.ticket.presenter.TicketCallback;
import com.melverel.proxy.ticket.view.LoadView;
import com.melverel.proxy.view.AutofitTextView;

/**
 * 开通详情activity
 */

public class SellDetailsActivity extends BaseActivity implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, LoadView {
    /**
     * Set once by initMap from the MapView; moveToLocation and addLocationMarker draw on it.
     */
    private AMap map;
    private TicketCallback presenter;
    /**
     * Starts as an empty string, so the presenter gets "" rather than null when the intent carries
     * no non-empty line_id.
     */
    private String lineId = "";
    /**
     * Stays null when the intent has no non-empty detail_id.
     */
    private String detailId;
    public static final LatLng DEFAULT_LOCATION = new com.amap.api.maps2d.model.LatLng(39.90403, 116.407525);
    /**
     * Camera applied in initMap before any result arrives: centred on DEFAULT_LOCATION at zoom 18,
     * with no rotation and a 30 degree tilt.
     */
    static final CameraPosition DEFAULT_CAMERA = new CameraPosition.Builder()
            .target(DEFAULT_LOCATION).zoom(18).bearing(0).tilt(30).build();

    @Override
    public AppCompatActivity getActivity() {
        // LoadView asks for the host activity; self() returns this same instance.
        return self();
    }

    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.op_time_show)
    TextView mOpTimeShow;
    @BindView(R.id.op_account_show)
    TextView mOpAccountShow;
    @BindView(R.id.open_phone_show)
    TextView mOpen_phone_show;
    @BindView(R.id.service_time_show)
    TextView mServiceTimeShow;
    @BindView(R.id.op_remark_show)
    TextView mOpRemarkShow;
    @BindView(R.id.op_device_show)
    TextView mOpDevice_show;
    @BindView(R.id.client_version_show)
    TextView mClientVersionShow;
    @BindView(R.id.device_serial_show)
    TextView mDeviceSerial_show;
    @BindView(R.id.op_network_show)
    TextView mOpNetworkShow;
    @BindView(R.id.op_ipaddr_show)
    TextView mOpIpAddrShow;
    @BindView(R.id.op_location_show)
    TextView mOpLocationShow;
    @BindView(R.id.map_view)
    MapView mapView;

    @Override
    protected int getLayoutId() {
        return R.layout.sell_details_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AMap needs the MapView to get onCreate before initMap calls getMap; the field must
        // already be bound by super.onCreate for this call to reach the view.
        mapView.onCreate(savedInstanceState);
        setTitle("开通详情");
        showLoading();
        new AMapOptions().camera(DEFAULT_CAMERA);
        presenter = new TicketCallPresenter(this);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("detail_id"))) {
            detailId = getIntent().getStringExtra("detail_id");
        } else {
            ToastUtils.showText(this, "位置数据，请重试");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("line_id"))) {
            lineId = getIntent().getStringExtra("line_id");
        }
        // Starts the lookup with whatever ids were read above; the answer comes back through
        // onResult, onError or finishView.
        presenter.onResult(detailId, lineId);
        initMap();

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The null check makes repeated calls keep the first map and its settings instead of
        // configuring it again.
        if (map == null) {
            map = mapView.getMap();
            // Starts at the default camera so the map has a defined view before any point is
            // known.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(DEFAULT_CAMERA));
            map.getUiSettings().setMyLocationButtonEnabled(false);
            // 设置可以滑动
            map.getUiSettings().setScrollGesturesEnabled(true);
            // 显示地图上的缩放控件
            map.getUiSettings().setZoomControlsEnabled(true);
            // 显示比例尺
            map.getUiSettings().setScaleControlsEnabled(true);
            // 关闭地图手势的缩放
            map.getUiSettings().setZoomGesturesEnabled(false);
            // 自定义信息窗口
            map.setInfoWindowAdapter(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle hook forwards to the MapView, which the AMap 2D map needs to resume,
        // pause, save and release its state in step with the activity.
        if (mapView != null) {
            mapView.onResume();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // Saved into the same bundle that onCreate later passes to mapView.onCreate, so the
            // map can restore its own state.
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public View getInfoWindow(com.amap.api.maps2d.model.Marker marker) {
        // A fresh view is inflated for each call; returning it makes AMap use this whole view as
        // the window, so getInfoContents is not consulted.
        View view = getLayoutInflater().inflate(
                R.layout.dynamic_map_navi_tips, null);
        bindInfoWindow(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(com.amap.api.maps2d.model.Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(com.amap.api.maps2d.model.Marker marker) {
    }


    private void moveToLocation(double latitude, double longitude, String addr) {
        com.amap.api.maps2d.model.LatLng position = new com.amap.api.maps2d.model.LatLng(latitude, longitude);
        // Centres first, then sets zoom 17, one level out from the default 18; the marker is added
        // last so its info window opens on the new view.
        map.moveCamera(CameraUpdateFactory.changeLatLng(position));
        map.moveCamera(CameraUpdateFactory.zoomTo(17));
        addLocationMarker(position, addr);
    }

    private com.amap.api.maps2d.model.Marker addLocationMarker(com.amap.api.maps2d.model.LatLng position, String addr) {
        com.amap.api.maps2d.model.MarkerOptions options = new com.amap.api.maps2d.model.MarkerOptions();
        options.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.local_icon)).position(position);
        // showInfoWindow leads through getInfoWindow to bindInfoWindow, which reads the title, so
        // setTitle must come before it.
        com.amap.api.maps2d.model.Marker marker = map.addMarker(options);
        marker.setTitle(addr);
        marker.showInfoWindow();

        return marker;
    }


    public void bindInfoWindow(final com.amap.api.maps2d.model.Marker marker, View view) {
        final TextView locationText = (TextView) view.findViewById(R.id.location_txt);
        Button startNavigate = (Button) view.findViewById(R.id.navigation_tip);

        locationText.setText(marker.getTitle());
        // The click reads the marker's position and title at tap time and passes them to the
        // navigation chooser.
        startNavigate.setOnClickListener(v -> MapNavigator.showNavigationChooser(this, marker.getPosition().latitude, marker.getPosition().longitude, marker.getTitle()));
    }

    private static boolean isValidPosition(double latitude, double longitude) {
        // True when latitude lies in -90..90 and longitude in -180..180, bounds included; for
        // example (39.9, 116.4) passes and (116.4, 39.9) fails because 116.4 exceeds 90.
        return (((latitude >= 0) && (latitude <= 90)) || ((latitude <= 0) && (latitude >= -90))) && (((longitude >= 0) && (longitude <= 180)) || ((longitude <= 0) && (longitude >= -180)));
    }

    public SellDetailsActivity self() {
        return this;
    }

    @Override
    public void finishView() {
        // Without network nothing is requested: the loading view goes.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        // The error's message is shown as a toast after the loading view is hidden.
        loadingView.setVisibility(View.GONE);
        ToastUtils.showText(this, e.getMessage());
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(TicketDetail ticketDetail) {
        // A null detail changes nothing, so the loading view stays visible.
        if (null != ticketDetail) {
            hideLoading();
            // The phone field is always cleared; no value from the detail is written to it.
            mOpen_phone_show.setText("");
            StringUtils.setText(mOpTimeShow, ticketDetail.getTimeLabel());
            StringUtils.setText(mOpAccountShow, ticketDetail.getProxy());
            AutofitTextView.create(mServiceTimeShow);
            StringUtils.setText(mServiceTimeShow, ticketDetail.getServiceTime());
            StringUtils.setText(mOpRemarkShow, ticketDetail.getNote());
            StringUtils.setText(mOpDevice_show, ticketDetail.getAgent());
            StringUtils.setText(mClientVersionShow, ticketDetail.getClient());
            StringUtils.setText(mDeviceSerial_show, ticketDetail.getAgentNo());
            StringUtils.setText(mOpNetworkShow, ticketDetail.getNetwork());
            StringUtils.setText(mOpIpAddrShow, ticketDetail.getIp());
            StringUtils.setText(mOpLocationShow, ticketDetail.getMapAddr());
            // An empty point, or one containing the text "null", hides the map instead of placing
            // a marker.
            if (TextUtils.isEmpty(ticketDetail.getMapPoint()) || ticketDetail.getMapPoint().contains("null")) {
                mapView.setVisibility(View.GONE);
            } else {
                // Expects two comma-separated numbers; a single value makes loc[1] throw and a
                // non-number makes valueOf throw, and both cases hide the map and leave the
                // method.
                String[] loc = ticketDetail.getMapPoint().split(",");
                double latitude;
                double longitude;
                try {
                    // With "116.40,39.90", latitude holds 116.40 and longitude 39.90;
                    // isValidPosition(39.90, 116.40) passes, so the marker goes to (39.90,
                    // 116.40). With "39.90,116.40" that swapped check fails on 116.40 > 90, and
                    // the values are used as read.
                    latitude = Double.valueOf(loc[0]);
                    longitude = Double.valueOf(loc[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    mapView.setVisibility(View.GONE);
                    return;
                }
                // 坐标顺序不确定时，先按经度在前处理
                if (isValidPosition(longitude, latitude))
                    moveToLocation(longitude, latitude, ticketDetail.getMapAddr());
                else
                    moveToLocation(latitude, longitude, ticketDetail.getMapAddr());
            }

        }
    }


    public static void start(Activity activity, String detailId, String lineId) {
        Intent intent = new Intent(activity, SellDetailsActivity.class);
        // These keys must match the ones onCreate reads, or the ids arrive empty.
        intent.putExtra("detail_id", detailId);
        intent.putExtra("line_id", lineId);
        activity.startActivity(intent);
    }
}
