/*
 * Posts a coupon sale with the caller's parameters to the URL built from the coupon_sell string
 * resource, and returns a CustomerLogModel.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.util.HttpHelper;

public class CouponSellApi extends ApiRequest<CustomerLogModel>{
    /**
     * get a result when onSuccess
     */
    @Override
    protected CustomerLogModel parseResponse(int statusCode, String response) {
        return decodeSuccess(statusCode, response);

    }


    /**
     * get a result when onFailure
     */
    @Override
    protected CustomerLogModel parseCachedResponse(int statusCode, String response) {
        return decodeFailure(statusCode, response);

    }

    /**
     * The params go to the base request unchanged.
     */
    public CouponSellApi(RequestParams params, Context context) {
        super(params, context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Post;
    }


    /**
     * Each call makes a new CustomerLogModel, fills it from the body through parse, and returns
     * that same object. decodeFailure does exactly the same, so success and failure differ only in
     * which hook runs.
     */
    protected CustomerLogModel decodeSuccess(int statusCode, String response) {
        CustomerLogModel customerLists = new CustomerLogModel();
        customerLists.parse(response);
        return customerLists;
    }

    protected CustomerLogModel decodeFailure(int statusCode, String response) {
        CustomerLogModel customerLists = new CustomerLogModel();
        customerLists.parse(response);
        return customerLists;
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl( R.string.coupon_sell );
    }
}
