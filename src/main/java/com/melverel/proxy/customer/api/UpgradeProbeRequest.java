/*
 * POST request to the probe-upgrade endpoint whose reply is parsed into a CustomerBaseModel. It
 * carries no RequestParams of its own. Fresh and cached replies parse the same way, without using
 * the state code.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerBaseModel;
import com.melverel.proxy.util.HttpHelper;

/**
 * 升级客户
 */
public class UpgradeProbeRequest extends ApiRequest<CustomerBaseModel> {

    public UpgradeProbeRequest(Context context) {
        super(context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Post;
    }

    @Override
    protected CustomerBaseModel parseResponse(int state, String json) {
        return fetchUpgradeProbe(state, json);
    }

    protected CustomerBaseModel fetchUpgradeProbe(int state, String json) {

        // parse is called on a new model, and its result is cast back to CustomerBaseModel.
        return (CustomerBaseModel) new CustomerBaseModel().parse(json);
    }

    @Override
    protected CustomerBaseModel parseCachedResponse(int state, String json) {
        return fetchUpgradeProbeCached(state, json);
    }

    protected CustomerBaseModel fetchUpgradeProbeCached(int state, String json) {
        return (CustomerBaseModel) new CustomerBaseModel().parse(json);
    }

    @Override
    public String getUrl() {
        // The URL comes from the api_upgrade_probe string resource.
        return HttpHelper.buildApiUrl(R.string.api_upgrade_probe);
    }
}
