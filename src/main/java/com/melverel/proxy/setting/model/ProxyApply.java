/*
 * Holds one proxy application record parsed from a JSON object and exposes its fields through
 * getters.
 */
package com.melverel.proxy.setting.model;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

public class ProxyApply extends BaseModel {

    private int applyId;
    private long createTime;
    private String company;
    private String etId;
    private String name;
    private String mobile;
    private String code2;
    private String img;
    private int status;
    private long updateTime;
    private String updateUser;

    @Override
    protected void parseObject(JSONObject apply) {
        // A null object leaves every field at its default: 0 for numbers and null for strings.
        if (apply == null) {
            return;
        }
        // Missing keys become 0 for numbers and empty strings for text, so parsed string fields
        // are never null.
        applyId = apply.optInt("apply_id");
        createTime = apply.optLong("create_time");
        company = apply.optString("company");
        etId = apply.optString("et_id");
        name = apply.optString("name");
        mobile = apply.optString("mobile");
        // The JSON key code is stored in code2 and read through getCode2.
        code2 = apply.optString("code");
        img = apply.optString("img");
        // status keeps the raw integer sent by the server.
        status = apply.optInt("status");
        updateTime = apply.optLong("update_time");
        updateUser = apply.optString("update_user");
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode2() {
        return code2;
    }

    public String getCompany() {
        return company;
    }

    public String getImg() {
        return img;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getEtId() {
        return etId;
    }
}
