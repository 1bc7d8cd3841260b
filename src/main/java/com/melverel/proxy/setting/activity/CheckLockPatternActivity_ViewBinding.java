/*
 * Connects CheckLockPatternActivity's package-visible fields to views found under a given root,
 * and routes the forget-password button to onAccountLoginClick; unbind undoes both.
 */
package com.melverel.proxy.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.LocusPassWordView;

public class CheckLockPatternActivity_ViewBinding<T extends CheckLockPatternActivity> implements Unbinder {
  protected T target;

  private View forgetPasswordView;

  public CheckLockPatternActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the view is missing or of another type, and the string names the field
    // in that error.
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.lpwv = Utils.findRequiredViewAsType(source, R.id.mLocusPassWordView, "field 'lpwv'", LocusPassWordView.class);
    target.agencyName = Utils.findRequiredViewAsType(source, R.id.tv_agency_name, "field 'agencyName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_forget_password, "method 'onAccountLoginClick'");
    // The button is kept so that unbind can detach its listener.
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_text = null;
    target.lpwv = null;
    target.agencyName = null;

    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;

    this.target = null;
  }
}
