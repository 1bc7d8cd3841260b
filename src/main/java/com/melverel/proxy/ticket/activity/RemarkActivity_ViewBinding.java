/*
 * Wires the remark field and its character counter into a RemarkActivity, failing if either id is
 * missing from the layout, and nulls both fields on unbind.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class RemarkActivity_ViewBinding<T extends RemarkActivity> implements Unbinder {
  protected T target;

  public RemarkActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRemark = null;
    target.tvNum = null;

    this.target = null;
  }
}
