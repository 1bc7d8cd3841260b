/*
 * Connects an OrganizationFragment to its layout. The constructor finds the list, the refresh
 * layout and the empty view by id in source and stores them in the fragment's fields, and unbind
 * sets them back to null.
 */
package com.melverel.proxy.customer.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.EmptyViewStub;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;

public class OrganizationFragment_ViewBinding<T extends OrganizationFragment> implements Unbinder {
  protected T target;

  public OrganizationFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListViewExtensionFooter.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyViewStub'", EmptyViewStub.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyViewStub = null;

    this.target = null;
  }
}
