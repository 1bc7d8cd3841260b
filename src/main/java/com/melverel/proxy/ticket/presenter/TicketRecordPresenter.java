/*
 * Runs record searches for a TicketContract.Presenter and routes each reply by type: 0 goes to
 * onLoadSuccess and any other value to onSubmitSuccess. loadRecords issues the search and then
 * records its fid as the type. An error only turns the loading indicator off.
 */
package com.melverel.proxy.ticket.presenter;

import android.app.Activity;

import com.melverel.proxy.ticket.model.TicketLogResponse;
import com.melverel.proxy.ticket.net.TicketRequest;
import com.melverel.proxy.ticket.net.request.CustomerCallback;
import com.melverel.proxy.ticket.view.TicketContract;

public class TicketRecordPresenter {

    TicketContract.Presenter view;
    private TicketLogResponse data;
    private Activity activity;
    /**
     * Holds the fid of the latest loadRecords call, so every reply is routed by the most recent
     * value.
     */
    private int type = 0;
    private TicketRequest requester;
    public CustomerCallback listener = new CustomerCallback() {
        // Routing reads type when the reply is handled, not when the request was sent.
        @Override
        public void onResult(TicketLogResponse cost) {
            super.onResult(cost);
            if (type == 0) {
                view.onLoadSuccess(cost);
            } else {
                view.onSubmitSuccess(cost);
            }
        }

        @Override
        public void onError(Exception e) {
            view.showLoading(false);
        }
    };

    public TicketRecordPresenter(TicketContract.Presenter forceView, Activity context) {
        view = forceView;
        data = new TicketLogResponse();
        activity = context;
        requester = new TicketRequest(activity, listener);
    }

    /**
     * 列表加载,fid为0时，那么表示下拉刷新
     *
     * @param query  关键词
     * @param filter 过滤类型
     */
    public void loadRecords(String query, String filter, int fid, int count) {
        // Fixed arguments: user id "pid", recordType "0" and a 0–0 time range; fid is sent as the
        // offset string. type is assigned only after searchTickets returns.
        requester.searchTickets(query,"",count, fid+"","pid",filter,"0",0,0);
        type = fid;
    }
}
