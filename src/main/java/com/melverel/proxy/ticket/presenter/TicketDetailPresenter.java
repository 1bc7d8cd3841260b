package com.melverel.proxy.ticket.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.melverel.proxy.ticket.model.EtDetailResponse;
import com.melverel.proxy.ticket.net.TicketRequest;
import com.melverel.proxy.ticket.net.request.CustomerCallback;
import com.melverel.proxy.ticket.view.FormViews;

/**
 * Loads one record through TicketRequest and writes its fields into the FormViews labels.
 */
public class TicketDetailPresenter {

    FormViews view;
    Activity activity;
    TicketRequest requester;
    /**
     * Replaced by every result delivered to resultListener.
     */
    EtDetailResponse detail = new EtDetailResponse();

    public CustomerCallback resultListener = new CustomerCallback() {
        @Override
        public void onResult(EtDetailResponse et) {
            super.onResult(et);
            // The result must be stored before showDetail, because showDetail reads only the
            // field.
            setDetail(et);
            showDetail();
        }
    };


    public TicketDetailPresenter(FormViews ticketDetailview, Activity context) {
        view = ticketDetailview;
        activity = context;
        requester = new TicketRequest(context, resultListener);
    }

    /**
     * Reads only the stored detail, never the view's current text.
     */
    public void showDetail() {
        view.getCategoryView().setText(detail.getDetail().getYunUser());
        view.getContactTimeView().setText(detail.getDetail().getIp());
        view.getRemarkView().setText(detail.getDetail().getClient());
        view.getRecommenderView().setText(detail.getDetail().getImg());
        view.getVerificationView().setText(detail.getDetail().getNote());
        view.getStartupNameView().setText(detail.getDetail().getAgent());
        // The account label depends only on whether network is null, not on its content.
        if (detail.getDetail().getNetwork() != null) {
            view.getAccountView().setText("未设置");
        } else {
            view.getAccountView().setText("已设置");
        }
        view.getLocationView().setText(detail.getDetail().getAgentNo());
        view.getAccountEditView().setText(detail.getDetail().getToUser());
    }

    /**
     * 设置网络请求
     */
    public void requestAction(String eid) {
        // The result arrives through resultListener, which stores it and redraws.
        requester.loadDetail(eid);
    }

    public void setDetail(EtDetailResponse detail) {
        this.detail = detail;
    }


    /**
     * The dialed number comes from getNote. The call starts only if CALL_PHONE is already granted;
     * otherwise nothing happens and no permission is requested here.
     */
    public void callCustomer() {
        Intent mIntent = new Intent(Intent.ACTION_CALL);
        mIntent.setData(Uri.parse("tel:" + detail.getDetail().getNote()));
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(mIntent);
        }
    }
}
