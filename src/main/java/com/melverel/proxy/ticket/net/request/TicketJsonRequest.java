/*
 * Sends a ticket id together with a JSON payload to the transit coupon detail endpoint. The
 * outcome reaches the given listener.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.BaseRequest;

public class TicketJsonRequest {
    private Context context;
    private TicketJsonListener callback;

    public TicketJsonRequest(Context context, TicketJsonListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void submitJson(String ticketId, String json_ticket) {
        RequestParams params = new RequestParams();
        params.put("id", ticketId);
        // Because the request uses GET, the JSON is carried as a query parameter.
        params.put("json", json_ticket);
        new TransitCouponDetailRequest(params, context, callback).request(BaseRequest.RequestMethod.Get);
    }
}
