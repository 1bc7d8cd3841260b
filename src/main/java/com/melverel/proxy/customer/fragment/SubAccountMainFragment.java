/*
 * Lists sub-accounts and lets the user filter them by status and date range, open one for details,
 * or start adding a new one. Each request goes through presenter.onListLoaded with the current
 * status filter and time range. onListResult fills the adapter, updates the title and toggles the
 * empty view. One status choice in the filter header toggles a child ChoiceTimeFragment, whose
 * onTimeSelected stores the range and reloads. Pull-to-refresh and LoadEvent, posted by
 * SubAccountAddFragment after a successful save, both end in onRefresh.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.activity.OpenSubsystemActivity;
import com.melverel.proxy.customer.adapter.SubAccountAdapter;
import com.melverel.proxy.customer.event.LoadEvent;
import com.melverel.proxy.customer.subaccount.activity.SubAccountDetailActivity;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.fragment.AccountBaseFragment;
import com.melverel.proxy.customer.view.SubAccountFilterHeaderView;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.ListViewUtils;
import com.melverel.proxy.util.TimeFormatter;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.ticket.util.TimeSelectView.ChoiceTimeFragment;
import com.melverel.proxy.view.EmptyViewStub;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;
import com.melverel.view.ptr.util.RefreshHelper;

import java.util.Date;

/**
 * 子账户记录
 */
public class SubAccountMainFragment extends AccountBaseFragment implements SubAccountFilterHeaderView.OnAccountHeaderClickListener, ChoiceTimeFragment.TimeListener, SwipeRefreshLayout.RefreshListener {

