/*
 * Loads the probe list with a GET to the api_get_probe_list URL and turns the body into a
 * CustomerListModel, the model that GetCustomersListApi also uses.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.util.HttpHelper;

public class GetProbeListApi extends ApiRequest<CustomerListModel> {

    /**
     * get a result when onSuccess
     */
    @Override
    protected CustomerListModel parseResponse(int statusCode, String response) {
        return decodeSuccess(statusCode, response);
    }


    /**
     * get a result when onFailure
     */
    @Override
    protected CustomerListModel parseCachedResponse(int statusCode, String response) {
        return decodeFailure(statusCode, response);
    }

    /**
     * Built from a Context only; no request parameters are passed here.
     */
    public GetProbeListApi(Context context) {
        super(context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Get;
    }

    /**
     * Makes a new model per call, fills it with parse and returns it. decodeFailure repeats these
     * steps, so the success and cached-response hooks give the same kind of result from the same
     * body.
     */
    protected CustomerListModel decodeSuccess(int statusCode, String response) {
        CustomerListModel customerLists = new CustomerListModel();
        customerLists.parse(response);
        return customerLists;
    }

    protected CustomerListModel decodeFailure(int statusCode, String response) {
        CustomerListModel customerLists = new CustomerListModel();
        customerLists.parse(response);
        return customerLists;
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.api_get_probe_list);
    }
}
