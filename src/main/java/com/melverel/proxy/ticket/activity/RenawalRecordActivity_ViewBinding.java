/*
 * Wires the renewal record screen's views into fields of a given RenawalRecordActivity and clears
 * them again on unbind. Each view is found by resource id in the source view and must exist with
 * the requested type, or binding fails at that lookup. Among the bound views is the recipient row,
 * which the activity hides right after reading its arguments. unbind nulls the same eighteen
 * fields and drops the target, so a second call throws.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class RenawalRecordActivity_ViewBinding<T extends RenawalRecordActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  /**
   * The quoted field name identifies the field in the error raised when its view cannot be found
   * or has another type.
   */
  public RenawalRecordActivity_ViewBinding(T target, View source) {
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
    // Found without a type check because only its visibility is changed.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.op_nums = Utils.findRequiredViewAsType(source, R.id.op_nums, "field 'op_nums'", TextView.class);
    target.op_account = Utils.findRequiredViewAsType(source, R.id.op_account, "field 'op_account'", TextView.class);
    target.to_user = Utils.findRequiredViewAsType(source, R.id.to_user, "field 'to_user'", TextView.class);
    target.op_account_layout = Utils.findRequiredViewAsType(source, R.id.op_account_layout, "field 'op_account_layout'", LinearLayout.class);
    target.remark_layout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remark_layout'", LinearLayout.class);
    // Bound even though the activity only ever hides it, since hideToWhoLayout needs the
    // reference.
    target.to_who_layout = Utils.findRequiredViewAsType(source, R.id.to_who_layout, "field 'to_who_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binding cannot be unbound again.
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
    target.op_account_layout = null;
    target.remark_layout = null;
    target.to_who_layout = null;

    // Dropping the target last stops this binding from keeping the activity reachable.
    this.target = null;
  }
}
