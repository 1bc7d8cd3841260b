/*
 * Fetches the industry list from the get_industry endpoint, caches it when it is usable, and posts
 * it to the callback.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.ticket.model.LevelListResponse;
import com.melverel.proxy.util.JobParamsStore;

public class IndustryRequest extends BaseTicketRequest {

    public IndustryRequest(RequestParams params, Context context, IndustryCallback callback) {
        super(params, context, callback);
    }

    @Override
    public String getUrl() {
        StringBuffer url = new StringBuffer(super.getUrl());
        url.append("get_industry");
        return url.toString();
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        super.onSuccess(statusCode, responseString);

        try {
            LevelListResponse valueGetter = new LevelListResponse(responseString);
            // Only a reply with a successful state and at least one top-level name is cached, so
            // an empty or failed reply never overwrites the cache. Such a reply is still passed to
            // the callback.
            if (valueGetter.getState() && valueGetter.getLevelOneNames().size() > 0) {
                JobParamsStore.writeJobParams(responseString);
            }

            handler.post(() -> callback.onResult(valueGetter));
        } catch (Exception e) {
            dispatchError(e);
        }
    }
}
