/*
 * Callback surface for loading a ticket: the host activity, a TicketDetail result or an exception,
 * and a way to close the view.
 */
package com.melverel.proxy.ticket.view;

import android.support.v7.app.AppCompatActivity;

import com.melverel.proxy.ticket.model.TicketDetail;

public interface LoadView {
    AppCompatActivity getActivity();
    void onResult(TicketDetail response);
    void onError(Exception ex);
    void finishView();
}
