/*
 * Loads device login-log entries through LoginLogLoader in pages of 20 and binds them to the
 * view's list. loadPage records the page number and asks the loader for entries starting at the
 * given offset; when offline it only calls view.refreshData. The loader callback stops the refresh
 * indicator and passes the result to bindResult. bindResult creates the adapter on first use, adds
 * the received count to offset, replaces or appends entries depending on whether the page is 2,
 * and sets the list footer. The offset field is shared between bindResult and the public getter
 * and setter.
 */
package com.melverel.proxy.setting.presenter.impl;

import com.melverel.proxy.setting.devicelog.DeviceLoginLogAdapter;
import com.melverel.proxy.setting.loader.LoginLogCallback;
import com.melverel.proxy.setting.loader.LoginLogLoader;
import com.melverel.proxy.setting.lock.presenter.PagedListPresenter;
import com.melverel.proxy.setting.lock.view.LoginLogView;
import com.melverel.proxy.setting.model.LoginLog;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.util.RefreshHelper;

import java.util.ArrayList;
import java.util.List;

public class PagedListPresenterImpl implements PagedListPresenter {

    private LoginLogLoader loader;
    /**
     * bindResult only ever adds to this value; setOffset is the only way to set it back to 0
     * before a fresh load.
     */
    private int offset = 0;
    /**
     * The total reported by the server in the last response.
     */
    private int total = 0;
    /**
     * Set before each request so that bindResult knows the mode: page 2 appends, and any other
     * page replaces the list.
     */
    private int page = 1;

    /**
     * Holds the entries gathered so far, used for the appending case.
     */
    private ArrayList<LoginLog> items = new ArrayList<>();
    private LoginLogView view;
    LoginLogCallback loadCallback = new LoginLogCallback() {

        @Override
        public boolean isCancelled() {
            // Reports cancellation when the activity is gone or finishing.
            return view.getActivity() == null || view.getActivity().isFinishing();
        }

        @Override
        public void onError(Exception e) {
            // The refresh indicator is stopped on both error and success.
            RefreshHelper.setRefreshing(false, view.getRefreshLayout());
            view.showError(e);
        }

        @Override
        public void onLoaded(LoginLog loginGroup) {
            RefreshHelper.setRefreshing(false, view.getRefreshLayout());
            view.hideProgress();
            bindResult(loginGroup);
        }
    };
    private DeviceLoginLogAdapter adapter;



    public PagedListPresenterImpl(LoginLogView view) {
        this.view = view;
        loader = new LoginLogLoader(view.getActivity(), loadCallback);
    }

    @Override
    public void loadPage(int p, int offset1) {
        // When offline, the page and offset are left unchanged and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(view.getActivity())) {
            view.refreshData();
        } else {
            page = p;
            // The page size is fixed at 20, and offset1 is the index of the first entry to fetch.
            loader.loadPage(offset1, 20);
        }
    }

    private void bindResult(LoginLog loginLog) {
        // The adapter is attached only if the list exists at this first bind; it is not attached
        // again on later binds.
        if (adapter == null) {
            adapter = new DeviceLoginLogAdapter(view.getActivity());
            if(view.getLoginLogList()!=null) {
                view.getLoginLogList().setAdapter(adapter);
            }
        }
        if (loginLog != null) {
            total = loginLog.getCount();
            // Example: offset 20 plus a response of 20 entries gives 40; with a count of 35, 40 >=
            // 35, so the footer is hidden below.
            setOffset(offset + loginLog.getChildCount());
            // A first load or refresh starts the gathered entries afresh.
            if (page != 2) {
                items.clear();
            }
            items.addAll(loginLog.getDetail());
            List<LoginLog> datas = loginLog.getDetail();
            // Page 2 shows the whole gathered list; other pages show only this response's entries
            // and scroll to the top.
            if (page == 2) {
                if (adapter != null) {
                    adapter.setItems(items);
                }
            } else {
                if (adapter != null) {
                    adapter.setItems(datas);
                    view.getLoginLogList().setSelection(0);
                }
            }
            // The footer is hidden when the response is empty or every counted entry has been
            // received; otherwise it is reset.
            if (loginLog.getChildCount() <= 0) {
                view.getLoginLogList().setState(ListViewExtensionFooter.ScrollState.HIDE);
            } else if (offset >= loginLog.getCount()) {
                view.getLoginLogList().setState(ListViewExtensionFooter.ScrollState.HIDE);
            } else {
                view.getLoginLogList().setState(ListViewExtensionFooter.ScrollState.RESET);
            }
        }
    }



    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public void setOffset(int o) {
        this.offset = o;
    }

}
