/*
 * Posts a customer renewal with the caller's parameters to the URL built from the
 * customer_other_renew string resource, and reads the reply into a CustomerLogResult.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerLogResult;
import com.melverel.proxy.util.HttpHelper;

public class RenewCustomerApi extends ApiRequest<CustomerLogResult> {

    /**
     * get a result when onSuccess
     */
    @Override
    protected CustomerLogResult parseResponse(int statusCode, String response) {
        return decodeSuccess(statusCode, response);

    }


    /**
     * get a result when onFailure
     */
    @Override
    protected CustomerLogResult parseCachedResponse(int statusCode, String response) {
        return decodeFailure(statusCode, response);

    }

    /**
     * The params are passed through to the base request as given.
     */
    public RenewCustomerApi(RequestParams params, Context context) {
        super(params, context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Post;
    }

    /**
     * Makes a new CustomerLogResult per call, fills it with parse, and returns it rather than the
     * return value of parse. decodeFailure is the same, so both hooks read any body in the same
     * way.
     */
    protected CustomerLogResult decodeSuccess(int statusCode, String response) {
        CustomerLogResult accountLogModel = new CustomerLogResult();
        accountLogModel.parse(response);
        return accountLogModel;
    }

    protected CustomerLogResult decodeFailure(int statusCode, String response) {
        CustomerLogResult accountLogModel = new CustomerLogResult();
        accountLogModel.parse(response);
        return accountLogModel;
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.customer_other_renew);
    }
}
