/*
 * Drives a paged, filtered list of ticket records in pages of 20. The filter fields (keyword, time
 * range, filterType, recordType, userId) go into every searchTickets call. data holds the
 * accumulated TicketLogResponse and its paging offset: reload and refreshFirstPage set the offset
 * to 0, and the load-more listener adds 20. Each successful reply goes through onDataLoaded, which
 * replaces or extends the rows, refreshes the adapter, and writes an HTML summary into the empty
 * view. The summary variant depends on recordType, filterType, TicketRecordActivity.isIncomeRecord
 * and LoginHelper.isSailer. Item clicks open a screen chosen from the clicked row's fields.
 */
package com.melverel.proxy.ticket.presenter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.ticket.activity.OrinizeTurnDetailsActivity;
import com.melverel.proxy.ticket.activity.RenawalRecordActivity;
import com.melverel.proxy.ticket.activity.SellDetailsActivity;
import com.melverel.proxy.ticket.activity.TicketRecordActivity;
import com.melverel.proxy.ticket.activity.TransferTicketRecordActivity;
import com.melverel.proxy.ticket.model.ContactInfo;
import com.melverel.proxy.ticket.model.TicketLogResponse;
import com.melverel.proxy.ticket.net.TicketRequest;
import com.melverel.proxy.ticket.net.request.CustomerCallback;
import com.melverel.proxy.ticket.view.TicketListView;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.DateHelper;
import com.melverel.proxy.util.ListViewUtils;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.ListViewExtensionFooter;

