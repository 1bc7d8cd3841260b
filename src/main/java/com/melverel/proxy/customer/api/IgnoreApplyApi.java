/*
 * Posts an ignore-apply request to the api_ignore_apply URL and parses the reply into an
 * ApplyModel.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.ticket.model.ApplyModel;
import com.melverel.proxy.util.HttpHelper;

public class IgnoreApplyApi extends ApiRequest<ApplyModel> {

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
     * Only a Context reaches the base request; no RequestParams are given here.
     */
    public IgnoreApplyApi(Context context) {
        super(context);
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Post;
    }

    /**
     * Both decode methods create a fresh ApplyModel and let parse fill it from the body, so on
     * either path the server's reply decides the model's fields.
     */
    protected ApplyModel decodeSuccess(int statusCode, String response) {
        ApplyModel applyModel = new ApplyModel();
        applyModel.parse(response);
        return applyModel;
    }

    protected ApplyModel decodeFailure(int statusCode, String response) {
        ApplyModel applyModel = new ApplyModel();
        applyModel.parse(response);
        return applyModel;
    }

    @Override
    public String getUrl() {
        // The URL is built by HttpHelper from a string resource id.
        return HttpHelper.buildApiUrl(R.string.api_ignore_apply);
    }
}