    @BindView(R.id.list_view)
    ListViewExtensionFooter mListView;
    @BindView(R.id.sub_header)
    SubAccountFilterHeaderView mFilterHeaderView;   // 头部
    @BindView(R.id.pull_to_refresh_view)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_time_header_layout)
    View mTimeHeaderLayout;
    @BindView(R.id.tv_time)
    TextView mTextTime;
    @BindView(R.id.empty_view)
    EmptyViewStub mEmptyViewStub;

    private SubAccountAdapter adapter;
    private ChoiceTimeFragment timeFragment;
    /**
     * A time range of 0/0 means no range. The keyword from ChoiceTimeFragment goes only to the
     * detail screen and back into the picker, not to the list request.
     */
    private int statusFilter = 0;
    private long startTime = 0;
    private long endTime = 0;
    private String keyword = "";

    public static SubAccountMainFragment newInstance() {
        return new SubAccountMainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_of_sub_account;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EventBusUtils2.register(this);
        setupViews();
        // Tapping the empty view opens the add screen under the same checks as the menu item.
        RxViews.debounceClicks(mEmptyViewStub, v -> openAddSubAccount());
    }

    private void setupViews() {
        setHasOptionsMenu(true);

        adapter = new SubAccountAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);
        // The first load passes loading=true; pull-to-refresh passes false.
        loadData(true);

        mFilterHeaderView.setOnClickAccountHeaderListener(this);
        mRefreshLayout.setOnRefreshListener(this);

        RxViews.debounceItemClicks(mListView, event -> {
            int position = event.position();
            // Checks the position against the adapter and the network before opening the detail
            // screen with the current filters.
            if (position >= 0 && position < adapter.getCount() && NetworkUtil.checkNetwork(getActivity())) {
                SubAccountDetailActivity.startDetail(getActivity(), adapter.getItem(position).getUserId(), statusFilter, startTime, endTime, keyword);
            }
        });
    }

    private void loadData(boolean loading) {
        // With no network or no presenter the request is skipped silently; onRefresh stops the
        // spinner itself when the network check fails.
        if (NetworkUtil.checkNetwork(getActivity()) && presenter != null) {
            presenter.onListLoaded(loading, statusFilter, startTime, endTime);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Id 111 is assigned here and matched in onOptionsItemSelected.
        MenuItem add = menu.add(Menu.NONE, 111, Menu.NONE, getString(R.string.open_sub_label));
        add.setIcon(ContextCompat.getDrawable(getActivity(),R.mipmap.ic_menu_add));
        MenuItemCompat.setShowAsAction(add,MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 111) {
            openAddSubAccount();
        }
        return super.onOptionsItemSelected(item);
    }

    private void openAddSubAccount() {
        // Either LoginHelper check returning true is enough to open OpenSubsystemActivity.
        if (LoginHelper.checkCarStatus(getActivity()) || LoginHelper.checkCarStatus(getActivity(), 200L)) {
            OpenSubsystemActivity.start(getActivity());
        }
    }

    @Override
    public void onListResult(SubAccountList subAccountModels) {
        // The spinner and empty view are updated whether or not the request succeeded. The title
        // changes only for a successful result with a positive count, so otherwise it keeps its
        // previous text.
        RefreshHelper.setRefreshing(false, mRefreshLayout);
        if (subAccountModels.isSuccess()) {
            ListViewUtils.scrollToTop(mListView);
            adapter.setItems(subAccountModels.getSubAccounts());
            if (subAccountModels.getCount() > 0) {
                getActivity().setTitle(getString(R.string.sub_account_count_sum_title, subAccountModels.getCount()));
            }
        } else {
            ToastUtils.showText(getActivity(), subAccountModels.getMessage());

        }
        if(subAccountModels.getCount()>0){
            mEmptyViewStub.setVisibility(View.GONE);
        }else {
            mEmptyViewStub.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemSelected(int accountStatusId) {
        // Status 3 does not filter: it shows or hides the time picker and leaves statusFilter as
        // it was. Any other id becomes the filter and display mode, then reloads.
        if (accountStatusId == 3) {
            toggleTimeChoice();
        } else {
            hideTimeChoice();
            statusFilter = accountStatusId;
            adapter.setDisplayMode(accountStatusId);
            loadData(true);
        }
    }

    /**
     * SubAccountAddFragment posts this after a save, so the list picks up the new entry.
     */
    public void onEventMainThread(LoadEvent event) {
        if (event != null) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // loadData would skip the request without a network, so the spinner is stopped here rather
        // than waiting for onListResult.
        if (NetworkUtil.checkNetwork(getActivity())) {
            loadData(false);
        } else {
            RefreshHelper.setRefreshing(false, mRefreshLayout);
        }
    }

    @Override
    public void onTimeSelected(long startTime, long endTime, String keyword) {
        hideTimeChoice();
        this.startTime = startTime;
        this.endTime = endTime;
        this.keyword = keyword;
        // 0/0 clears the range and hides the header row; otherwise the row shows both dates joined
        // by "至".
        if (startTime == 0 && endTime == 0) {
            mTimeHeaderLayout.setVisibility(View.GONE);
            mFilterHeaderView.setTimeColor(false);
        } else {
            mTextTime.setText(TimeFormatter.getInstance().dateFormat.format(new Date(startTime)) + "至" + TimeFormatter.getInstance().dateFormat.format(new Date(endTime)));
            mFilterHeaderView.setTimeColor(true);
            mTimeHeaderLayout.setVisibility(View.VISIBLE);
        }
        loadData(true);
    }

    @Override
    public void onTimeCleared() {
        hideTimeChoice();
    }

    /**
     * timeFragment is non-null only while the picker is shown, so calls alternate between creating
     * a picker and hiding it.
     */
    private void toggleTimeChoice() {
        try {
            if (timeFragment == null) {
                showTimeChoice();
            } else {
                hideTimeChoice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The time colour is reset only when no range is active. Nulling timeFragment makes the next
     * showTimeChoice build a fresh picker seeded with the current range and keyword.
     */
    private void hideTimeChoice() {
        if (startTime == 0 && endTime == 0) {
            mFilterHeaderView.setTimeColor(false);
        }
        if (timeFragment != null) {
            try {
                getChildFragmentManager().beginTransaction().hide(timeFragment).commit();
                timeFragment = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The picker replaces whatever is in choice_time_container under a fixed tag. The listener
     * routes onTimeSelected and onTimeCleared back to this fragment.
     */
    private void showTimeChoice() {
        try {
            if (timeFragment == null) {
                timeFragment = ChoiceTimeFragment.newInstance(startTime, endTime, keyword);
                getChildFragmentManager().beginTransaction().replace(R.id.choice_time_container, timeFragment, "ChoiceTimeFragment").commit();
            }
            timeFragment.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
