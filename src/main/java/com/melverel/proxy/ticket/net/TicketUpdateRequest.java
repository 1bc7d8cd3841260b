/*
 * Loads the industry list in one of two ways: from the server, optionally sending a version, or
 * from a local cache on a background task. Both ways report to the same IndustryCallback.
 */
package com.melverel.proxy.ticket.net;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.ticket.net.request.IndustryCacheLoader;
import com.melverel.proxy.ticket.net.request.IndustryCallback;
import com.melverel.proxy.ticket.net.request.IndustryRequest;

public class TicketUpdateRequest {
    Context context;
    IndustryCallback callback;

    public TicketUpdateRequest(Context context, IndustryCallback callback) {

        this.context = context;
        this.callback = callback;
    }

    public void checkVersion(String version) {
        RequestParams params = new RequestParams();
        // A null or empty version is left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(version)) {
            params.add("version", version);
        }
        new IndustryRequest(params, context, callback).request(BaseRequest.RequestMethod.Post);
    }

    public void loadIndustry() {
        new IndustryCacheLoader(context, callback).execute2();
    }
}
