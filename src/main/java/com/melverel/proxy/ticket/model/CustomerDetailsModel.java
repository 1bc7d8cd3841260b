/*
 * Holds a customer detail record that parseObject fills from a JSON object and that can cross
 * Android components as a Parcelable. The two paths do not cover the same fields. JSON fills 31
 * fields, but writeToParcel writes only 25 of them, so an instance rebuilt from a Parcel lacks the
 * copies filled from the same keys, code4, locationStr, managerMobile and contactStime. Getters
 * expose most parsed values; nothing can be changed after construction except by parsing again.
 */
package com.melverel.proxy.ticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melverel.proxy.base.presenter.BaseModel;

import org.json.JSONObject;

/**
 * 描述 : 用户详情数据实体bean
 */

public class CustomerDetailsModel extends BaseModel implements Parcelable {

    private String etId;
    private String applyId;
    private String etNo;
    private String name;
    private String startTime;
    private String endTime;
    private String url;
    private String mobile;
    private String desc;
    private String costLog;
    private String yunId;
    private String yunName;
    private String industry;
    private String location;
    /**
     * stime and etime are numbers, read with optLong, so they are 0 when absent or non-numeric.
     * startTime and endTime keep the string forms of other keys.
     */
    private long stime;
    private long etime;
    private String yunNameStr;
    private String personName;
    private String idCode;
    private String idImg;
    /**
     * The two card counts are boxed Longs, so the parcel path uses writeValue and readValue, which
     * carry a type tag and can hold null. After parseObject they are never null, because optLong
     * yields 0 for a missing key.
     */
    private Long unusedYunCard;
    private Long yunCard;
    private String income;
    private String members;


