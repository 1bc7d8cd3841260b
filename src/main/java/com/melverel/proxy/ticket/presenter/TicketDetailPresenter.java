/*
 * Loads one EtDetailResponse by id and copies its fields into the FormViews text views.
 * requestAction starts the load. resultListener stores the reply and then calls showDetail, which
 * reads everything through detail.getDetail(). callCustomer dials the mobile number of whichever
 * detail is currently held. Before any reply, detail is a freshly constructed EtDetailResponse, so
 * calling showDetail or callCustomer early works on that instance.
 */
package com.melverel.proxy.ticket.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.melverel.proxy.ticket.model.EtDetailResponse;
import com.melverel.proxy.ticket.net.TicketRequest;
import com.melverel.proxy.ticket.net.request.CustomerCallback;
import com.melverel.proxy.ticket.view.FormViews;

public class TicketDetailPresenter {

    FormViews view;
    Activity activity;
    TicketRequest requester;
    /**
     * Replaced as a whole by setDetail on each reply; it is never merged.
     */
    EtDetailResponse detail = new EtDetailResponse();

    public CustomerCallback resultListener = new CustomerCallback() {
        @Override
        public void onResult(EtDetailResponse et) {
            super.onResult(et);
            // Must come before showDetail, which reads the stored field rather than the argument.
            setDetail(et);
            showDetail();
        }
    };


    public TicketDetailPresenter(FormViews ticketDetailview, Activity context) {
        view = ticketDetailview;
        activity = context;
        requester = new TicketRequest(context, resultListener);
    }

    public void showDetail() {
        // View names and getter names do not line up (for example, the category view shows
        // getEtId), so check both sides when changing a mapping.
        view.getCategoryView().setText(detail.getDetail().getEtId());
        view.getContactTimeView().setText(detail.getDetail().getLocation());
        view.getRemarkView().setText(detail.getDetail().getIndustry());
        view.getRecommenderView().setText(detail.getDetail().getStime());
        view.getVerificationView().setText(detail.getDetail().getMobile());
        view.getStartupNameView().setText(detail.getDetail().getYunNameStr());
        // The account label shows whether a person name is set (the parser gives "" when none is).
        if (TextUtils.isEmpty(detail.getDetail().getPersonName())) {
            view.getAccountView().setText("未设置");
        } else {
            view.getAccountView().setText("已设置");
        }
        view.getLocationView().setText(detail.getDetail().getExpensesRecord());
        view.getAccountEditView().setText(detail.getDetail().getDesc());
    }

    /**
     * 设置网络请求
     */
    public void requestAction(String eid) {
        // The reply reaches the views only through resultListener, which stores it and redraws.
        requester.loadDetail(eid);
    }

    public void setDetail(EtDetailResponse detail) {
        this.detail = detail;
    }


    /**
     * The dialed number comes from getMobile. The call starts only if CALL_PHONE is already granted;
     * otherwise nothing happens and no permission is requested here.
     */
    public void callCustomer() {
        // The number is read when the method runs, so it reflects the most recent reply.
        Intent mIntent = new Intent(Intent.ACTION_CALL);
        mIntent.setData(Uri.parse("tel:" + detail.getDetail().getMobile()));
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(mIntent);
        }
    }
}
