/*
 * Holds one business-summary response: parseObject copies the JSON fields into private fields, and
 * read-only getters expose them. The org.json opt* calls never throw on a missing key; they give 0
 * for numbers and an empty string for strings.
 */
package com.melverel.proxy.main.model;

import org.json.JSONObject;

import com.melverel.proxy.base.presenter.BaseModel;

public class BusinessModel extends BaseModel {

    /**
     * Parsed with optInt, so a missing or non-numeric "coupon" becomes 0.
     */
    private int coupon;
    private String pend;
    private String todayIncome;
    private String monthIncome;
    /**
     * 客户总人数
     */
    private long customerCount;
    /**
     * 即将到期人数
     */
    private long customerReadyExpCount;

    /**
     * 机构名称
     */
    private String company;

    private String offlineDcount;

    private String offlineMcount;
    /**
     * 代理商名称
     */
    private String userName;
    @Override
    protected void parseObject(JSONObject obj) {
        coupon = obj.optInt("coupon");
        pend = obj.optString("pend");
        // The JSON keys differ from the field names: "today" fills todayIncome and "month" fills
        // monthIncome, both kept as strings rather than numbers.
        todayIncome = obj.optString("today");
        monthIncome = obj.optString("month");
        userName = obj.optString("user_name");
        // The counts use optLong, so a missing key reads as 0 and is indistinguishable from a real
        // zero.
        customerCount = obj.optLong("ct_count");
        customerReadyExpCount = obj.optLong("ct_ready_exp_count");
        company = obj.optString("company");
        offlineDcount = obj.optString("offline_dcount");
        offlineMcount = obj.optString("offline_mcount");
    }

    public int getCoupon() {
        return coupon;
    }

    public String getPend() {
        return pend;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public String getMonthIncome() {
        return monthIncome;
    }

    public long getCustomerCount() {
        return customerCount;
    }

    public long getCustomerReadyExpCount() {
        return customerReadyExpCount;
    }

    public String getCompany() {
        return company;
    }

    public String getOfflineDcount() {
        return offlineDcount;
    }

    public String getOfflineMcount() {
        return offlineMcount;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        // The labels here differ from the field names (customer, customerAlert, org_name), so
        // search logs by these labels, not by the getter names.
        return "BusinessModel{" +
                "coupon=" + coupon +
                ", pend='" + pend + '\'' +
                ", todayIncome='" + todayIncome + '\'' +
                ", monthIncome='" + monthIncome + '\'' +
                ", customer='" + customerCount + '\'' +
                ", customerAlert='" + customerReadyExpCount + '\'' +
                ", org_name='" + company + '\'' +
                ", offlineDcount=" + offlineDcount +
                ", offlineMcount=" + offlineMcount +
                '}';
    }
}
