/*
 * Sends the transit coupon detail request and logs the raw response. It parses the response into a
 * TicketDetailResponse and posts the result or failure to a TicketJsonListener through a Handler.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.ApiRequest;
import com.melverel.proxy.ticket.model.TicketDetailResponse;
import com.melverel.proxy.util.HttpHelper;
import com.melverel.proxy.util.PrettyLog;

import java.io.IOException;

public class TransitCouponDetailRequest extends ApiRequest {
    private TicketJsonListener callback;
    private Context context6;
    /**
     * The Handler attaches to the constructing thread's Looper, so that thread receives the
     * callbacks.
     */
    private Handler handler = new Handler();

    public TransitCouponDetailRequest(RequestParams params, Context context, TicketJsonListener callback) {
        super(params, context);
        this.callback = callback;
        this.context6 = context;
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        try {
            PrettyLog.info("ObserverBaseBusiness", "responseString " + responseString);
            // Any exception from building the response is reported through notifyError, the same
            // path as an HTTP failure.
            TicketDetailResponse response = new TicketDetailResponse(context6, responseString);
            handler.post(() -> callback.onResult(response));
            return;
        } catch (Exception e) {
            notifyError(e);
        }
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_transit_coupon_detail);
    }


    @Override
    public void onError(int statusCode, String responseString) {
        Exception e = new Exception(responseString);

        // Status 0 is turned into an IOException; other codes give a plain Exception with the
        // response text.
        if (statusCode == 0) {

            e = new IOException(responseString);
        }
        notifyError(e);
    }

    private void notifyError(Exception e) {
        // Errors are not posted to a null or cancelled listener.
        if (callback == null || callback.isCancelled()) {
            return;
        }

        handler.post(() -> callback.onError(e));
    }
}
