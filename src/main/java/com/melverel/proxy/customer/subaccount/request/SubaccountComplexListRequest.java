/*
 * Describes a GET call to the complex-list endpoint whose responses are parsed into a
 * SubAccountList, the same model SubaccountListRequest yields.
 */
package com.melverel.proxy.customer.subaccount.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.util.HttpHelper;

/**
 * 子账号综合列表请求
 */
public class SubaccountComplexListRequest extends ApiRequest<SubAccountList> {

    public SubaccountComplexListRequest(Context context) {
        super(context);
        // The only request class in this package that calls setNotifyOnError(true); it runs in the
        // constructor, so every instance has it set before any use.
        setNotifyOnError(true);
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
        return HttpHelper.buildApiUrl(R.string.api_subaccount_complex_list);
    }
}
