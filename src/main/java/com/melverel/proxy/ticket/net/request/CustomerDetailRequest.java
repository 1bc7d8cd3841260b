/*
 * Fetches a customer detail from /customer/detail. The base class logs the response, then this
 * class parses it into an EtDetailResponse and posts it to the CustomerCallback.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.ticket.model.EtDetailResponse;
import com.melverel.proxy.util.HttpHelper;

public class CustomerDetailRequest extends BaseTicketTaskRequest {
    public CustomerDetailRequest(RequestParams params, Context context, CustomerCallback callback) {
        super(params, context, callback);
    }

    @Override
    public String getUrl() {
        StringBuffer urlApi = new StringBuffer(HttpHelper.buildApiUrl());
        urlApi.append("/customer/detail");
        return urlApi.toString();
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        super.onSuccess(statusCode, responseString);
        // Parsing is skipped when no callback will receive the result.
        if (callback == null || callback.isCancelled()) {
            return;
        }

        try {
            final EtDetailResponse response = new EtDetailResponse();
            response.parse(responseString);
            handler.post(() -> callback.onResult(response));
        } catch (Exception e) {
            // Parse failures reach the callback through the same path as HTTP errors.
            dispatchError(e);
        }
    }
}
