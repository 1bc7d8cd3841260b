/*
 * Holds the proxy account profile that parseObject reads from a JSON object, mapping snake_case
 * keys onto fields through the setters. Numeric and text fields fall back to the opt defaults when
 * a key is missing. Parsing never touches fromServer, which is set only through setFromServer.
 */
package com.melverel.proxy.setting.model;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

public class ProxyInfo extends BaseModel {
    private String userName;
    private long proxyNo;
    private boolean loginSms;
    /**
     * joinTime holds the raw join_time value with no unit conversion.
     */
    private long joinTime;
    private String area;
    private int card;
    private String saler;
    private String note;
    private String parentMobile;
    private String finance;
    /**
     * coupon and notice keep the raw integer values.
     */
    private int coupon;
    private int notice;
    private String company;
    private String proxyId;
    private boolean fromServer;

    @Override
    protected void parseObject(JSONObject jsonObject) {
        // Values pass through the setters, so parsing and setting a field by hand store it the
        // same way.
        setUserName(jsonObject.optString("user_name"));
        setProxyNo(jsonObject.optLong("proxy_no"));
        // Only a login_sms value of 1 maps to true; 0, 2 or a missing key all give false.
        setLoginSms(jsonObject.optInt("login_sms") == 1);
        setJoinTime(jsonObject.optLong("join_time"));
        setArea(jsonObject.optString("area"));
        // The return_card key fills the card field.
        setCard(jsonObject.optInt("return_card"));
        setSaler(jsonObject.optString("saler"));
        setNote(jsonObject.optString("note"));
        setParentMobile(jsonObject.optString("parent_mobile"));
        setFinance(jsonObject.optString("finance"));
        setCoupon(jsonObject.optInt("coupon"));
        setNotice(jsonObject.optInt("notice"));
        setCompany(jsonObject.optString("company"));
        // proxy_id is read as text, while proxy_no is read as a long.
        setProxyId(jsonObject.optString("proxy_id"));
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public String getProxyId() {
        return proxyId;
    }

    public void setProxyId(String proxyId) {
        this.proxyId = proxyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setProxyNo(long proxyNo) {
        this.proxyNo = proxyNo;
    }

    public void setLoginSms(boolean loginSms) {
        this.loginSms = loginSms;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public String getSaler() {
        return saler;
    }

    public void setSaler(String saler) {
        this.saler = saler;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFinance() {
        return finance;
    }

    public void setFinance(String finance) {
        this.finance = finance;
    }

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    @Override
    public String toString() {
        // Prints the fields from userName through notice; company, proxyId and fromServer are left
        // out.
        return "ProxyInfo{" +
                "userName='" + userName + '\'' +
                ", proxyNo=" + proxyNo +
                ", loginSms=" + loginSms +
                ", joinTime=" + joinTime +
                ", area='" + area + '\'' +
                ", card=" + card +
                ", saler='" + saler + '\'' +
                ", note='" + note + '\'' +
                ", parentMobile='" + parentMobile + '\'' +
                ", finance='" + finance + '\'' +
                ", coupon='" + coupon + '\'' +
                ", notice=" + notice +
                '}';
    }
}
