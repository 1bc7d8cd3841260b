/*
 * Holds the log id returned under "log_id", which is an empty string when the key is missing.
 */
package com.melverel.proxy.customer.model.entity;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

public class CustomerLogModel extends BaseModel {
    private String logId;

    @Override
    protected void parseObject(JSONObject json) {
        logId = json.optString("log_id");
    }

    public String getLogId() {
        return logId;
    }
}
