package com.melverel.proxy.ticket.net;

import android.content.Context;

import com.d.a.a.p;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.ticket.net.request.CustomerCallback;
import com.melverel.proxy.ticket.net.request.CustomerDetailRequest;
import com.melverel.proxy.ticket.net.request.RecordLogRequest;

public class TicketRequest {
    Context context;
    CustomerCallback callback;
    public static int pageSize = 20;

    public TicketRequest(Context context, CustomerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void searchTickets(String keyword, String myTag, int limit, String sign, String tagKey,
                              String tagValue, String line, long startTime, long endTime) {
        // This overwrites the shared static page size, so every instance sees the last limit
        // requested.
        TicketRequest.pageSize = limit;
        p params = new p();
        params.a("search", keyword);
        // Times arrive in milliseconds and are sent as truncated seconds, so 1700000000999 becomes
        // 1700000000.
        params.a("stime", startTime / 1000);
        params.a("etime", endTime / 1000);
        params.a("l", myTag);
        params.a("limit", limit);
        params.a("start", sign);
        // The parameter name comes from the caller, not from a fixed key.
        params.a(tagKey, tagValue);
        params.a("line", line);
        new RecordLogRequest(params, context, callback).execute(BaseRequest.RequestMethod.Get);
    }

    public void loadDetail(String et_id) {
        p params = new p();
        params.a("et_id", et_id);
        new CustomerDetailRequest(params, context, callback).execute(BaseRequest.RequestMethod.Get);
    }

}
