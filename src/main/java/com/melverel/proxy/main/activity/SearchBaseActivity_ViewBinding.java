/*
 * Binds SearchBaseActivity's views: the constructor looks up each required view in source by id,
 * assigns it to the target's field, and routes clicks on the close button to onExitClick. unbind
 * reverses this by nulling those fields and detaching the click listener. Calling unbind a second
 * time throws IllegalStateException because target is already null.
 */
package com.melverel.proxy.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.proxy.view.LoadingImageViewNew;
import com.melverel.proxy.view.YYWSearchView;
import com.melverel.view.ptr.SwipeRefreshLayout;

public class SearchBaseActivity_ViewBinding<T extends SearchBaseActivity> implements Unbinder {
  protected T target;

  private View closeView;

  public SearchBaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when a view is missing or has another type; the description string names the field in
    // the error.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", YYWSearchView.class);
    target.mSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'mSearchResult'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListViewExtensionFooter.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mLoadingView'", LoadingImageViewNew.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onExitClick'");
    closeView = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so finish
    // is not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchView = null;
    target.mSearchResult = null;
    target.mListView = null;
    target.mLoadingView = null;
    target.mRefreshLayout = null;

    // closeView is kept only so its listener can be removed here.
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
