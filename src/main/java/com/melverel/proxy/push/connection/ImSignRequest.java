/*
 * Fetches the session parameters that the IM long connection needs. Success text is parsed into an
 * ImParamsResponse, and a failure becomes one built from its code and message. Either way a
 * ServiceStateEvent with the model's state and message is posted before the model is returned, so
 * listeners learn the outcome even if the caller ignores the result.
 */
package com.melverel.proxy.push.connection;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.push.BasePushRequest;
import com.melverel.proxy.push.event.ServiceStateEvent;
import com.melverel.proxy.push.model.ImParamsResponse;

/**
 * im长连接需要的参数 sessionId
 */
public class ImSignRequest extends BasePushRequest {

    @Override
    protected Object parseFailure(int code, String responseString) {

        return this.buildErrorModel(code, responseString);
    }

    @Override
    protected Object parseSuccess(int code, String responseString) {
        return this.parseModel(code, responseString);
    }

    public ImSignRequest(RequestParams params, Context context) {
        super(params, context);
    }

    protected ImParamsResponse parseModel(int code, String responseString) {
        ImParamsResponse model = new ImParamsResponse();
        // parse fills this model in place, and its return value is not used.
        model.parse(responseString);
        ServiceStateEvent.post(model.getState(), model.getMessage());
        return model;
    }

    protected ImParamsResponse buildErrorModel(int code, String errorMessage) {
        ImParamsResponse paramsResponse = new ImParamsResponse(false, code, errorMessage);
        ServiceStateEvent.post(paramsResponse.getState(), paramsResponse.getMessage());
        return paramsResponse;
    }

    @Override
    public String getUrl() {
        // The URL comes from the base class's getStrings, given a single resource id.
        return getStrings(new int[]{R.string.api_get_im_sign});
    }
}
