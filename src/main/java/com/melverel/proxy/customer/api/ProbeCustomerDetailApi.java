/*
 * Fetches probe customer details with a GET to the api_probe_customer_detail URL and reads the
 * body into an ApplyModel, the same type that IgnoreApplyApi returns.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.ticket.model.ApplyModel;
import com.melverel.proxy.util.HttpHelper;

public class ProbeCustomerDetailApi extends ApiRequest<ApplyModel> {

    /**
     * get a result when onSuccess
     */
    @Override
    protected ApplyModel parseResponse(int statusCode, String response) {
        return decodeSuccess(statusCode, response);
    }


    /**
     * get a result when onFailure
     */
    @Override
    protected ApplyModel parseCachedResponse(int statusCode, String response) {
        return decodeFailure(statusCode, response);
    }

    /**
     * Takes only a Context; no request parameters are passed to the base request.
     */
    public ProbeCustomerDetailApi(Context context) {
        super(context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Get;
    }

    /**
     * parseResponse and parseCachedResponse lead to two decode methods with identical bodies. Each
     * makes a new ApplyModel, calls parse on the body and returns that instance.
     */
    protected ApplyModel decodeSuccess(int statusCode, String response) {
        ApplyModel customerOpenModel = new ApplyModel();
        customerOpenModel.parse(response);
        return customerOpenModel;
    }

    protected ApplyModel decodeFailure(int statusCode, String response) {
        ApplyModel customerOpenModel = new ApplyModel();
        customerOpenModel.parse(response);
        return customerOpenModel;
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.api_probe_customer_detail);
    }
}
