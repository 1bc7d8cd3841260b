/*
 * Callback surface for a submission: the host activity, a TicketDetailResponse result or an
 * exception, and a way to close the view.
 */
package com.melverel.proxy.ticket.view;

import android.support.v7.app.AppCompatActivity;

import com.melverel.proxy.ticket.model.TicketDetailResponse;

public interface SubmitView {
    AppCompatActivity getActivity();
    void onResult(TicketDetailResponse response);
    void onError(Exception ex);
    void finishView();
}
