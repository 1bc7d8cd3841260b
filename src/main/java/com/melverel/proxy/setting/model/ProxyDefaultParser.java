/*
 * A BaseModel whose parseObject ignores its input, so it reads no fields.
 */
package com.melverel.proxy.setting.model;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

public class ProxyDefaultParser extends BaseModel {

    @Override
    protected void parseObject(JSONObject jsonObject) {

    }
}
