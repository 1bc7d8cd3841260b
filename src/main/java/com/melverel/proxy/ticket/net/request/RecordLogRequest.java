/*
 * Runs a ticket log search against the record_log url, parses the body into a TicketLogResponse
 * and posts it to the CustomerCallback.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.ticket.model.TicketLogResponse;
import com.melverel.proxy.util.HttpHelper;

public class RecordLogRequest extends BaseTicketTaskRequest {
    public RecordLogRequest(RequestParams params, Context context, CustomerCallback callback) {
        super(params, context, callback);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.record_log);
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        super.onSuccess(statusCode, responseString);
        // Nothing is parsed when the callback is missing or cancelled.
        if (callback == null || callback.isCancelled()) {
            return;
        }

        try {
            TicketLogResponse response = new TicketLogResponse();
            response.parse(responseString);
            handler.post(() -> callback.onResult(response));
        } catch (Exception e) {
            // A parse failure is reported as status 0, so the callback gets an IOException
            // carrying the localized parse error text instead of the original exception.
            onError(0, context.getString(R.string.parse_exception));
        }
    }
}
