/*
 * Sends cost log detail queries as GET requests, all reporting to one listener. queryByLine adds a
 * line parameter and goes through CostLogDetailCallRequest; queryById sends only the id through
 * CostLogDetailRequest. Both requests use the same url resource.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.BaseRequest;

public class CostLogRequest {
    private Context context;
    private CostLogDetailListener callback;

    public CostLogRequest(Context context, CostLogDetailListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void queryByLine(String ticketId, String myLine) {
        RequestParams params = new RequestParams();
        params.put("id", ticketId);
        params.put("line", myLine);
        new CostLogDetailCallRequest(params, context, callback).request(BaseRequest.RequestMethod.Get);
    }


    public void queryById(String ticketId) {
        RequestParams params = new RequestParams();
        params.put("id", ticketId);
        new CostLogDetailRequest(params, context, callback).request(BaseRequest.RequestMethod.Get);
    }
}
