/*
 * Requests a cost log detail and builds a TicketDetail from the response. It posts the result or
 * any failure to a CostLogDetailListener through a Handler. Exceptions from parsing are reported
 * the same way as HTTP failures.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.ApiRequest;
import com.melverel.proxy.ticket.model.TicketDetail;
import com.melverel.proxy.util.HttpHelper;

import java.io.IOException;

public class CostLogDetailRequest extends ApiRequest {
    private Context context4;
    /**
     * The Handler uses the Looper of whichever thread constructs the request, so that thread
     * receives the callbacks.
     */
    private Handler handler = new Handler();
    private CostLogDetailListener callback;

    public CostLogDetailRequest(RequestParams params, Context context, CostLogDetailListener callback) {
        super(params, context);

        this.context4 = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        try {
            TicketDetail response = new TicketDetail(context4, responseString);
            // The result is posted without consulting isCancelled, unlike errors.
            handler.post(() -> callback.onResult(response));
            return;
        } catch (Exception e) {
            notifyError(e);
        }
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_cost_log_detail);
    }


    @Override
    public void onError(int statusCode, String responseString) {
        Exception e = new Exception(responseString);

        // A status of 0 produces an IOException; any other status produces a plain Exception with
        // the response text.
        if (statusCode == 0) {

            e = new IOException(responseString);
        }
        notifyError(e);
    }

    private void notifyError(Exception e) {
        // Nothing is posted when the listener is null or cancelled.
        if (callback == null || callback.isCancelled()) {
            return;
        }

        handler.post(() -> callback.onError(e));
    }
}
