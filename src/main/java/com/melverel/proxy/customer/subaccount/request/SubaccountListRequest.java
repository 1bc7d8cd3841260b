/*
 * Describes a GET call to the plain sub-account list endpoint, parsing responses into a
 * SubAccountList for SubaccountPresenter.onListResult. It matches SubaccountComplexListRequest
 * except for the URL resource and for not calling setNotifyOnError.
 */
package com.melverel.proxy.customer.subaccount.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.util.HttpHelper;

/**
 * @className: SubaccountListRequest
 * @packageName: com.melverel.proxy.customer.subaccount.request
 * @description: 子账号列表请求类
 */
public class SubaccountListRequest extends ApiRequest<SubAccountList> {

    public SubaccountListRequest(Context context) {
        super(context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Get;
    }

    @Override
    protected SubAccountList parseResponse(int statusCode, String response) {
        SubAccountList subAccountList = new SubAccountList();
        return (SubAccountList) subAccountList.parse(response);
    }

    @Override
    protected SubAccountList parseCachedResponse(int statuCode, String rawResponse) {
        SubAccountList subAccountList = new SubAccountList();
        return (SubAccountList) subAccountList.parse(rawResponse);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.api_subaccount_list);
    }
}
