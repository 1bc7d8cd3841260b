/*
 * Describes a POST call to the add-sub-account endpoint whose body is the RequestParams given at
 * construction, with both live and cached responses parsed into a SalerPhoneModel. The request
 * method, URL and parsing hooks are overrides that the ApiRequest base class invokes.
 */
package com.melverel.proxy.customer.subaccount.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.customer.subaccount.model.SalerPhoneModel;
import com.melverel.proxy.util.HttpHelper;

/**
 * @className: AddSubaccountRequest
 * @packageName: com.melverel.proxy.customer.subaccount.request
 * @description: 添加子账号请求类
 */
public class AddSubaccountRequest extends ApiRequest<SalerPhoneModel> {

    public AddSubaccountRequest(RequestParams params, Context context) {
        super(params, context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Post;
    }

    @Override
    protected SalerPhoneModel parseResponse(int statuCode, String response) {
        SalerPhoneModel model = new SalerPhoneModel();
        return (SalerPhoneModel) model.parse(response);
    }

    @Override
    protected SalerPhoneModel parseCachedResponse(int statuCode, String rawResponse) {
        SalerPhoneModel model = new SalerPhoneModel();
        return (SalerPhoneModel) model.parse(rawResponse);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.api_subaccount_add);
    }
}
