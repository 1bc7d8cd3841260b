/*
 * Wires the views of the turn-details screen into fields of a given activity and later clears them
 * again. The constructor looks up each view by resource id in the source view and assigns it
 * straight into the target's fields, so the layout must contain every id listed here with a
 * matching view type. unbind then nulls the same fields and drops the target reference. It can be
 * called only once per binding, and the activity's views must not be touched after it.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class OrinizeTurnDetailsActivity_ViewBinding<T extends OrinizeTurnDetailsActivity> implements Unbinder {
  /**
   * Held only so unbind can reach the fields it must clear; it is null once unbind has run, which
   * is what the second-call check tests.
   */
  protected T target;

  /**
   * Each lookup is required: if an id is missing from source or the found view is not of the
   * requested class, the lookup fails instead of leaving the field null. The quoted field name is
   * what the resulting error message reports.
   */
  public OrinizeTurnDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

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
    // Looked up without a type because the activity only toggles its visibility, so any View is
    // accepted here.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.op_nums = Utils.findRequiredViewAsType(source, R.id.op_nums, "field 'op_nums'", TextView.class);
    target.op_account = Utils.findRequiredViewAsType(source, R.id.op_account, "field 'op_account'", TextView.class);
    target.to_user = Utils.findRequiredViewAsType(source, R.id.to_user, "field 'to_user'", TextView.class);
    target.to_who_show = Utils.findRequiredViewAsType(source, R.id.to_who_show, "field 'to_who_show'", TextView.class);
    target.to_who_name_show = Utils.findRequiredViewAsType(source, R.id.to_who_name_show, "field 'to_who_name_show'", TextView.class);
    // The only ImageView in this binding; every other lookup expects a TextView or a LinearLayout.
    target.to_who_photo = Utils.findRequiredViewAsType(source, R.id.to_who_photo, "field 'to_who_photo'", ImageView.class);
    target.op_account_layout = Utils.findRequiredViewAsType(source, R.id.op_account_layout, "field 'op_account_layout'", LinearLayout.class);
    target.remark_layout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remark_layout'", LinearLayout.class);
    target.to_user_layout = Utils.findRequiredViewAsType(source, R.id.to_user_layout, "field 'to_user_layout'", LinearLayout.class);
    target.op_nums_layout = Utils.findRequiredViewAsType(source, R.id.op_nums_layout, "field 'op_nums_layout'", LinearLayout.class);
    target.to_who_layout = Utils.findRequiredViewAsType(source, R.id.to_who_layout, "field 'to_who_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the null check and the clearing below work on one reference.
    T target = this.target;
    // A second unbind finds the target already cleared and fails here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.op_nums = null;
    target.op_account = null;
    target.to_user = null;
    target.to_who_show = null;
    target.to_who_name_show = null;
    target.to_who_photo = null;
    target.op_account_layout = null;
    target.remark_layout = null;
    target.to_user_layout = null;
    target.op_nums_layout = null;
    target.to_who_layout = null;

    // Cleared after the fields so this binding no longer keeps the activity reachable.
    this.target = null;
  }
}
