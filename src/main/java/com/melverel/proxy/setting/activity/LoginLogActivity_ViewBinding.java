/*
 * Connects LoginLogActivity's annotated fields to views in its layout and disconnects them again.
 * The constructor looks up the refresh layout, the list and the loading view, and fails at once if
 * any of them is missing or has the wrong type. unbind sets the three fields to null and may run
 * only once.
 */
package com.melverel.proxy.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.pinnedlistview.PinnedHeaderListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;

public class LoginLogActivity_ViewBinding<T extends LoginLogActivity>
    implements Unbinder {
  protected T target;

  public LoginLogActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view,
        "field 'mPullToRefreshLayout'", SwipeRefreshLayout.class);
    target.listViewExtensionFooter =
        Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listViewExtensionFooter'",
            PinnedHeaderListViewExtensionFooter.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoading'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshLayout = null;
    target.listViewExtensionFooter = null;
    target.mLoading = null;

    this.target = null;
  }
}
