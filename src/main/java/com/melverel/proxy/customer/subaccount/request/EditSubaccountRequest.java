/*
 * Describes a POST call to the edit-sub-account endpoint, parsing live and cached bodies the same
 * way into a SalerPhoneModel, the same model type the add request uses. Unlike that request, its
 * constructor receives only a Context.
 */
package com.melverel.proxy.customer.subaccount.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.customer.subaccount.model.SalerPhoneModel;
import com.melverel.proxy.util.HttpHelper;

public class EditSubaccountRequest extends ApiRequest<SalerPhoneModel> {

    public EditSubaccountRequest(Context context) {
        super(context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Post;
    }

    @Override
    protected SalerPhoneModel parseResponse(int statusCode, String response) {
        SalerPhoneModel salerPhoneModel = new SalerPhoneModel();
        return (SalerPhoneModel) salerPhoneModel.parse(response);
    }

    @Override
    protected SalerPhoneModel parseCachedResponse(int statuCode, String rawResponse) {
        SalerPhoneModel salerPhoneModel = new SalerPhoneModel();
        return (SalerPhoneModel) salerPhoneModel.parse(rawResponse);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.api_subaccount_edit);
    }

}
