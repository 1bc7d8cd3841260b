/*
 * Reads the customer id from "et_id"; a missing key gives an empty string rather than null.
 */
package com.melverel.proxy.customer.model.entity;

import org.json.JSONObject;

/**
 * 客户模型
 */
public class CustomerEtModel extends CustomerBaseModel {
    private String etId;

    @Override
    protected void parseObject(JSONObject json) {
        etId = json.optString("et_id");
    }
}
