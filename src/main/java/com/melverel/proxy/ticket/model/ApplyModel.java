/*
 * Holds one application record read from a JSON object. parseObject, overriding BaseModel, copies
 * each key into its field with optString or optInt, so a missing key leaves an empty string or 0
 * rather than throwing. Callers read the results through getters after parsing; desc is the one
 * value that can be replaced afterwards, through setDesc.
 */
package com.melverel.proxy.ticket.model;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

public class ApplyModel extends BaseModel {

    private String applyId;
    private String yunId;
    private String yunName;
    private String proxyId;
    private String mobile;
    private String code3;
    private String desc;
    private String createTime;
    private int status;
    private String applyType;

    /**
     * Filled from the "industry_code" key, kept apart from the industry text that getIndustry
     * returns.
     */
    public String getIndustryCode() {
        return industryCode;
    }

    private String industryCode;


    public String getNote() {
        // The applicant's remark is "desc" (setDesc replaces it with an edited one).
        return desc;
    }

    private String note;


    public String getMessage2() {
        return message2;
    }

    private String message2;


    public String getApplyId() {
        return applyId;
    }

    public String getYunName() {
        return yunName;
    }

    public String getProxyId() {
        return proxyId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode3() {
        return code3;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Several keys land in differently named fields: "code" goes to code3 and "message" goes to
     * message2, so look up the key here before renaming a field.
     */
    @Override
    protected void parseObject(JSONObject json) {
        applyId = json.optString("apply_id");
        yunId = json.optString("yun_id");
        yunName = json.optString("yun_name");
        proxyId = json.optString("proxy_id");
        mobile = json.optString("mobile");
        code3 = json.optString("code");
        desc = json.optString("desc");
        createTime = json.optString("create_time");
        // status is the only numeric field; optInt gives 0 for a missing or non-numeric value and
        // 2 for the numeric string "2".
        status = json.optInt("status");
        applyType = json.optString("apply_type");
        company = json.optString("company");
        managerMobile = json.optString("manager_mobile");
        readStatus = json.optString("read_status");
        contactStime = json.optString("contact_stime");
        contactEtime = json.optString("contact_etime");
        location = json.optString("location");
        locationStr = json.optString("location_str");
        industry = json.optString("industry");
        members = json.optString("members");
        personName = json.optString("person_name");
        idImg = json.optString("id_img");
        message2 = json.optString("message");
        industryCode = json.optString("industry_code");
    }

    public int getStatus() {
        return status;
    }

    /**
     * These fields are declared below parseObject but are filled by it in the same way as the
     * fields above.
     */
    private String company;
    private String managerMobile;
    private String readStatus;
    private String contactStime;
    private String contactEtime;
    private String location;
    private String locationStr;
    private String industry;
    private String members;
    private String personName;
    private String idImg;

    public String getCompany() {
        return company;
    }

    public String getManagerMobile() {
        return managerMobile;
    }

    public String getContactStime() {
        return contactStime;
    }

    public String getLocationStr() {
        return locationStr;
    }

    public String getIndustry() {
        return industry;
    }

    public String getMembers() {
        return members;
    }

    public String getPersonName() {
        return personName;
    }

    public String getIdImg() {
        return idImg;
    }


}