public class TicketListPresenter implements
        AdapterView.OnItemClickListener {

    private TicketListView view;
    /**
     * Starts empty with offset 0 and count 0. A first-page reply replaces it entirely, and its
     * default offset of 0 keeps the paging state consistent.
     */
    private TicketLogResponse data = new TicketLogResponse();
    /**
     * Compared as strings: "0", "1" and "2" select the summary variant.
     */
    public String recordType = "0";
    private Activity activity;
    private TicketRequest requester;

    public String keyword = "";
    public long startTime = 0;
    public long endTime = 0;
    /**
     * Both "-1" and "0" count as no filter when choosing a summary.
     */
    public String filterType = "-1";
    public String userId = "";

    public CustomerCallback listener = new CustomerCallback() {
        @Override
        public void onResult(TicketLogResponse luse) {
            super.onResult(luse);
            // A reply arriving after the view parts are gone is ignored entirely.
            if (activity == null || view == null || view.getEmptyView() == null || view.getListView() == null) {
                return;
            }

            // On a failed state the rows and footer are left as they were and only the message is
            // shown.
            if (luse.getState()) {

                // Must run before the footer check, because at offset 0 it swaps data for the
                // reply, and the check reads data's offset.
                onDataLoaded(luse);
                view.hideLoading();

                // The footer stays available only when count exceeds the loaded offset plus one
                // page. For example, count 45 with offset 20 gives 45 > 40, so it resets.
                if (luse.getCount() > data.getDetail() + 20) {
                    ((ListViewExtensionFooter) view.getListView()).setState(ListViewExtensionFooter.ScrollState.RESET);
                } else {
                    ((ListViewExtensionFooter) view.getListView()).setState(ListViewExtensionFooter.ScrollState.HIDE);
                }

                // The empty container appears only when the server reports 0 and the adapter also
                // holds no rows.
                if (luse.getCount() == 0 && view.getAdapter().getCount() == 0) {
                    showEmpty();
                } else {
                    hideEmpty();
                }

            } else {
                view.hideLoading();
                ToastUtils.showText(activity, luse.getMessage());
            }
        }

        @Override
        public void onError(Exception e) {
            // Hides the spinner and footer. data's offset is left unchanged, including any
            // increase already made by load-more.
            if (activity != null && view != null) {
                view.hideLoading();
                ((ListViewExtensionFooter) view.getListView()).setState(ListViewExtensionFooter.ScrollState.HIDE);
                ToastUtils.showText(activity, e.getMessage());
            }
        }
    };

    /**
     * getListView() is cast to ListViewExtensionFooter here and in the callbacks, so the view must
     * supply that type or a ClassCastException follows.
     */
    public TicketListPresenter(TicketListView view, Activity context,String userId) {
        this.view = view;
        activity = context;
        this.userId=userId;
        requester = new TicketRequest(context, listener);

        ((ListViewExtensionFooter) view.getListView()).setOnListViewLoadMoreListener(new ListViewExtensionFooter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When checkNetwork returns false, nothing changes and no request is sent.
                if (NetworkUtil.checkNetwork(activity)) {
                    // The offset advances before the check. With count 45 and offset 20, it
                    // becomes 40; 45 > 40, so page offset "40" is requested. With count 40, 40 >
                    // 40 fails, the footer hides, and the offset stays at 40.
                    data.setOffset(data.getDetail() + 20);
                    if (data.getCount() > data.getDetail()) {
                        ((ListViewExtensionFooter) view.getListView()).setState(ListViewExtensionFooter.ScrollState.LOADING);
                        // The first argument and the page size of 20 are fixed. The offset is sent
                        // as a decimal string.
                        requester.searchTickets("",keyword,20, data.getDetail()+"",userId,filterType,recordType,startTime,endTime);
                    } else {
                        ((ListViewExtensionFooter) view.getListView()).setState(ListViewExtensionFooter.ScrollState.HIDE);
                    }
                }
            }
        });
        view.getListView().setOnItemClickListener(this);
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
        reload();
    }

    /**
     * Changes the filter without sending a request; call reload for it to take effect.
     */
    public void setFilterTypeOnly(String filterType) {
        this.filterType = filterType;
    }

    /**
     * Like setFilterTypeOnly, this updates state only and sends no request.
     */
    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setRecordTypeAndReload(String recordType) {
        this.recordType = recordType;
        reload();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        reload();
    }

    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        reload();
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Without a network the current rows are kept and only the empty container is shown.
        if (NetworkUtil.checkNetwork(activity)) {
            // Reset first so onDataLoaded replaces the list instead of appending to it.
            data.setOffset(0);
            ListViewUtils.scrollToTop(view.getListView());
            view.showLoading();
            requester.searchTickets("",keyword,20, data.getDetail()+"",userId,filterType,recordType,startTime,endTime);
        } else {
            showEmpty();
        }
    }

    /**
     * Unlike reload, this has no network check and shows no loading indicator.
     */
    public void refreshFirstPage() {
        data.setOffset(0);
        view.getListView().smoothScrollToPosition(0);
        view.getListView().setSelection(0);
        requester.searchTickets("",keyword,20, data.getDetail()+"",userId,filterType,recordType,startTime,endTime);

    }

    /**
     * Worked choices: recordType "2" with filterType "3" gives showOnlineRate; recordType "1" with
     * filterType "-1" gives showOfflineCards; any other recordType, "0" included, gives income
     * with rate or with cards.
     */
    public void updateSummary() {

        if (recordType.equals("2")) {
            if (!filterType.equals("-1")
                    && !filterType.equals("0")) {
                showOnlineRate();
            } else {
                showOnlineIncome();
            }

        } else if (recordType.equals("1")) {
            if (!filterType.equals("-1")
                    && !filterType.equals("0")) {
                showOfflineCardsAndRate();
            } else {
                showOfflineCards();
            }
        } else {
            if (!filterType.equals("-1")
                    && !filterType.equals("0")) {
                showOnlineIncomeAndRate();
            } else {
                showOnlineIncomeAndCards();
            }
        }
    }

    /**
     * Only recordType "0", "1" or "2" writes text; any other value leaves the empty view's text
     * unchanged.
     */
    public void updateSummaryForType() {

        if (recordType.equals("0")) {

            showOnlineIncomeAndRate();
        } else if (recordType.equals("2")) {

            showOnlineRate();
        }
        if (recordType.equals("1")) {
            showOfflineCardsAndRate();
        }
    }

    /**
     * Same shape as updateSummaryForType, but it picks the variants without the rate.
     */
    public void updateSummaryForOffline() {

        if (recordType.equals("0")) {
            showOnlineIncomeAndCards();
        } else if (recordType.equals("2")) {
            showOnlineIncome();
        }
        if (recordType.equals("1")) {
            showOfflineCards();
        }
    }

    /**
     * Each summary writer does nothing when the empty view is absent. The HTML goes through
     * Html.fromHtml so the highlighted numbers render in color.
     */
    public void showOnlineIncomeAndCards() {
        if (view.getEmptyView() != null) {
            view.getEmptyView().setText(
                    Html.fromHtml("线上收入" + formatHighlight(data.getOnlineIncome()) + "元<Br/>线上销卡" + formatHighlight(data.getOnlineCard()) + "张，线下销卡" + formatHighlight(data.getOfflineCard()) + "张"));
        }
    }

    public void showOnlineIncomeAndRate() {
        if (view.getEmptyView() != null) {
            view.getEmptyView().setText(
                    Html.fromHtml("线上收入" + formatHighlight(data.getOnlineIncome()) + "元，提成比例" + formatHighlight(data.getRate()) + "<Br/>线上销卡" + formatHighlight(data.getOnlineCard()) + "张，线下销卡" + formatHighlight(data.getOfflineCard()) + "张"));
        }
    }

    public void showOnlineIncome() {
        if (view.getEmptyView() != null) {
            view.getEmptyView().setText(
                    Html.fromHtml("线上收入" + formatHighlight(data.getOnlineIncome()) + "元"));
        }
    }

    public void showOfflineCards() {
        if (view.getEmptyView() != null) {
            view.getEmptyView().setText(Html.fromHtml("线下销卡" + formatHighlight(data.getOfflineCard()) + "张"));
        }
    }

    public void showOnlineRate() {
        if (view.getEmptyView() != null) {
            view.getEmptyView().setText(Html.fromHtml("线上收入" + formatHighlight(data.getOnlineIncome()) + "元，提成比例" + formatHighlight(data.getRate())));
        }
    }

    public void showOfflineCardsAndRate() {
        if (view.getEmptyView() != null) {
            view.getEmptyView().setText(Html.fromHtml("线下销卡" + formatHighlight(data.getOfflineCard()) + "张，提成比例" + formatHighlight(data.getRate())));
        }
    }

    /**
     * Wraps the value in a font tag; string concatenation turns a null value into the text "null".
     */
    public String formatHighlight(String value) {
        return "<font color=\"#FF8C00\">" + value + "</font>";
    }

    /**
     * Sets the range directly, then sends one request through setRecordTypeAndReload rather than
     * calling setTimeRange, which would reload separately.
     */
    public void loadThisMonth(String recordType) {
        startTime = DateHelper.getMonthStart().getTime();
        endTime = DateHelper.getMonthEnd().getTime();
        setRecordTypeAndReload(recordType);
    }

    public void loadToday(String recordType) {
        startTime = DateHelper.getTodayStart().getTime();
        endTime = DateHelper.getTodayEnd().getTime();
        setRecordTypeAndReload(recordType);
    }

    public void loadThisWeek(String recordType) {
        startTime = DateHelper.getWeekStart().getTime();
        endTime = DateHelper.getWeekEnd().getTime();
        setRecordTypeAndReload(recordType);
    }

    public void loadLastMonth(String recordType) {
        startTime = DateHelper.getLastMonthStart().getTime();
        endTime = DateHelper.getLastMonthEnd().getTime();
        setRecordTypeAndReload(recordType);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * 加载数据
     */
    public void onDataLoaded(TicketLogResponse luse) {
        // When the offset is non-zero, the new rows are appended while count and the summary
        // strings stay those of the first page. When it is 0, the reply replaces data entirely.
        if (data.getDetail() != 0) {
            data.getList().addAll(luse.getList());
        } else {
            data = luse;
        }
        // The adapter is handed data's own list each time, so later appends change that same list.
        view.getAdapter().setItems(data.getList());
        view.getAdapter().notifyDataSetChanged();

        // A static flag read at load time chooses the family of summaries; a sailer login uses the
        // variants keyed on recordType only.
        if (TicketRecordActivity.isIncomeRecord) {
            if (LoginHelper.isSailer()) {
                updateSummaryForType();
            } else {
                updateSummary();
            }
        } else {
            updateSummaryForOffline();
        }
    }


    /**
     * 加载失败时，显示加载列表为空
     */
    public void showEmpty() {
        view.getContainerView().setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据时，隐藏列表为空
     */
    public void hideEmpty() {
        view.getContainerView().setVisibility(View.GONE);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Clicks inside this throttle window return early, before any screen opens.
        long value = 1000;
        // Validates the position against data's list; the parameter view shadows the field of the
        // same name.
        if (NetworkUtil.checkNetwork(activity) && data != null && position >= 0 && position < data.getList().size()) {
            ContactInfo item = data.getList().get(position);
            if (AppUtils.isClickThrottled(value)) {
                return;
            }

            // The online flag wins over log_type. Otherwise nickname holds log_type and selects
            // the screen: for example "7" opens SellDetailsActivity with log_id. A log_type with
            // no branch does nothing.
            if (item.isVerified()) {
                //线上记录
                CustomerMainActivity.start(activity, String.valueOf(item.getLevel()), item.getSummary());
            } else if ("7".equals(item.getNickname())) {
                SellDetailsActivity.start(activity, "" + item.getSequence(), "");
            } else if ("9".equals(item.getNickname())) {
                TransferTicketRecordActivity.start(activity, "" + item.getSequence());
            } else if ("8".equals(item.getNickname()) || "6".equals(item.getNickname())) {
                //缴费续费
                RenawalRecordActivity.start(activity, "" + item.getSequence(), "");
            } else if ("10".equals(item.getNickname())) {
                //机构转让
                OrinizeTurnDetailsActivity.start(activity, "" + item.getSequence());
            }
        }
    }
}
