/*
 * Describes a GET call to the name-check endpoint, turning the response body into a
 * SalerCardModel; it differs from SalerMobileCheckRequest only in the URL resource it resolves.
 */
package com.melverel.proxy.customer.subaccount.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.util.HttpHelper;

/**
 * 检测用戶名是否可用
 */
public class SalerNameCheckRequest extends ApiRequest<SalerCardModel> {

    public SalerNameCheckRequest(Context context) {
        super(context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Get;
    }

    @Override
    protected SalerCardModel parseResponse(int statusCode, String response) {
        SalerCardModel salerCardModel = new SalerCardModel();
        return (SalerCardModel) salerCardModel.parse(response);
    }

    @Override
    protected SalerCardModel parseCachedResponse(int statuCode, String rawResponse) {
        SalerCardModel salerCardModel = new SalerCardModel();
        return (SalerCardModel) salerCardModel.parse(rawResponse);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_saler_name_check);
    }

}
