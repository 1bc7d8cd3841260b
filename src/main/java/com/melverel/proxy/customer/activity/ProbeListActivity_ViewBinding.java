/*
 * Assigns ProbeListActivity's filter row, title and subtitle fields from the layout, and nulls
 * them on unbind.
 */
package com.melverel.proxy.customer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class ProbeListActivity_ViewBinding<T extends ProbeListActivity> implements Unbinder {
  protected T target;

  public ProbeListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The row is looked up untyped as a plain View. The two text fields are also checked to be
    // TextView instances.
    target.accountLayout = Utils.findRequiredView(source, R.id.rl_tips, "field 'accountLayout'");
    target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mHeadTitle'", TextView.class);
    target.mHeadSubtitle = Utils.findRequiredViewAsType(source, R.id.head_subtitle, "field 'mHeadSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.accountLayout = null;
    target.mHeadTitle = null;
    target.mHeadSubtitle = null;

    this.target = null;
  }
}
