/*
 * Describes a POST call to the send-SMS endpoint whose live and cached responses are both parsed
 * into a plain SalerModel rather than the phone or card variants used by the other requests.
 */
package com.melverel.proxy.customer.subaccount.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.customer.subaccount.model.SalerModel;
import com.melverel.proxy.util.HttpHelper;

public class SendSmsRequest extends ApiRequest<SalerModel> {

    public SendSmsRequest(Context context) {
        super(context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Post;
    }

    @Override
    protected SalerModel parseResponse(int statusCode, String response) {
        SalerModel salerModel = new SalerModel();
        return (SalerModel) salerModel.parse(response);
    }

    @Override
    protected SalerModel parseCachedResponse(int statuCode, String rawResponse) {
        SalerModel salerModel = new SalerModel();
        return (SalerModel) salerModel.parse(rawResponse);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_send_sms);
    }
}
