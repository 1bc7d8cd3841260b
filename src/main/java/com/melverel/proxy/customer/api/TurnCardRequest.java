/*
 * POST request to the sub-account turn-card endpoint that turns its JSON reply into a
 * CustomerLogModel. Fresh and cached replies go through the same parsing, and the state code is
 * not consulted by either.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.util.HttpHelper;

/**
 * 转卡请求
 */
public class TurnCardRequest extends ApiRequest<CustomerLogModel> {
    /**
     * params and context are handed straight to ApiRequest.
     */
    public TurnCardRequest(RequestParams params, Context context) {
        super(params, context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Post;
    }

    @Override
    protected CustomerLogModel parseResponse(int state, String json) {

        return fetchTurnCard(state, json);
    }

    protected CustomerLogModel fetchTurnCard(int state, String json) {

        // A new model parses the raw JSON, and the result is cast back to CustomerLogModel.
        return (CustomerLogModel) new CustomerLogModel().parse(json);
    }

    @Override
    protected CustomerLogModel parseCachedResponse(int state, String json) {
        return fetchTurnCardCached(state, json);
    }

    protected CustomerLogModel fetchTurnCardCached(int state, String json) {
        return (CustomerLogModel) new CustomerLogModel().parse(json);
    }

    @Override
    public String getUrl() {
        // The URL is built from the api_subaccount_turncard string resource.
        return HttpHelper.buildApiUrl(R.string.api_subaccount_turncard);
    }
}
