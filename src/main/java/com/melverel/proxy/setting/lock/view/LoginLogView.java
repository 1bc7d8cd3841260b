/*
 * Login-log screen contract: it exposes the pinned-header list, its swipe-refresh layout and the
 * host activity, and accepts calls to refresh, show an error and hide progress.
 */
package com.melverel.proxy.setting.lock.view;

import com.melverel.proxy.setting.activity.LoginLogActivity;
import com.melverel.proxy.view.pinnedlistview.PinnedHeaderListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;

public interface LoginLogView {
    PinnedHeaderListViewExtensionFooter getLoginLogList();

    LoginLogActivity getActivity();

    void refreshData();

    void showError(Exception exception);

    void hideProgress();

    SwipeRefreshLayout getRefreshLayout();
}
