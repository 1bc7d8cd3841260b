/*
 * Builds query parameters for ticket searches and customer detail lookups and sends each as a GET
 * request. Results and errors all go to the CustomerCallback given at construction. Search results
 * come through RecordLogRequest and detail results through CustomerDetailRequest.
 */
package com.melverel.proxy.ticket.net;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.ticket.net.request.CustomerCallback;
import com.melverel.proxy.ticket.net.request.CustomerDetailRequest;
import com.melverel.proxy.ticket.net.request.RecordLogRequest;

public class TicketRequest {
    Context context;
    CustomerCallback callback;
    /**
     * This is static, so the last limit passed to any search is seen by every instance.
     */
    public static int pageSize = 20;

    public TicketRequest(Context context, CustomerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void searchTickets(String keyword, String myTag, int limit, String sign, String tagKey,
                              String tagValue, String line, long startTime, long endTime) {
        TicketRequest.pageSize = limit;
        RequestParams params = new RequestParams();
        params.put("search", keyword);
        // Start and end times arrive in milliseconds and are sent in seconds; for example, 1500000
        // becomes 1500 by integer division.
        params.put("stime", startTime / 1000);
        params.put("etime", endTime / 1000);
        params.put("l", myTag);
        params.put("limit", limit);
        params.put("start", sign);
        // The tag parameter's name is chosen by the caller, so tagKey must not collide with the
        // fixed keys above or it replaces them.
        params.put(tagKey, tagValue);
        params.put("line", line);
        new RecordLogRequest(params, context, callback).request(BaseRequest.RequestMethod.Get);
    }

    public void loadDetail(String et_id) {
        RequestParams params = new RequestParams();
        params.put("et_id", et_id);
        new CustomerDetailRequest(params, context, callback).request(BaseRequest.RequestMethod.Get);
    }

}
