/*
 * Posts an add-customer request with the caller's parameters to the URL built from the
 * api_add_customer string resource. parseResponse and parseCachedResponse each build a fresh
 * CustomerOpenModel and fill it from the body. Either way, the result is read from the body
 * itself.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerOpenModel;
import com.melverel.proxy.util.HttpHelper;

public class AddCustomerApi extends ApiRequest<CustomerOpenModel> {
    /**
     * get a result when onSuccess
     */
    @Override
    protected CustomerOpenModel parseResponse(int statusCode, String response) {
        return decodeSuccess(statusCode, response);
    }


    /**
     * get a result when onFailure
     */
    @Override
    protected CustomerOpenModel parseCachedResponse(int statusCode, String response) {
        return decodeFailure(statusCode, response);
    }

    /**
     * The params reach the base request unchanged.
     */
    public AddCustomerApi(RequestParams params, Context context) {
        super(params, context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Post;
    }

    /**
     * The return value of parse is ignored; this local instance is returned after parse has filled
     * it.
     */
    protected CustomerOpenModel decodeSuccess(int statusCode, String response) {
        CustomerOpenModel customerLists = new CustomerOpenModel();
        customerLists.parse(response);
        return customerLists;
    }

    protected CustomerOpenModel decodeFailure(int statusCode, String response) {
        CustomerOpenModel customerLists = new CustomerOpenModel();
        customerLists.parse(response);
        return customerLists;
    }
    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl( R.string.api_add_customer );
    }
}
