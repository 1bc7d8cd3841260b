/*
 * Parses the im_params string from a response's data object and stores it in
 * PushParams.extraParams, where KeepAliveClient reads it.
 */
package com.melverel.proxy.push.model;

import org.json.JSONObject;

import com.melverel.proxy.base.presenter.BaseModel;

public class ImParamsResponse extends BaseModel {
    private String imParams;

    public ImParamsResponse(boolean status, int code, String message) {
        super(status, code, message);
    }

    public ImParamsResponse() {
    }

    @Override
    protected void parseObject(JSONObject data) {
        // Without data or the im_params key, both the field and extraParams keep their values.
        if (null != data && data.has("im_params")) {
            setImParams(data.optString("im_params"));
            PushParams.extraParams = this.imParams;
        }
    }

    public void setImParams(String imParams) {
        this.imParams = imParams;
    }
}
