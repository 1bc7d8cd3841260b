/*
 * Common parent whose parseObject reads no fields, so subclasses that don't override it stay
 * empty.
 */
package com.melverel.proxy.customer.subaccount.model;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

public class BaseSubAccountModel extends BaseModel {

    @Override
    protected void parseObject(JSONObject jsonObject) {

    }
}
