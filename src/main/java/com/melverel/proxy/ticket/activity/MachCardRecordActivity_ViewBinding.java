/*
 * Binds and clears the fifteen view fields of MachCardRecordActivity in ButterKnife's binding
 * pattern. The constructor looks up each view by id in the source view and assigns it to the
 * matching field. unbind nulls every field and then the target, so a second unbind throws instead
 * of repeating the work.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class MachCardRecordActivity_ViewBinding<T extends MachCardRecordActivity> implements Unbinder {

  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  public MachCardRecordActivity_ViewBinding(T target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when the id is missing or the view has a different type; the
    // quoted text names the field in that error.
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
    // loadingView is declared as a plain View, so it needs no type-checked lookup.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.op_nums = Utils.findRequiredViewAsType(source, R.id.op_nums, "field 'op_nums'", TextView.class);
    target.op_account_layout = Utils.findRequiredViewAsType(source, R.id.op_account_layout, "field 'op_account_layout'", LinearLayout.class);
    target.remark_layout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remark_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind by failing loudly rather than running again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulls each field set in the constructor, so reading a view after unbind throws
    // NullPointerException.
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
    target.op_account_layout = null;
    target.remark_layout = null;

    // Cleared last, so the next unbind hits the guard above.
    this.target = null;
  }
}
