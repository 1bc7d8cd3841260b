/*
 * Binds the five views of ChooseOrganizationFragment from a root view and clears them again on
 * unbind. Each lookup uses Utils.findRequiredView or findRequiredViewAsType, which fails with a
 * message naming the field if the id is missing or the view has the wrong type.
 */
package com.melverel.proxy.customer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.ListViewExtensionFooter;

/**
 * Provides unbinding from the view graph.
 */
public class ChooseOrganizationFragment_ViewBinding<T extends ChooseOrganizationFragment> implements Unbinder {
  protected T target;

  public ChooseOrganizationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", ListViewExtensionFooter.class);
    target.mHeadView = Utils.findRequiredView(source, R.id.rl_tips, "field 'mHeadView'");
    target.mHeadTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mHeadTitle'", TextView.class);
    target.mHeadSubtitle = Utils.findRequiredViewAsType(source, R.id.head_subtitle, "field 'mHeadSubtitle'", TextView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works once; target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the fragment's view fields are null; showCount checks for that before using the
    // subtitle.
    target.mList = null;
    target.mHeadView = null;
    target.mHeadTitle = null;
    target.mHeadSubtitle = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
