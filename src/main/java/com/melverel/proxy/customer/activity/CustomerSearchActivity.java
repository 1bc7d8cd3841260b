/*
 * Searches organizations by keyword and pages the matching members into a list, twenty at a time.
 * The presenter delivers a first page through showMembers and later pages through appendMembers,
 * and each updates the footer from the count the model reports. Tapping a result opens
 * CustomerMainActivity in details mode for that member's id and name.
 */
package com.melverel.proxy.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melverel.proxy.customer.adapter.OrganizationSearchAdapter;
import com.melverel.proxy.customer.api2.CustomerListApiImpl;
import com.melverel.proxy.customer.contract.CustomerContract;
import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.presenter.OrganizationPresenter;
import com.melverel.proxy.main.activity.SearchBaseActivity;
import com.melverel.proxy.util.ListViewUtils;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.util.RefreshHelper;

/**
 * 搜索
 */
public class CustomerSearchActivity extends SearchBaseActivity implements CustomerContract.CustomerListView {

    /**
     * Assigned only through setPresenter. createAdapter builds an OrganizationPresenter without
     * keeping the reference itself.
     */
    private CustomerContract.CustomerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxViews.debounceItemClicks(mListView, event -> {
            if (!NetworkUtil.checkNetwork(CustomerSearchActivity.this)) {
                return;
            }
            int position = event.position();
            // Positions outside the adapter's current item range are ignored.
            if (position >= 0 && position < adapter.getCount()) {
                CustomerMemberListModel.CustomerMember item = ((OrganizationSearchAdapter)
                        adapter).getItem(position);
                // The member's getEtId value is passed as the organization id, with the header
                // shown.
                CustomerMainActivity.start(CustomerSearchActivity.this, item.getEtId(), item.getName(), true);
            }
        });
    }

    @Override
    protected void initViews() {
        // This adapter is the one that showMembers, appendMembers and the click handler rely on,
        // the handler casting it to OrganizationSearchAdapter.
        adapter = new OrganizationSearchAdapter(this);
    }

    @Override
    protected void createAdapter() {
        CustomerListApiImpl impl = new CustomerListApiImpl(this);
        new OrganizationPresenter(this, impl);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerSearchActivity.class);
        intent.putExtra("searchMainActivity_module", 2);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showList(CustomerListModel model) {

    }

    @Override
    public void appendList(CustomerListModel model) {

    }

    @Override
    public void showMembers(CustomerMemberListModel model) {
        stopLoading();
        // On success the list is replaced, the keyword is set as the adapter's label, the view
        // scrolls to the top and the history view is hidden. On failure only the server message is
        // toasted and the previous list stays.
        if (model.getState()) {
            adapter.setLabel(keyword);
            adapter.setItems(model.getMembers());
            ListViewUtils.scrollToTop(mListView);
            updateFooterState(model.getCount());
            hideHistoryFragment();
        } else {
            ToastUtils.showText(this, model.getMessage());
        }
    }

    @Override
    public void appendMembers(CustomerMemberListModel model) {
        stopLoading();
        if (model.getState()) {
            adapter.addItems(model.getMembers());
            updateFooterState(model.getCount());
        } else {
            // A failed page puts the footer back to RESET before the error is shown.
            mListView.setState(ListViewExtensionFooter.ScrollState.RESET);
            ToastUtils.showText(this, model.getMessage());
        }
    }

    @Override
    public void showLoading(boolean refreshing) {
        // true shows the loading indicator and false hides it.
        if (refreshing) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setPresenter(CustomerContract.CustomerPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onRefresh() {
        // Refresh is cancelled when offline or when the keyword is empty. Otherwise the
        // offset is reset and the first page is reloaded.
        if (!NetworkUtil.checkNetwork(this) || TextUtils.isEmpty(keyword)) {
            RefreshHelper.setRefreshing(false, mRefreshLayout);
        } else {
            // Offset 0 with a page size of 20 requests the first twenty matches again.
            loadedCount = 0;
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // loadedCount is the offset and 20 is the page size. For example, with loadedCount at 40
        // the call asks for 20 items starting at offset 40.
        presenter.loadPage(keyword, loadedCount, 20);
    }
}
