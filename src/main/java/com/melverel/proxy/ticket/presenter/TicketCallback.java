/*
 * Declares the two query triggers that TicketCallPresenter implements.
 */
package com.melverel.proxy.ticket.presenter;

public interface TicketCallback {

    void onResult(String pid, String orgId);

    void onMessage(String pid);

}
