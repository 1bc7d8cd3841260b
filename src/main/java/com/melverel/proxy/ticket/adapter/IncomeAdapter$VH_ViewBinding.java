/*
 * Looks up the label, info text and divider views of an income row and stores them in the holder's
 * fields, then clears those fields on unbind; a second unbind throws because the target is already
 * null.
 */
package com.melverel.proxy.ticket.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class IncomeAdapter$VH_ViewBinding<T extends IncomeAdapter.VH> implements Unbinder {
  protected T target;

  public IncomeAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.mLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mLabel'", TextView.class);
    target.mInfoTxt = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mInfoTxt'", TextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line1, "field 'mLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLabel = null;
    target.mInfoTxt = null;
    target.mLine = null;

    // Clearing the target is what makes a repeated unbind fail fast.
    this.target = null;
  }
}
