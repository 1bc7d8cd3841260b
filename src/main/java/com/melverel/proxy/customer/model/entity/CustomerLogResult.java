/*
 * Reads a name and a log id from the response, and missing keys give empty strings. Only the log
 * id has a getter.
 */
package com.melverel.proxy.customer.model.entity;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

/**
 * 客户验证模型
 */
public class CustomerLogResult extends BaseModel {
    private String name;
    private String logId;

    @Override
    protected void parseObject(JSONObject json) {
        this.name = json.optString("name");
        this.logId = json.optString("log_id");
    }

    public String getLogId() {
        return logId;
    }
}
