/*
 * Connects CustomerMainActivity's title, subtitle and filter-row fields to views in the inflated
 * layout, and clears them again on unbind.
 */
package com.melverel.proxy.customer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class CustomerMainActivity_ViewBinding<T extends CustomerMainActivity> implements Unbinder {
  protected T target;

  /**
   * Each findRequired lookup throws when the id is missing from source. The typed lookups also
   * check the view's class.
   */
  public CustomerMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mHeadTitle'", TextView.class);
    target.mHeadSubtitle = Utils.findRequiredViewAsType(source, R.id.head_subtitle, "field 'mHeadSubtitle'", TextView.class);
    target.mHeadLayout = Utils.findRequiredView(source, R.id.rl_tips, "field 'mHeadLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mHeadTitle = null;
    target.mHeadSubtitle = null;
    target.mHeadLayout = null;

    this.target = null;
  }
}
