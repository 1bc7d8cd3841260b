/*
 * Fills DebugSettingActivity's package-visible view fields from a root view and clears them in
 * unbind. It attaches no listeners, since the activity wires its own in onCreate.
 */
package com.melverel.proxy.setting.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.SwitchButton.SwitchButton;

public class DebugSettingActivity_ViewBinding<T extends DebugSettingActivity> implements Unbinder {
  protected T target;

  public DebugSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRcSwitch = Utils.findRequiredViewAsType(source, R.id.app_rc_switch, "field 'mRcSwitch'", SwitchButton.class);
    target.mHuiduSwitch = Utils.findRequiredViewAsType(source, R.id.app_hui_switch, "field 'mHuiduSwitch'", SwitchButton.class);
    target.mProxySetting = Utils.findRequiredViewAsType(source, R.id.proxy_setting_new, "field 'mProxySetting'", SwitchButton.class);
    // Looked up as a plain View to match the field's type; the activity only changes its
    // visibility.
    target.proxyInputLayout = Utils.findRequiredView(source, R.id.proxy_input_layout, "field 'proxyInputLayout'");
    target.proxyInputHost = Utils.findRequiredViewAsType(source, R.id.proxy_input_host, "field 'proxyInputHost'", EditText.class);
    target.proxyInputPort = Utils.findRequiredViewAsType(source, R.id.proxy_input_port, "field 'proxyInputPort'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcSwitch = null;
    target.mHuiduSwitch = null;
    target.mProxySetting = null;
    target.proxyInputLayout = null;
    target.proxyInputHost = null;
    target.proxyInputPort = null;

    this.target = null;
  }
}
