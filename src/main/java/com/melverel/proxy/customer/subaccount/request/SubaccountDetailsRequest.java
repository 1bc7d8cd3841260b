/*
 * Describes a GET call to the sub-account details endpoint, mapping both live and cached response
 * bodies to a SubAccountUser, the type SubaccountPresenter.onDetailsResult accepts. Its method,
 * URL and parse overrides are hooks the ApiRequest base class calls; the constructor passes only a
 * Context.
 */
package com.melverel.proxy.customer.subaccount.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.util.HttpHelper;

/**
 * @className: SubaccountDetailsRequest
 * @packageName: com.melverel.proxy.customer.subaccount.request
 * @description: 子账号详情请求
 */
public class SubaccountDetailsRequest extends ApiRequest<SubAccountUser> {

    public SubaccountDetailsRequest(Context context) {
        super(context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Get;
    }

    @Override
    protected SubAccountUser parseResponse(int statusCode, String response) {
        SubAccountUser subAccountUser = new SubAccountUser();
        return (SubAccountUser) subAccountUser.parse(response);
    }

    @Override
    protected SubAccountUser parseCachedResponse(int statuCode, String rawResponse) {
        SubAccountUser subAccountUser = new SubAccountUser();
        return (SubAccountUser) subAccountUser.parse(rawResponse);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.api_subaccount_details);
    }
}
