/*
 * A base listener with no-op handlers for a ticket detail response. isCancelled returning true
 * suppresses only error delivery.
 */
package com.melverel.proxy.ticket.net.request;

import com.melverel.proxy.ticket.model.TicketDetailResponse;

public class TicketJsonListener {
    public boolean isCancelled() {
        return false;
    }

    public void onError(Exception e) {

    }

    public void onResult(TicketDetailResponse response) {
    }
}
