/*
 * Shows the details of one transfer record, fetched by id, with its location on a 2D AMap map.
 * onCreate reads the intent extras, shows the loader, moves the map to a default camera and asks
 * the presenter for the record. The presenter answers through the SubmitView callbacks: onResult
 * passes a good record to bindDetail, and onError or finishView drop the loader. bindDetail fills
 * the text views, places a marker and stores the target company. It then invalidates the menu, so
 * onPrepareOptionsMenu can show or hide the transfer action from that company id.
 */
package com.melverel.proxy.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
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
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.activity.TransferActivity;
import com.melverel.proxy.push.event.StopEvent;
import com.melverel.proxy.ticket.model.TicketDetailResponse;
import com.melverel.proxy.ticket.presenter.TicketOperationCallback;
import com.melverel.proxy.ticket.presenter.TicketOperationPresenter;
import com.melverel.proxy.ticket.view.SubmitView;
import com.melverel.proxy.util.MapNavigator;
import com.melverel.proxy.util.PrettyLog;
import com.melverel.proxy.util.StringUtils;
import com.melverel.proxy.util.helper.ToastUtils;

import de.greenrobot.event.EventBus;

/*
	转号记录
* */

public class TransferTicketRecordActivity extends BaseActivity implements AMap.InfoWindowAdapter,AMap.OnInfoWindowClickListener,SubmitView{
    /**
     * Set once by initMap and set back to null in onDestroy; moveToLocation and addMarker need it
     * to be set.
     */
    private AMap aMap;
    private String userName;
    @BindView(R.id.map_view)
    MapView mapView;

    @BindView(R.id.op_account_show)
    TextView mOpAccountShow;

    @BindView(R.id.op_time_show)
    TextView mOpTimeShow;

    @BindView(R.id.to_user_show)
    TextView mToUserShow;

    @BindView(R.id.op_nums_show)
    TextView mOpNumberShow;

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

    @BindView(R.id.loading_view)
    View loadingView;

    @BindView(R.id.to_user)
    TextView toUser;

    @BindView(R.id.to_company_show)
    TextView mToCompanyShow;

    @BindView(R.id.to_company_layout)
    View mToCompanyLayout;
    /**
     * Null until bindDetail fills it; it decides both whether the transfer menu item shows and
     * whether the company row shows.
     */
    private String toCompanyId;
    private String toCompanyName;
    private String status;

    private TicketOperationCallback presenter;
    private String detailId;

    public static final LatLng DEFAULT_LATLNG = new LatLng(39.904030, 116.407525);
    /**
     * Camera used while the record loads: the DEFAULT_LATLNG point at zoom 18, bearing 0 and tilt
     * 30.
     */
    static final CameraPosition DEFAULT_CAMERA = new CameraPosition.Builder().target(DEFAULT_LATLNG).zoom(18).bearing(0).tilt(30).build();


