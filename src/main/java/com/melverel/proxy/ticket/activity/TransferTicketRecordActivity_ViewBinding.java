/*
 * Butter Knife binding for TransferTicketRecordActivity. The constructor looks up each bound view
 * in the source view by id and assigns it to the matching activity field. unbind sets each of
 * those fields back to null and then releases the target. Because it writes the fields directly
 * from the same package, those fields cannot be private.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.melverel.proxy.R;

public class TransferTicketRecordActivity_ViewBinding<T extends TransferTicketRecordActivity> implements Unbinder {
    protected T target;

    public TransferTicketRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming its field when the id is missing from source, so
        // the layout must contain all sixteen ids.
        target.mOpAccountShow = Utils.findRequiredViewAsType(source, R.id.op_account_show, "field 'mOpAccountShow'", TextView.class);
        target.mOpTimeShow = Utils.findRequiredViewAsType(source, R.id.op_time_show, "field 'mOpTimeShow'", TextView.class);
        target.mToUserShow = Utils.findRequiredViewAsType(source, R.id.to_user_show, "field 'mToUserShow'", TextView.class);
        target.mOpNumberShow = Utils.findRequiredViewAsType(source, R.id.op_nums_show, "field 'mOpNumberShow'", TextView.class);
        target.mOpRemarkShow = Utils.findRequiredViewAsType(source, R.id.op_remark_show, "field 'mOpRemarkShow'", TextView.class);
        target.mOpDevice_show = Utils.findRequiredViewAsType(source, R.id.op_device_show, "field 'mOpDevice_show'", TextView.class);
        target.mClientVersionShow = Utils.findRequiredViewAsType(source, R.id.client_version_show, "field 'mClientVersionShow'", TextView.class);
        target.mDeviceSerial_show = Utils.findRequiredViewAsType(source, R.id.device_serial_show, "field 'mDeviceSerial_show'", TextView.class);
        target.mOpNetworkShow = Utils.findRequiredViewAsType(source, R.id.op_network_show, "field 'mOpNetworkShow'", TextView.class);
        target.mOpIpAddrShow = Utils.findRequiredViewAsType(source, R.id.op_ipaddr_show, "field 'mOpIpAddrShow'", TextView.class);
        target.mOpLocationShow = Utils.findRequiredViewAsType(source, R.id.op_location_show, "field 'mOpLocationShow'", TextView.class);
        // loadingView and mToCompanyLayout are bound as plain View with no type cast.
        target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.toUser = Utils.findRequiredViewAsType(source, R.id.to_user, "field 'toUser'", TextView.class);
        target.mToCompanyShow = Utils.findRequiredViewAsType(source, R.id.to_company_show, "field 'mToCompanyShow'", TextView.class);
        target.mToCompanyLayout = Utils.findRequiredView(source, R.id.to_company_layout, "field 'mToCompanyLayout'");
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Once mOpAccountShow is null, the activity's onResult ignores late answers.
        target.mOpAccountShow = null;
        target.mOpTimeShow = null;
        target.mToUserShow = null;
        target.mOpNumberShow = null;
        target.mOpRemarkShow = null;
        target.mOpDevice_show = null;
        target.mClientVersionShow = null;
        target.mDeviceSerial_show = null;
        target.mOpNetworkShow = null;
        target.mOpIpAddrShow = null;
        target.mOpLocationShow = null;
        target.loadingView = null;
        target.toUser = null;
        target.mToCompanyShow = null;
        target.mToCompanyLayout = null;
        target.mapView = null;

        // Releases the activity so this binding no longer holds a reference to it.
        this.target = null;
    }
}
