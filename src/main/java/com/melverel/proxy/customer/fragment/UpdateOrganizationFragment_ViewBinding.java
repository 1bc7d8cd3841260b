/*
 * Fills UpdateOrganizationFragment's six view fields from an inflated layout by id and clears them
 * in unbind. No listeners are attached here, so unbind only nulls the fields and the stored
 * target.
 */
package com.melverel.proxy.customer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.RoundedButton;
import com.melverel.proxy.view.SwitchButton.SwitchButton;

public class UpdateOrganizationFragment_ViewBinding<T extends UpdateOrganizationFragment> implements Unbinder {
  protected T target;

  public UpdateOrganizationFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the requested type, and the quoted
    // text names the field in that message.
    target.mOrgName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mOrgName'", TextView.class);
    target.mOrgMember = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'mOrgMember'", TextView.class);
    target.mNumEdt = Utils.findRequiredViewAsType(source, R.id.edt_count, "field 'mNumEdt'", TextView.class);
    target.mSwitchProbe = Utils.findRequiredViewAsType(source, R.id.tv_probationary, "field 'mSwitchProbe'", SwitchButton.class);
    target.mMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'mMember'", TextView.class);
    target.mBtnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'mBtnUpdate'", RoundedButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrgName = null;
    target.mOrgMember = null;
    target.mNumEdt = null;
    target.mSwitchProbe = null;
    target.mMember = null;
    target.mBtnUpdate = null;

    this.target = null;
  }
}
