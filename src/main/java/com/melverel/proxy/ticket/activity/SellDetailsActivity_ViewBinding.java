/*
 * Binds SellDetailsActivity's view fields for ButterKnife. The constructor finds each view under
 * the given root by its id, checks its type and stores it in the matching package-visible field,
 * and unbind clears those fields again. The activity's loading view, map and text fields are
 * usable only between these two calls.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.melverel.proxy.R;

public class SellDetailsActivity_ViewBinding<T extends SellDetailsActivity> implements Unbinder {
    /**
     * Held until unbind; its null value marks the bindings as cleared.
     */
    protected T target;


    /**
     * A missing view or a view of the wrong type makes the finder throw, naming the field from the
     * description string, so binding fails here rather than at first use.
     */
    public SellDetailsActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mOpTimeShow = Utils.findRequiredViewAsType(source, R.id.op_time_show, "field 'mOpTimeShow'", TextView.class);
        target.mOpAccountShow = Utils.findRequiredViewAsType(source, R.id.op_account_show, "field 'mOpAccountShow'", TextView.class);
        target.mOpen_phone_show = Utils.findRequiredViewAsType(source, R.id.open_phone_show, "field 'mOpen_phone_show'", TextView.class);
        target.mServiceTimeShow = Utils.findRequiredViewAsType(source, R.id.service_time_show, "field 'mServiceTimeShow'", TextView.class);
        target.mOpRemarkShow = Utils.findRequiredViewAsType(source, R.id.op_remark_show, "field 'mOpRemarkShow'", TextView.class);
        target.mOpDevice_show = Utils.findRequiredViewAsType(source, R.id.op_device_show, "field 'mOpDevice_show'", TextView.class);
        target.mClientVersionShow = Utils.findRequiredViewAsType(source, R.id.client_version_show, "field 'mClientVersionShow'", TextView.class);
        target.mDeviceSerial_show = Utils.findRequiredViewAsType(source, R.id.device_serial_show, "field 'mDeviceSerial_show'", TextView.class);
        target.mOpNetworkShow = Utils.findRequiredViewAsType(source, R.id.op_network_show, "field 'mOpNetworkShow'", TextView.class);
        target.mOpIpAddrShow = Utils.findRequiredViewAsType(source, R.id.op_ipaddr_show, "field 'mOpIpAddrShow'", TextView.class);
        target.mOpLocationShow = Utils.findRequiredViewAsType(source, R.id.op_location_show, "field 'mOpLocationShow'", TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    }

    @Override
    public void unbind() {
        // The local copy is checked first, so a second unbind throws instead of quietly clearing
        // nothing.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target.mOpTimeShow = null;
        target.mOpAccountShow = null;
        target.mOpen_phone_show = null;
        target.mServiceTimeShow = null;
        target.mOpRemarkShow = null;
        target.mOpDevice_show = null;
        target.mClientVersionShow = null;
        target.mDeviceSerial_show = null;
        target.mOpNetworkShow = null;
        target.mOpIpAddrShow = null;
        target.mOpLocationShow = null;
        target.loadingView = null;
        target.mapView = null;
        // Cleared only after every field, so the null check above trips on any later call.
        this.target = null;
    }
}
