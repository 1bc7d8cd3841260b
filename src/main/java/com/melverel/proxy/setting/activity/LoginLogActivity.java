/*
 * Shows the login log as a list with pull-to-refresh and load-more, passing every page request to
 * a PagedListPresenter and showing its errors. onCreate wires the refresh and footer listeners,
 * creates the presenter with offset 0, then asks for the first load. Refresh resets the offset to
 * 0 and requests 1, while load-more shows the footer spinner and requests 2. The presenter reaches
 * the list, refresh layout and activity through the LoginLogView getters and reports back through
 * refreshData, showError and hideProgress.
 */
package com.melverel.proxy.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.setting.lock.presenter.PagedListPresenter;
import com.melverel.proxy.setting.lock.view.LoginLogView;
import com.melverel.proxy.setting.presenter.impl.PagedListPresenterImpl;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.proxy.view.pinnedlistview.PinnedHeaderListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;
import com.melverel.view.ptr.util.RefreshHelper;

import java.io.IOException;

import org.json.JSONException;

/**
 * @desc: 登录日志查看
 */
public class LoginLogActivity extends BaseActivity implements LoginLogView,
        ListViewExtensionFooter.LoadMoreListener, SwipeRefreshLayout.RefreshListener {
  @BindView(R.id.pull_to_refresh_view)
  SwipeRefreshLayout mPullToRefreshLayout;
  @BindView(android.R.id.list)
  PinnedHeaderListViewExtensionFooter listViewExtensionFooter;
  /**
   * Full-screen loading indicator, shown before the first load and hidden by hideProgress.
   */
  @BindView(R.id.loading_view) View mLoading;
  private PagedListPresenter presenter;

  @Override public int getLayoutId() {
    return R.layout.activity_login_log;
  }

  /**
   * The bound views are used right after super.onCreate, so they must be bound by then.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPullToRefreshLayout.setOnRefreshListener(this);
    listViewExtensionFooter.setOnListViewLoadMoreListener(this::loadMore);
    listViewExtensionFooter.setState(ListViewExtensionFooter.ScrollState.HIDE);
    // The presenter must exist before loadPage, or the null guard there skips the first request.
    presenter = new PagedListPresenterImpl(this);
    presenter.setOffset(0);
    showLoading();
    loadPage(1);
  }

  /**
   * Has the same effect as onLoadMore; it is the listener passed to the footer in onCreate.
   */
  private void loadMore() {
    listViewExtensionFooter.setState(ListViewExtensionFooter.ScrollState.LOADING);
    loadPage(2);
  }

  @Override public void hideProgress() {
    mLoading.setVisibility(View.GONE);
  }

  /**
   * Passes the requested value together with the presenter's current offset, so whatever offset
   * the presenter holds decides where the load continues.
   */
  private void loadPage(int loadTo) {

    if (getLoginLogList() == null || presenter == null) return;

    presenter.loadPage(loadTo, presenter.getOffset());
  }

  @Override public LoginLogActivity getActivity() {
    return this;
  }

  /**
   * Ends every progress state (loading view and refresh spinner) and then reports a network
   * problem.
   */
  @Override public void refreshData() {
    hideProgress();
    RefreshHelper.setRefreshing(false, mPullToRefreshLayout);
    ToastUtils.showResource(this, R.string.network_exception_message);
  }

  /**
   * Chooses the message by exception type: IOException gives the network message, JSONException
   * the parse message, and any other exception the generic failure message.
   */
  @Override public void showError(Exception e) {
    hideProgress();
    if (e instanceof IOException) {
      ToastUtils.showResource(this, R.string.network_exception_message);
    } else if (e instanceof JSONException) {
      ToastUtils.showResource(this, R.string.parse_exception_message);
    } else {
      ToastUtils.showResource(this, R.string.request_data_fail);
    }
  }

  public void showLoading() {
    mLoading.setVisibility(View.VISIBLE);
  }

  @Override public PinnedHeaderListViewExtensionFooter getLoginLogList() {
    return listViewExtensionFooter;
  }

  @Override public SwipeRefreshLayout getRefreshLayout() {
    return mPullToRefreshLayout;
  }

  /**
   * Resetting the offset to 0 first makes a refresh start again from the beginning instead of
   * continuing from the last page.
   */
  @Override
  public void onRefresh() {
    presenter.setOffset(0);
    loadPage(1);
  }

  @Override
  public void onLoadMore() {
    listViewExtensionFooter.setState(ListViewExtensionFooter.ScrollState.LOADING);
    loadPage(2);
  }

    public static void start(Context context){
        Intent intent = new Intent(context,LoginLogActivity.class);
        context.startActivity(intent);
    }
}
