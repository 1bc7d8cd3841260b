/*
 * Customer model whose parsing hook reads nothing, so a parsed instance carries no customer fields
 * of its own.
 */
package com.melverel.proxy.customer.model.entity;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

/**
 * 客户模型
 */
public class CustomerSimpleModel extends BaseModel {

    @Override
    protected void parseObject(JSONObject json) {
    }
}
