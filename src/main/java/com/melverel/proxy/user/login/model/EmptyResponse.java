/*
 * A BaseModel for replies whose payload is ignored: parseObject reads nothing.
 */
package com.melverel.proxy.user.login.model;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

/**
 * description 无响应数据
 *
 */
public class EmptyResponse extends BaseModel {

    @Override
    protected void parseObject(JSONObject json) {
        // intentionally left blank.
    }
}
