/*
 * Shows a paged list of notices with pull-to-refresh and load-more. On activity creation it
 * attaches the adapter, then creates the presenter, which passes itself back through setPresenter,
 * then requests the first page. Each request sends the current offset and a page size. The
 * presenter answers through showMode, which replaces the items, or showAlternateMode, which
 * appends them. Both then update the footer and the empty view. SwitchEvent and EventRegistrar
 * events arriving on the event bus trigger a refresh; the fragment registers in onActivityCreated
 * and unregisters in onDestroy.
 */
package com.melverel.proxy.main.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.customer.event.SwitchEvent;
import com.melverel.proxy.main.adapter.NoticeListAdapter;
import com.melverel.proxy.main.control.contract.ProxyModeContract;
import com.melverel.proxy.main.control.presenter.ProxyModePresenter;
import com.melverel.proxy.main.model.NoticeListModel;
import com.melverel.proxy.main.provider.PagedListProviderImpl;
import com.melverel.proxy.setting.event.EventRegistrar;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.EmptyViewStub;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.util.RefreshHelper;
import com.melverel.view.ptr.SwipeRefreshLayout;

public class NoticeFragment extends BaseFragment implements ProxyModeContract.View2, ListViewExtensionFooter.LoadMoreListener, SwipeRefreshLayout.RefreshListener {

    @BindView(android.R.id.list)
    ListViewExtensionFooter mListView;
    @BindView(R.id.empty_view)
    EmptyViewStub mEmptyViewStub;
    @BindView(R.id.pull_to_refresh_view)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Index of the first item to request: 0 for a refresh, and the number of items already held
     * for load-more.
     */
    private int offset;
    private NoticeListAdapter adapter;
    private ProxyModeContract.Presenter presenter;

    public static NoticeFragment newInstance() {
        return new NoticeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_of_notice;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventBusUtils2.register(this);

        adapter = new NoticeListAdapter(getActivity());
        mListView.setAdapter(adapter);

        PagedListProviderImpl dataProvider = new PagedListProviderImpl(getActivity());

        // the presenter hands itself to this view through setPresenter
        new ProxyModePresenter(this, dataProvider);

        mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);
        mListView.setOnListViewLoadMoreListener(this);

        mRefreshLayout.setOnRefreshListener(this);

        // Only this first load passes true to show the loading indicator; refresh and load-more
        // pass false.
        loadData(true);
    }

    private void loadData(boolean show) {
        if (presenter != null) {
            // Fixed page size. For example, with 40 items shown, load-more requests offset 40 and
            // limit 20.
            int limit = 20;
            presenter.onModeChanged(offset, limit, show);
        }
    }


    public void onEventMainThread(SwitchEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    public void onEventMainThread(EventRegistrar event) {
        if (event != null) {
            onRefresh();
        }
    }

    @Override
    public void showMode(NoticeListModel model) {
        // On failure the current items are kept and only the server message is shown, but the
        // footer and empty view are still updated.
        if (model.getState()) {
            adapter.setItems(model.getList());
        } else {
            ToastUtils.showText(getActivity(), model.getMessage());
        }

        updateListState(model.getCount());
    }

    @Override
    public void showAlternateMode(NoticeListModel model) {
        if (model.getState()) {
            adapter.addItems(model.getList());
        } else {
            ToastUtils.showText(getActivity(), model.getMessage());
        }

        updateListState(model.getCount());
    }

    /**
     * count is the total the server reports. With a total of 45 and 40 items held, the footer
     * resets so more can be loaded. With 40 and 40 it is hidden.
     */
    protected void updateListState(long count) {
        RefreshHelper.setRefreshing(false, mRefreshLayout);

        if (count > adapter.getCount()) {
            mListView.setState(ListViewExtensionFooter.ScrollState.RESET);
        } else {
            mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);
        }

        // The empty view follows the adapter size after the update, so a failed first load with no
        // items also shows it.
        if (adapter.getCount() == 0) {
            mEmptyViewStub.setVisibility(View.VISIBLE);
        } else {
            mEmptyViewStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(boolean visible) {
        if (visible) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setPresenter(ProxyModeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadMore() {
        // When offline nothing is requested and the footer state is left unchanged.
        if (NetworkUtil.checkNetwork(getActivity())) {
            mListView.setState(ListViewExtensionFooter.ScrollState.LOADING);
            // The next page starts right after the items already shown.
            offset = adapter.getCount();
            loadData(false);
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.checkNetwork(getActivity())) {
            offset = 0;
            loadData(false);
        } else {
            // Offline, the pull gesture is ended at once so the spinner does not keep running.
            RefreshHelper.setRefreshing(false, mRefreshLayout);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onActivityCreated so the bus no longer delivers events to a
        // destroyed fragment.
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }
}
