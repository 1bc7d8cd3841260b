/*
 * Connects a RenewalFragment to its layout by looking up eight views by id in source and storing
 * them in the fragment's fields. unbind sets every one of those fields back to null.
 */
package com.melverel.proxy.customer.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.RoundedButton;

public class RenewalFragment_ViewBinding<T extends RenewalFragment> implements Unbinder {
  protected T target;

  public RenewalFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    target.mCheckboxArrow = Utils.findRequiredViewAsType(source, R.id.checkbox_arrow, "field 'mCheckboxArrow'", ImageView.class);
    // These two are stored as plain View, so no subtype cast is checked for them, unlike the other
    // six.
    target.mOrganizationContainer = Utils.findRequiredView(source, R.id.organization_container, "field 'mOrganizationContainer'");
    target.mChooseOrganization = Utils.findRequiredView(source, R.id.choose_organization, "field 'mChooseOrganization'");
    target.mRenewalLayout = Utils.findRequiredViewAsType(source, R.id.renewal_layout, "field 'mRenewalLayout'", LinearLayout.class);
    target.mBtnNewal = Utils.findRequiredViewAsType(source, R.id.btn_newal, "field 'mBtnNewal'", RoundedButton.class);
    // The label with id renewal_year goes into orginize_num, which the fragment's year picker
    // updates.
    target.orginize_num = Utils.findRequiredViewAsType(source, R.id.renewal_year, "field 'orginize_num'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mInfo = null;
    target.mCheckboxArrow = null;
    target.mOrganizationContainer = null;
    target.mChooseOrganization = null;
    target.mRenewalLayout = null;
    target.mBtnNewal = null;
    target.orginize_num =null;


    this.target = null;
  }
}
