package com.melverel.proxy.customer.api;

import android.content.Context;

import com.d.a.a.p;
import com.melverel.proxy.R;
import com.melverel.proxy.base.api.ApiRequest;
import com.melverel.proxy.base.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.util.HttpHelper;

/**
 * 转卡请求
 */
public class TurnCardRequest extends ApiRequest {
    /**
     * params is forwarded unchanged to ApiRequest; this request adds no parameters of its own.
     */
    public TurnCardRequest(p params, Context context) {
        super(params, context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Post;
    }

    @Override
    protected Object parseSuccess(int state, String json) {

        return fetchTurnCard(state, json);
    }

    protected CustomerLogModel fetchTurnCard(int state, String json) {

        return (CustomerLogModel) new CustomerLogModel().parse(json);
    }

    @Override
    protected Object parseFailure(int state, String json) {
        return fetchTurnCardCached(state, json);
    }

    protected CustomerLogModel fetchTurnCardCached(int state, String json) {
        return (CustomerLogModel) new CustomerLogModel().parse(json);
    }

    @Override
    public String getUrl() {
        // The endpoint path comes from the string resource api_subaccount_turncard.
        return HttpHelper.buildApiUrl(R.string.api_subaccount_turncard);
    }
}
