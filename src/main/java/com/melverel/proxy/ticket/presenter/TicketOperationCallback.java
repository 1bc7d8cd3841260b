/*
 * Single hook through which a presenter is given a URL and a JSON body to submit.
 */
package com.melverel.proxy.ticket.presenter;

public interface TicketOperationCallback {

    void onResult(String url, String json);
}
