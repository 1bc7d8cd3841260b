/*
 * Requests a cost log detail and parses the body into a TicketDetail. The result, or any failure,
 * is posted to a CostLogDetailListener on the Handler's thread. Parse failures and HTTP failures
 * share one error path.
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

public class CostLogDetailCallRequest extends ApiRequest {
    private Context context5;
    /**
     * The Handler is created on the constructing thread and posts the listener calls back to it.
     */
    private Handler handler = new Handler();
    private CostLogDetailListener callback;

    public CostLogDetailCallRequest(RequestParams params, Context context, CostLogDetailListener callback) {
        super(params, context);

        this.context5 = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        try {
            TicketDetail response = new TicketDetail(context5, responseString);
            // isCancelled is consulted only on the error path; the result is posted without
            // checking it.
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

        // Status 0 is delivered as an IOException; other codes are delivered as a plain Exception
        // carrying the response text.
        if (statusCode == 0) {

            e = new IOException(responseString);
        }
        notifyError(e);
    }

    private void notifyError(Exception e) {
        // Errors are skipped when the listener is missing or cancelled.
        if (callback == null || callback.isCancelled()) {
            return;
        }

        handler.post(() -> callback.onError(e));
    }
}
