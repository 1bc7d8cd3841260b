/*
 * Describes a GET call to the mobile-check endpoint; both fresh and cached response bodies are
 * parsed by a new SalerCardModel. It shares that model type with SalerNameCheckRequest, so a
 * callback such as onCheckResult handles both checks through one type.
 */
package com.melverel.proxy.customer.subaccount.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.util.HttpHelper;

/**
 * 手机验证时使用的请求操作
 */
public class SalerMobileCheckRequest extends ApiRequest<SalerCardModel> {
    public SalerMobileCheckRequest(Context context) {
        super(context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Get;
    }

    @Override
    protected SalerCardModel parseResponse(int statusCode, String response) {
        SalerCardModel model = new SalerCardModel();
        return (SalerCardModel) model.parse(response);
    }

    @Override
    protected SalerCardModel parseCachedResponse(int statuCode, String rawResponse) {
        SalerCardModel model = new SalerCardModel();
        return (SalerCardModel) model.parse(rawResponse);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_saler_mobile_check);
    }
}
