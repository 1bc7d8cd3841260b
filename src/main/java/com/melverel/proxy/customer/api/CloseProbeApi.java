/*
 * Sends a POST to the api_close_probe URL and turns the response body into a CustomerEtModel.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerEtModel;
import com.melverel.proxy.util.HttpHelper;

public class CloseProbeApi extends ApiRequest<CustomerEtModel> {

    /**
     * get a result when onSuccess
     */
    @Override
    protected CustomerEtModel parseResponse(int statusCode, String response) {
        return decodeSuccess(statusCode, response);
    }


    /**
     * get a result when onFailure
     */
    @Override
    protected CustomerEtModel parseCachedResponse(int statusCode, String response) {
        return decodeFailure(statusCode, response);
    }

    /**
     * Takes no request parameters, unlike the classes that are built with RequestParams.
     */
    public CloseProbeApi(Context context) {
        super(context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Post;
    }

    /**
     * Each call parses into a new model, so nothing is shared between responses. Bodies from the
     * success hook and the cached-response hook are parsed in exactly the same way.
     */
    protected CustomerEtModel decodeSuccess(int statusCode, String response) {
        CustomerEtModel customerOpenModel = new CustomerEtModel();
        customerOpenModel.parse(response);
        return customerOpenModel;
    }

    /**
     * Its body matches decodeSuccess, but as a separate method it lets a subclass override one
     * path alone.
     */
    protected CustomerEtModel decodeFailure(int statusCode, String response) {
        CustomerEtModel customerOpenModel = new CustomerEtModel();
        customerOpenModel.parse(response);
        return customerOpenModel;
    }

    @Override
    public String getUrl() {
        // The URL comes from a string resource id passed to HttpHelper.
        return HttpHelper.buildApiUrl(R.string.api_close_probe);
    }
}
