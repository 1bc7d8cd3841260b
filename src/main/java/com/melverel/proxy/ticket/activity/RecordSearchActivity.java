/*
 * Searches ticket records by keyword and opens the matching detail screen when a result is tapped.
 * The base search activity supplies the list, keyword, paging count and loading views.
 * createAdapter builds the presenter, initViews builds the list adapter, and loadData asks the
 * presenter for records 20 at a time. The presenter reports back through onLoadSuccess, which
 * replaces the list for a fresh search, and onSubmitSuccess, which appends a further page;
 * onRefresh starts over from the first record.
 */
package com.melverel.proxy.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.main.activity.SearchBaseActivity;
import com.melverel.proxy.ticket.adapter.TicketListAdapter;
import com.melverel.proxy.ticket.model.ContactInfo;
import com.melverel.proxy.ticket.model.TicketLogResponse;
import com.melverel.proxy.ticket.presenter.TicketRecordPresenter;
import com.melverel.proxy.ticket.view.TicketContract;
import com.melverel.proxy.util.ListViewUtils;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.util.RefreshHelper;

/**
 * 出票搜索页面
 */
public class RecordSearchActivity extends SearchBaseActivity implements TicketContract.Presenter {
    /**
     * Set only in createAdapter, so loadData needs that call to have happened first.
     */
    private TicketRecordPresenter presenter;
    /**
     * Stays null for sellers; every other account sends "-1" as the ticket type.
     */
    private String ticketType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!LoginHelper.isSailer()) {
            ticketType = "-1";
        }

        // Taps made with no network, or at a position outside the adapter's range, do nothing.
        RxViews.debounceItemClicks(mListView, event -> {
            if (NetworkUtil.checkNetwork(this)) {
                int i = event.position();
                if (i >= 0 && i < adapter.getCount()) {
                    ContactInfo item = (ContactInfo) adapter.getItem(i);
                    // Verified entries open the customer screen; the rest are routed by the code
                    // in their nickname, and codes not listed here are ignored. For example, an
                    // item with nickname "8" and sequence 42 opens the renewal record for id "42"
                    // with an empty line id.
                    if (item.isVerified()) {
                        CustomerMainActivity.start(this, String.valueOf(item.getLevel()), item.getSummary());
                    } else if ("7".equals(item.getNickname())) {
                        SellDetailsActivity.start(this, "" + item.getSequence(), "");
                    } else if ("9".equals(item.getNickname())) {
                        TransferTicketRecordActivity.start(this, "" + item.getSequence());
                    } else if ("8".equals(item.getNickname()) || "6".equals(item.getNickname())) {
                        RenawalRecordActivity.start(this, "" + item.getSequence(), "");
                    } else if ("10".equals(item.getNickname())) {
                        OrinizeTurnDetailsActivity.start(this, "" + item.getSequence());
                    }
                }
            }
        });
    }

    @Override
    protected void createAdapter() {
        presenter = new TicketRecordPresenter(this, this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // loadedCount comes from the base class and is reset to 0 by onRefresh to start again from
        // the beginning.
        presenter.loadRecords(keyword, ticketType, loadedCount, 20);
    }

    @Override
    protected void initViews() {
        adapter = new TicketListAdapter(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RecordSearchActivity.class);
        intent.putExtra("searchMainActivity_module", 0);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void showLoading(boolean loading) {
        // Hiding also stops the list's loading indicator, so a finished request leaves neither
        // indicator running.
        if (loading) {
            showLoading();
        } else {
            hideLoading();
            stopLoading();
        }
    }

    @Override
    public void setPresenter(TicketContract.View2 view) {

    }

    @Override
    public void onLoadSuccess(TicketLogResponse response) {
        // The page may already be closing when the response arrives; its views are then left
        // alone.
        if (!isFinishing()) {
            stopLoading();
            if (response.getState()) {
                // The keyword goes to the adapter as its label, and the list jumps to the top
                // because the previous results were replaced.
                adapter.setLabel(keyword);
                adapter.setItems(response.getList());
                ListViewUtils.scrollToTop(mListView);

                showResultCount(response.getCount());
                updateFooterState(response.getCount());
                hideHistoryFragment();
            } else {
                ToastUtils.showText(this, response.getMessage());
            }
        }
    }

    @Override
    public void onSubmitSuccess(TicketLogResponse response) {
        stopLoading();
        // A further page is appended rather than replacing the list; on failure the list footer is
        // set back to its reset state.
        if (response.getState()) {
            adapter.addItems(response.getList());
            updateFooterState(response.getCount());
        } else {
            mListView.setState(ListViewExtensionFooter.ScrollState.RESET);
            ToastUtils.showText(this, response.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // Without network or a keyword there is nothing to refresh, so only the pull-to-refresh
        // spinner is stopped.
        if (!NetworkUtil.checkNetwork(this) || TextUtils.isEmpty(keyword)) {
            RefreshHelper.setRefreshing(false, mRefreshLayout);
            return;
        }
        loadedCount = 0;
        loadData();
    }
}
