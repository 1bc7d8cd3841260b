/*
 * Sends a follow notice with a POST to the api_send_follow_notice URL and parses the reply into a
 * CustomerSimpleModel.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerSimpleModel;
import com.melverel.proxy.util.HttpHelper;

public class SendFollowNoticeApi extends ApiRequest<CustomerSimpleModel> {

    /**
     * get a result when onSuccess
     */
    @Override
    protected CustomerSimpleModel parseResponse(int statusCode, String response) {
        return decodeSuccess(statusCode, response);
    }


    /**
     * get a result when onFailure
     */
    @Override
    protected CustomerSimpleModel parseCachedResponse(int statusCode, String response) {
        return decodeFailure(statusCode, response);
    }

    /**
     * No RequestParams are passed here; the base request receives only the Context.
     */
    public SendFollowNoticeApi(Context context) {
        super(context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Post;
    }

    /**
     * decodeSuccess and decodeFailure are identical. Each creates a CustomerSimpleModel, lets
     * parse fill it from the raw body, and returns it, so the fields in the body decide the result
     * on either path.
     */
    protected CustomerSimpleModel decodeSuccess(int statusCode, String response) {
        CustomerSimpleModel customerOpenModel = new CustomerSimpleModel();
        customerOpenModel.parse(response);
        return customerOpenModel;
    }

    protected CustomerSimpleModel decodeFailure(int statusCode, String response) {
        CustomerSimpleModel customerOpenModel = new CustomerSimpleModel();
        customerOpenModel.parse(response);
        return customerOpenModel;
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.api_send_follow_notice);
    }
}