    public String getEtId() {
        return etId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDesc() {
        return desc;
    }

    public String getIndustry() {
        return industry;
    }

    public String getLocation() {
        return location;
    }

    public long getEtime() {
        return etime;
    }

    public long getStime() {
        return stime;
    }

    public String getYunNameStr() {
        return yunNameStr;
    }

    public String getPersonName() {
        return personName;
    }

    public String getIdCode() {
        return idCode;
    }

    public String getIdImg() {
        return idImg;
    }

    public Long getYunCard() {
        return yunCard;
    }

    public String getIncome() {
        return income;
    }

    public Long getUnusedYunCard() {
        return unusedYunCard;
    }

    public String getMembers() {
        return members;
    }

    public int getStatus() {
        return status;
    }

    private int status;

    /**
     * Second copies are filled from the same keys as etNo, idImg and personName, and code4 is
     * filled from "code". None of the four is written to the Parcel.
     */
    private String etNoAlt;
    private String code4;
    private String idImgAlt;
    private String personNameAlt;

    /**
     * Every key is read with an opt getter, so a missing key gives "", 0 or 0L instead of
     * throwing.
     */
    @Override
    protected void parseObject(JSONObject json) {
        applyId = json.optString("apply_id");
        etId = json.optString("et_id");
        name = json.optString("name");
        startTime = json.optString("start_time");
        endTime = json.optString("end_time");
        url = json.optString("url");
        mobile = json.optString("mobile");
        desc = json.optString("desc");
        yunId = json.optString("yun_id");
        yunName = json.optString("yun_name");
        etNo = json.optString("et_no");
        costLog = json.optString("cost_log");
        industry = json.optString("industry");
        location = json.optString("location");
        stime = json.optLong("stime");
        etime = json.optLong("etime");
        yunNameStr = json.optString("yun_name_str");
        personName = json.optString("person_name");
        idCode = json.optString("id_code");
        idImg = json.optString("id_img");
        // The primitive from optLong is autoboxed here; a missing key becomes Long 0, not null.
        unusedYunCard = json.optLong("unused_yun_card");
        yunCard = json.optLong("yun_card");
        income = json.optString("income");
        members = json.optString("members");
        status = json.optInt("status");
        etNoAlt = json.optString("et_no");
        code4 = json.optString("code");
        idImgAlt = json.optString("id_img");
        personNameAlt = json.optString("person_name");
        // These three come only from JSON. writeToParcel leaves them out, so a copy rebuilt from a
        // Parcel holds null for them.
        locationStr = json.optString("location_str");
        managerMobile = json.optString("manager_mobile");
        contactStime = json.optString("contact_stime");
    }

    private String locationStr;
    private String managerMobile;
    private String contactStime;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 values in a fixed order that the Parcel constructor reads back one by one. Any
     * field added here must go at the same position there, or every later read shifts onto the
     * wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.etId);
        dest.writeString(this.applyId);
        dest.writeString(this.etNo);
        dest.writeString(this.name);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.url);
        dest.writeString(this.mobile);
        dest.writeString(this.desc);
        dest.writeString(this.costLog);
        dest.writeString(this.yunId);
        dest.writeString(this.yunName);
        dest.writeString(this.industry);
        dest.writeString(this.location);
        dest.writeLong(this.stime);
        dest.writeLong(this.etime);
        dest.writeString(this.yunNameStr);
        dest.writeString(this.personName);
        dest.writeString(this.idCode);
        dest.writeString(this.idImg);
        // writeValue adds a type tag before the number, which readValue in the constructor relies
        // on.
        dest.writeValue(this.unusedYunCard);
        dest.writeValue(this.yunCard);
        dest.writeString(this.income);
        dest.writeString(this.members);
        dest.writeInt(this.status);
    }

    /**
     * The labels in the output differ from the field names. For example, name prints as
     * companyName, costLog as sellDetails, and personName as applyName.
     */
    @Override
    public String toString() {
        return "CustomerDetailsModel{" +
                "etId='" + etId + '\'' +
                ", applyId='" + applyId + '\'' +
                ", etNo='" + etNo + '\'' +
                ", companyName='" + name + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", url='" + url + '\'' +
                ", mobile='" + mobile + '\'' +
                ", desc='" + desc + '\'' +
                ", sellDetails='" + costLog + '\'' +
                ", yunId='" + yunId + '\'' +
                ", yunName='" + yunName + '\'' +
                ", industry='" + industry + '\'' +
                ", location='" + location + '\'' +
                ", stime=" + stime +
                ", eTime=" + etime +
                ", yun_name_str='" + yunNameStr + '\'' +
                ", applyName='" + personName + '\'' +
                ", applyIdCardNo='" + idCode + '\'' +
                ", applyImg='" + idImg + '\'' +
                ", yunCard=" + unusedYunCard +
                ", usedYunCard=" + yunCard +
                ", income='" + income + '\'' +
                ", members='" + members + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Leaves every field at its default (null, 0 or a null Long) until parseObject fills it.
     */
    public CustomerDetailsModel() {
    }

    /**
     * Mirrors writeToParcel step for step: readLong for stime and etime, readValue for the two
     * Long counts, and readInt for status.
     */
    protected CustomerDetailsModel(Parcel in) {
        this.etId = in.readString();
        this.applyId = in.readString();
        this.etNo = in.readString();
        this.name = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.url = in.readString();
        this.mobile = in.readString();
        this.desc = in.readString();
        this.costLog = in.readString();
        this.yunId = in.readString();
        this.yunName = in.readString();
        this.industry = in.readString();
        this.location = in.readString();
        this.stime = in.readLong();
        this.etime = in.readLong();
        this.yunNameStr = in.readString();
        this.personName = in.readString();
        this.idCode = in.readString();
        this.idImg = in.readString();
        // readValue returns what was written, so a null count comes back as null. The cast relies
        // on a Long, or null, having been written at this position.
        this.unusedYunCard = (Long) in.readValue(Long.class.getClassLoader());
        this.yunCard = (Long) in.readValue(Long.class.getClassLoader());
        this.income = in.readString();
        this.members = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android looks this field up by name to rebuild instances; newArray only allocates an array
     * of null slots.
     */
    public static final Parcelable.Creator<CustomerDetailsModel> CREATOR = new Parcelable.Creator<CustomerDetailsModel>() {
        @Override
        public CustomerDetailsModel createFromParcel(Parcel source) {
            return new CustomerDetailsModel(source);
        }

        @Override
        public CustomerDetailsModel[] newArray(int size) {
            return new CustomerDetailsModel[size];
        }
    };
}