    /**
     * Hands this activity to the presenter through the SubmitView interface.
     */
    @Override
    public AppCompatActivity getActivity(){
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is read straight after super.onCreate, so the view bindings must already be made
        // there; the map view gets the saved state first.
        mapView.onCreate(savedInstanceState);
        setTitle("详情");
        showLoading();
        // The camera starts at the default point until a record arrives; this goes through the map
        // view directly because initMap has not run yet.
        mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(DEFAULT_CAMERA));
        presenter = new TicketOperationPresenter(this);
        // A missing detail_id only shows a toast; detailId then stays null and is still passed to
        // the request below.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("detail_id"))) {
            detailId = getIntent().getStringExtra("detail_id");
        } else {
            ToastUtils.showText(this, "位置数据，请重试");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("detail_TYPE"))) {
            status = getIntent().getStringExtra("detail_TYPE");
        }

        // Requests the record; the answer comes back through onResult, onError or finishView.
        presenter.onResult(detailId,"1");

        initMap();

        EventBus.getDefault().post(new StopEvent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.transfer_ticket_record_activity;
    }

    /**
     * Zoom buttons are on but pinch zoom is off, so the zoom changes only through the controls or
     * through code.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            aMap.getUiSettings().setZoomControlsEnabled(true);  //设置地图缩放工具条
            aMap.getUiSettings().setScaleControlsEnabled(true); //控制比例尺控件是否显示
            aMap.getUiSettings().setZoomGesturesEnabled(false); //禁用缩放手势功能
            aMap.setInfoWindowAdapter(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Removes markers and drops the map reference after the map view is destroyed.
        if (null != aMap) {
            aMap.clear();
            aMap = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is inflated only on the first pass; later passes, such as the one after
        // invalidateOptionsMenu in bindDetail, reuse the existing item.
        if (menu.findItem(R.id.action_transfer) == null) {
            getMenuInflater().inflate(R.menu.menu_transfer_ticket, menu);
        }
        // The transfer action shows only for a company id that is neither empty nor "0"; before
        // bindDetail runs the id is null, so the action stays hidden.
        menu.findItem(R.id.action_transfer).setVisible(!TextUtils.isEmpty(toCompanyId) && !"0".equals(toCompanyId));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_transfer:
                // Passes the company name and id stored by bindDetail to the transfer screen;
                // every item, this one included, then goes on to super.
                TransferActivity.start(this, toCompanyName, toCompanyId);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for each call and bound to the marker's title and navigation
        // button.
        View infowindow = getLayoutInflater().inflate(R.layout.dynamic_map_navi_tips, null);
        this.bindInfoWindow(marker, infowindow);
        return infowindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Pans at the current zoom, then zooms to 17, then adds the marker.
     */
    private void moveToLocation(double mlatitude, double mlongitude, String title) {
        LatLng location = new LatLng(mlatitude, mlongitude);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(location));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));

        addMarker(location, title);
    }

    private Marker addMarker(LatLng location, String title) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.local_icon))
                .position(location);
        Marker marker = aMap.addMarker(markerOptions);
        // The title must be set before showInfoWindow, because the window reads it through
        // getInfoWindow.
        marker.setTitle(title);
        marker.showInfoWindow();
        return marker;
    }

    public void bindInfoWindow(Marker marker, View view) {
        TextView tipTxt = (TextView) view.findViewById(R.id.location_txt);
        Button btnGuid = (Button) view.findViewById(R.id.navigation_tip);
        tipTxt.setText(marker.getTitle());
        // The position and title are read from the captured marker at click time.
        btnGuid.setOnClickListener(v -> MapNavigator.showNavigationChooser(TransferTicketRecordActivity.this,
                marker.getPosition().latitude, marker.getPosition().longitude, marker.getTitle()));

    }

    /**
     * True when latitude is in [-90, 90] and longitude is in [-180, 180], ends included; NaN gives
     * false.
     */
    private static boolean isValidLatLng(double latitude, double longitude) {
        return ((latitude >= 0.0 && latitude <= 90.0) || (latitude <= 0.0 && latitude >= -90.0))
                && ((longitude >= 0.0 && longitude <= 180.0) || (longitude <= 0.0 && longitude >= -180.0));
    }

    /**
     * Returns this activity; getActivity goes through it.
     */
    public TransferTicketRecordActivity getSelf(){
        return this;
    }

    @Override
    public void finishView() {
        // Without network nothing is requested: the loading view goes.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        loadingView.setVisibility(View.GONE);
        // A null message, or one starting with "End", only hides the loader: "End of stream" shows
        // no toast, while "timeout" shows one.
        if (e.getMessage() != null && !e.getMessage().startsWith("End")) {
            ToastUtils.showText(this, e.getMessage());
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(TicketDetailResponse detail) {
        // Ignores answers that arrive after the screen is finishing or after unbind has nulled the
        // views, for example when the user leaves during the request.
        if (isFinishing() || mOpAccountShow == null) {
            return;
        }
        hideLoading();
        // A false state shows the server message and closes the screen.
        if (detail.getState()) {
            bindDetail(detail);
        } else {
            ToastUtils.showText(this, detail.getMessage());
            finish();
        }
    }

    private void bindDetail(TicketDetailResponse detail) {
        if (detail == null) {
            return;
        }
        userName = detail.getToMobile();
        StringUtils.setText(mOpAccountShow, detail.getProxyNote());
        StringUtils.setText(mOpTimeShow, detail.getTimeStr());
        StringUtils.setText(mOpNumberShow, detail.getNums());
        StringUtils.setText(mOpRemarkShow, detail.getRemark());
        StringUtils.setText(mOpDevice_show, detail.getAgent());
        StringUtils.setText(mClientVersionShow, detail.getClient());
        StringUtils.setText(mDeviceSerial_show, detail.getAgentNo());
        StringUtils.setText(mOpNetworkShow, detail.getNetwork());
        StringUtils.setText(mOpIpAddrShow, detail.getIp());
        StringUtils.setText(mOpLocationShow, detail.getMapAddr());

        // This local builder hides the toUser field, so the label further down is reached as
        // this.toUser. A mobile "A" and uid "B" give "A\nB"; if only one is present, that one is
        // shown alone; if neither is, the text is empty.
        StringBuilder toUser = new StringBuilder();
        if (!TextUtils.isEmpty(detail.getToMobile())) {
            toUser.append(detail.getToMobile());
            if (!TextUtils.isEmpty(detail.getToUidStr())) {
                toUser.append("\n").append(detail.getToUidStr());
            }
        } else {
            if (!TextUtils.isEmpty(detail.getToUidStr())) {
                toUser.append(detail.getToUidStr());
            }
        }
        mToUserShow.setText(toUser.toString());

        // The coordinate rules match showLocation in the base activity: two comma-separated
        // numbers are needed, and any other input hides the map.
        if (detail.getMapPoint() != null) {
            String[] location_arr = detail.getMapPoint().split(",");
            if (location_arr.length > 1 && !(StringUtils.isEmpty(location_arr[0])) && !(StringUtils.isEmpty(location_arr[1]))) {
                try {
                    double lat = Double.valueOf(location_arr[0]);
                    double lng = Double.valueOf(location_arr[1]);
                    // 坐标可能是经度在前，两种顺序都尝试
                    if (isValidLatLng(lng, lat)) {
                        // "116.4,39.9" passes the check on (39.9, 116.4) and lands at 39.9, 116.4;
                        // "39.9,116.4" fails it and reaches the same point through the else
                        // branch.
                        moveToLocation(lng, lat, detail.getMapAddr());
                    } else {
                        moveToLocation(lat, lng, detail.getMapAddr());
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

        // Each ternary returns the same string it tests, so both values are stored as given; they
        // feed the menu check and the transfer screen.
        toCompanyId = ((!detail.getEtId().equals("")) ? detail.getEtId() : "");
        toCompanyName = ((!detail.getDetail().equals("")) ?detail.getDetail() : "");
        // A positive numeric id relabels the recipient row and shows the company row as name(id);
        // for example, name "X" with id 12 gives "X(12)".
        if (!TextUtils.isEmpty(toCompanyId)&&(Long.valueOf(toCompanyId)>0)) {
            this.toUser.setText(getString(R.string.transfer_ticket_record_to_company_user));
            mToCompanyShow.setText(detail.getDetail() + "(" + toCompanyId + ")");
            mToCompanyLayout.setVisibility(View.VISIBLE);
        }
        // Re-runs onPrepareOptionsMenu so that the transfer item follows the new toCompanyId.
        invalidateOptionsMenu();
    }

    /*
    * 转号详情
    * */
    public static void start(Context ctx, String detailId) {
        // Opens a record by id without a type, so status stays null; these extra keys must match
        // the ones read in onCreate.
        Intent intent = new Intent(ctx, TransferTicketRecordActivity.class);
        intent.putExtra("detail_id", detailId);
        ctx.startActivity(intent);
    }

    /*
    * 转号详情
    * */
    public static void startWithType(Context ctx, String detailId, String TYPE) {
        // Also passes detail_TYPE, which onCreate copies into status when it is non-empty.
        Intent intent = new Intent(ctx, TransferTicketRecordActivity.class);
        intent.putExtra("detail_id", detailId);
        intent.putExtra("detail_TYPE", TYPE);
        ctx.startActivity(intent);
    }
}
