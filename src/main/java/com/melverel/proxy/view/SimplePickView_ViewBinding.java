/*
 * Links a SimplePickView to its child views. The constructor looks up each of the five view fields
 * by id in the source view and checks its type before assigning it. unbind then clears all five
 * fields and the target reference. Because the target is dropped, a second unbind call throws.
 */
package com.melverel.proxy.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.wheelview.WheelView;

public class SimplePickView_ViewBinding<T extends SimplePickView> implements Unbinder {
  protected T target;

  public SimplePickView_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.wheel_renewal = Utils.findRequiredViewAsType(source, R.id.wheel_renewal, "field 'wheel_renewal'", WheelView.class);
    target.wheel_year = Utils.findRequiredViewAsType(source, R.id.wheel_year, "field 'wheel_year'", WheelView.class);
    target.wheel_num = Utils.findRequiredViewAsType(source, R.id.wheel_num, "field 'wheel_num'", WheelView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check detects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCancel = null;
    target.btnSubmit = null;
    target.wheel_renewal = null;
    target.wheel_year = null;
    target.wheel_num = null;

    this.target = null;
  }
}
