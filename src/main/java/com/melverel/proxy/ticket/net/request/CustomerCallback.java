/*
 * A base callback with empty handlers for ticket log and customer detail results. If isCancelled
 * returns true, results and errors are not delivered.
 */
package com.melverel.proxy.ticket.net.request;

import com.melverel.proxy.ticket.model.EtDetailResponse;
import com.melverel.proxy.ticket.model.TicketLogResponse;

public class CustomerCallback {
    public boolean isCancelled() {
        return false;
    }

    public void onError(Exception e) {

    }

    public void onResult(TicketLogResponse response) {
    }

    public void onResult(EtDetailResponse response) {
    }
}
