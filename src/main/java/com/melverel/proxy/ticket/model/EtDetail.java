/*
 * Mutable holder for one record's details, kept entirely as strings. EtDetailResponse.parse fills
 * it one setter at a time. Eight fields (etime, name, yunId, yunName, unusedYunCard, etNo, idCode
 * and idImg) have setters but no getters, so they can be written but not read back through this
 * class.
 */
package com.melverel.proxy.ticket.model;

public class EtDetail {
    private String etId;
    /**
     * Holds the text form of the JSON value. For example, a numeric 1500000000 arrives as
     * "1500000000" through optString, unlike the long fields in CustomerDetailsModel.
     */
    private String stime;
    private String etime;
    private String name;
    private String mobile;
    private String yunId;
    private String yunName;
    private String yunNameStr;
    private String industry;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private String desc;

    public String getEtId() {
        return etId;
    }

    public void setEtId(String etId) {
        this.etId = etId;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setYunId(String yunId) {
        this.yunId = yunId;
    }

    public void setYunName(String yunName) {
        this.yunName = yunName;
    }

    public String getYunNameStr() {
        return yunNameStr;
    }

    public void setYunNameStr(String yunNameStr) {
        this.yunNameStr = yunNameStr;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getExpensesRecord() {
        return expensesRecord;
    }

    public void setUnusedYunCard(String unusedYunCard) {
        this.unusedYunCard = unusedYunCard;
    }

    public void setExpensesRecord(String expensesRecord) {
        this.expensesRecord = expensesRecord;
    }

    public void setEtNo(String etNo) {
        this.etNo = etNo;
    }

    public String getPersonName() {
        return personName;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }

    public void setIdImg(String idImg) {
        this.idImg = idImg;
    }

    /**
     * The card count is a String here, while CustomerDetailsModel keeps the same key as a Long.
     */
    private String unusedYunCard;
    private String expensesRecord;
    private String etNo;
    private String idCode;
    private String idImg;
    private String personName;

    /**
     * Like every setter here it stores the argument as given, so null or an empty string is kept
     * unchanged.
     */
    public void setPersonName(String personName) {
        this.personName = personName;
    }
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    private String location;

}
