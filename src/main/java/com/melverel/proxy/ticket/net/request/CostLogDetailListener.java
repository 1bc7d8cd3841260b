/*
 * A base listener with no-op methods. When isCancelled returns true, the request classes do not
 * deliver errors.
 */
package com.melverel.proxy.ticket.net.request;

import com.melverel.proxy.ticket.model.TicketDetail;

public class CostLogDetailListener {
    public boolean isCancelled() {
        return false;
    }

    public void onError(Exception e) {

    }

    public void onResult(TicketDetail todoDetailResponse) {
    }
}
