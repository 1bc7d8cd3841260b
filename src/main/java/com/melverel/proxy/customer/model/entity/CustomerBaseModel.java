/*
 * Base customer model whose parsing hook reads nothing from the JSON; subclasses override it.
 */
package com.melverel.proxy.customer.model.entity;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

/**
 * 客户基础模型
 */
public class CustomerBaseModel extends BaseModel {

    @Override
    protected void parseObject(JSONObject json) {

    }
}
