/*
 * Shows a paged list of organizations for one proxy user, keyed by proxyUid, and opens the screen
 * that fits each row. onActivityCreated builds the adapter and the presenter, then asks for the
 * first page. The presenter answers through showList for a fresh page and through appendList for a
 * further one. page holds the offset of the next request: pull-to-refresh sets it to 0, and
 * load-more sets it to what the adapter reports through getPage. Each successful fresh load
 * rebuilds the rows and the probe header, and the footer and empty view follow the server's total.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.Collections;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.activity.CustomerSearchActivity;
import com.melverel.proxy.customer.activity.ProbeListActivity;
import com.melverel.proxy.customer.activity.RenewalCustomerActivity;
import com.melverel.proxy.customer.adapter.OrganizationAdapter;
import com.melverel.proxy.customer.api2.CustomerListApiImpl;
import com.melverel.proxy.customer.contract.CustomerContract;
import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.model.entity.CustomerOrgModel;
import com.melverel.proxy.customer.presenter.OrganizationPresenter;
import com.melverel.proxy.ticket.event.RefreshEvent;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.view.EmptyViewStub;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;
import com.melverel.view.ptr.util.RefreshHelper;

public class OrganizationFragment extends BaseFragment implements CustomerContract.CustomerListView,
        ListViewExtensionFooter.LoadMoreListener, SwipeRefreshLayout.RefreshListener {

    /**
     * Item id of the search menu entry; onCreateOptionsMenu adds it and onOptionsItemSelected
     * matches on it.
     */
    private static final int SEARCH_ID = 0x6f;
    @BindView(android.R.id.list)
    ListViewExtensionFooter mListView;
    protected  OrganizationAdapter adapter;
    @BindView(R.id.pull_to_refresh_view)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_view)
    protected EmptyViewStub mEmptyViewStub;
    protected CustomerContract.CustomerPresenter presenter;
    /** The probe row: a header of the list, outside the adapter's numbered rows (see handleExpiredInfo). */
    private View probeRow;

    /**
     * Offset sent with each request: 0 on refresh and adapter.getPage() on load-more. The first
     * load and the ticket RefreshEvent reload send whatever it holds.
     */
    protected int page;

    /**
     * Sent with every request; it stays "-1" unless the arguments or setProxyUidAndRefresh give a
     * non-empty value.
     */
    protected String proxyUid = "-1";

    public static OrganizationFragment newInstance() {
        return new OrganizationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.organization_list_item;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Registration here pairs with the unregister call in onDestroy.
        EventBusUtils2.register(this);
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, and TextUtils.isEmpty treats
            // null as empty, so a missing key and an empty value both fall back to "-1".
            proxyUid = getArguments().getString("proxy_uid");
            if (TextUtils.isEmpty(proxyUid)) {
                proxyUid = "-1";
            }
        }
        // initView must run first: it creates the presenter, and loadData sends nothing while
        // presenter is null.
        initView();
        loadData(true);
    }

    private void initView() {
        adapter = new OrganizationAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);
        mListView.setOnListViewLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // List positions count the header (the probe row) first. Positions outside
        // 0..getCount()-1 are ignored, so clicks on rows the adapter does not own open nothing.
        RxViews.debounceItemClicks(mListView, event -> {
            int position = event.position() - mListView.getHeaderViewsCount();
            if (position >= 0 && position < adapter.getCount()) {
                openItem(adapter.getItem(position));
            }
        });
        CustomerListApiImpl api = new CustomerListApiImpl(getActivity());
        // The presenter hands itself to this view through setPresenter.
        new OrganizationPresenter(this, api);
    }

    /**
     * highlight 1 (the summary row) opens renewal customers, 2 (the probe row) opens the probe
     * list, and any other value opens that organization. Since isSelectMode is false here, the
     * last two arguments are true and 2; a subclass returning true passes false and 1.
     */
    protected void openItem(CustomerOrgModel item) {
        if (item.getHighLight() == 1) {
            RenewalCustomerActivity.start(getActivity(), proxyUid);
        } else if (item.getHighLight() == 2) {
            ProbeListActivity.start(getActivity(), proxyUid);
        } else {
            CustomerMainActivity.start(getActivity(), item.getOrgId(), item
                    .getOrgName(), !isSelectMode(), !isSelectMode() ? 2 : 1);
        }
    }

    /**
     * Requests 20 rows at offset page. Both flags come from overridable methods, and both are
     * false in this class.
     */
    private void loadData(boolean pullTop) {
        if (presenter != null) {
            presenter.submitFilter(pullTop, isSelectable(), isSelectMode(), page, 20, proxyUid);
        }
    }

    /**
     * The new uid is stored either way, but onRefresh requests nothing without a network.
     */
    public void setProxyUidAndRefresh(int proxyUid) {
        this.proxyUid = String.valueOf(proxyUid);
        onRefresh();
    }

    @Override
    public void showList(CustomerListModel model) {
        // Results can arrive after the host activity is gone or finishing; in that case they are
        // dropped.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // On success the rows are rebuilt in order: clear, then the optional summary row at index
        // 0, then the list. Footer state is computed after that and leaves the summary row out of
        // the loaded count.
        if (model.getState()) {
            adapter.clearData();
            handleExpiredInfo(model);
            adapter.addData(model.getList());
            updateFooterState(model.getCount());
        } else {
            // On failure the server message is shown and the footer hidden, but the existing rows
            // stay.
            ToastUtils.showText(getActivity(), model.getMessage());
            mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);
        }
        // The subtitle count is updated on failure too, from whatever count the failed model
        // carries.
        selectOrganization(model.getCount());
    }

    @Override
    public void appendList(CustomerListModel model) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (model.getState()) {
            adapter.addData(model.getList());
            updateFooterState(model.getCount());
        } else {
            // A failed page keeps the rows and sets the footer to RESET rather than HIDE, unlike a
            // failed fresh load.
            mListView.setState(ListViewExtensionFooter.ScrollState.RESET);
        }
    }

    protected void selectOrganization(long count) {
        // Only a CustomerMainActivity host shows the count; with any other host nothing happens.
        if (adapter != null && getActivity() instanceof CustomerMainActivity) {
            ((CustomerMainActivity) getActivity()).setSubtitleCount(count);
        }
    }

    /**
     * total is the server's row count, and the footer stays in RESET while total is above
     * adapter.getPage(). For example, total 45 with getPage() 20 keeps the footer, while total 45
     * with getPage() 45 hides it.
     */
    private void updateFooterState(long total) {
        if (total > adapter.getPage()) {
            mListView.setState(ListViewExtensionFooter.ScrollState.RESET);
        } else {
            mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);
        }
        // getCount includes the summary row, so the empty view stays hidden whenever that row is
        // present.
        if (adapter.getCount() == 0) {
            mEmptyViewStub.setVisibility(View.VISIBLE);
        } else {
            mEmptyViewStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMembers(CustomerMemberListModel model) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
    }

    @Override
    public void appendMembers(CustomerMemberListModel model) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.add(0, SEARCH_ID, 0, getString(R.string.search));
        item.setIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_search_common_yyw_search));
        // Shown as an action bar icon at all times.
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SEARCH_ID) {
            // The search screen is started, yet the item still goes to super and super's result is
            // returned.
            CustomerSearchActivity.start(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    protected void handleExpiredInfo(CustomerListModel model) {
        // The summary row is added when either count is positive; the header flag (the first row
        // unnumbered) is set exactly when it is.
        if (model.getExpireCount() > 0 || model.getNotExpireCount() > 0) {
            adapter.setHideLast(true);
            // The first format argument is the not-expired count and the second the expired count.
            // Highlight 1 makes openItem open renewal customers.
            adapter.insertData(0, new CustomerOrgModel(getString(R.string.expired_organization_is_expired,
                    model.getNotExpireCount(), model.getExpireCount()),
                    getString(R.string.expired_organization_is_expired_tip), 1));
        } else {
            adapter.setHideLast(false);
        }
        // The probe row (highlight 2) heads the list as a header view, not an adapter row, as the
        // adapter's numbering leaves out one row only. A one-row adapter binds it unnumbered; a
        // touch on it opens the probe list.
        mListView.removeHeaderView(probeRow);
        // Removing the old header first keeps a single probe header across reloads. When the probe
        // count drops to 0, no header is added back.
        if (model.getUseProbeCount() > 0) {
            OrganizationAdapter probe = new OrganizationAdapter(getActivity());
            probe.setHideLast(true);
            probe.addData(Collections.singletonList(new CustomerOrgModel(getString(R.string.probe_organization_count,
                    model.getUseProbeCount()), getString(R.string.probe_organization_tip), 2)));
            // The row view is built once from a throwaway adapter and is not rebuilt until the
            // next fresh load.
            probeRow = probe.getView(0, null, mListView);
            RxViews.debounceClicks(probeRow, v -> openItem(probe.getItem(0)));
            mListView.addHeaderView(probeRow);
        }
    }

    /**
     * Ticket-package RefreshEvent: reloads with pullTop true at the current page value, with no
     * network check.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event != null) {
            loadData(true);
        }
    }

    /**
     * Both flags go to the presenter with each request. Subclasses can override them to change the
     * list mode and openItem's arguments.
     */
    protected boolean isSelectable() {
        return false;
    }

    protected boolean isSelectMode() {
        return false;
    }


    @Override
    public void showLoading(boolean refreshing) {
        // true shows the loading indicator; false hides it and also stops the swipe spinner.
        if (refreshing) {
            showLoading();
        } else {
            hideLoading();
            RefreshHelper.setRefreshing(false, mRefreshLayout);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The presenter is released before the bus is unregistered and before super runs.
            presenter.release();
        }
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }

    /**
     * Customer-package RefreshEvent: goes through onRefresh, so page resets to 0 and the network
     * is checked, unlike the ticket event above.
     */
    public void onEventMainThread(com.melverel.proxy.customer.event.RefreshEvent event){
        if(event!=null){
            onRefresh();
        }
    }

    @Override
    public void setPresenter(CustomerContract.CustomerPresenter presenter) {
        // OrganizationPresenter's constructor in initView calls this; until then loadData sends
        // nothing.
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.checkNetwork(getActivity())) {
            page = 0;
            loadData(false);
        } else {
            // Without a network nothing is requested, and the spinner is stopped at once.
            RefreshHelper.setRefreshing(false, mRefreshLayout);
        }
    }

    @Override
    public void onLoadMore() {
        // Without a network the footer keeps its current state and no page is requested.
        if (NetworkUtil.checkNetwork(getActivity())) {
            mListView.setState(ListViewExtensionFooter.ScrollState.LOADING);
            // The next offset is taken from the adapter, so it follows what the adapter already
            // holds.
            page = adapter.getPage();
            loadData(false);
        }
    }
}
