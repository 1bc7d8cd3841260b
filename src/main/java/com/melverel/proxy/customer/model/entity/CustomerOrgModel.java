/*
 * Represents one customer organization. It can be built from a list response entry, from a name
 * with a highlight value, or from an id and name. It also moves between Android components as a
 * Parcelable, and writeToParcel and the Parcel constructor use the same field order.
 */
package com.melverel.proxy.customer.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CustomerOrgModel implements Parcelable {
    /**
     * Total customer count of the page this entry came from; CustomerListModel copies it into
     * every entry.
     */
    private long count;
    private int proxyUserId;//当前代理商标识
    private String orgId;//企业id
    private long joinTime;//加入时间
    private long officeStartTime;//有效期开始时间
    private long officeEndTime;//有效期结束时间
    private long updateTime;//更新时间
    private long opTime;//最后操作时间
    private String orgName;
    private int expireFlag;//是否过期
    private String proxyName;//代理商名称
    /**
     * Set by the name-and-highlight constructor or restored from a parcel. The JSON and id
     * constructors leave it 0.
     */
    private int highLight;
    private boolean checked;

    public CustomerOrgModel(String orgName, String proxyName, int highLight) {
        this.orgName = orgName;
        this.proxyName = proxyName;
        this.highLight = highLight;
    }

    /**
     * An organization picked by its id and name (a member search result).
     */
    public CustomerOrgModel(String orgId, String orgName) {
        this.orgId = orgId;
        this.orgName = orgName;
    }

    /**
     * A null JSON object leaves every field except count at its default. Missing keys give 0 or an
     * empty string.
     */
    public CustomerOrgModel(JSONObject json, long count) {
        this.count = count;
        if (json != null) {
            proxyUserId = json.optInt("proxy_user_id");
            orgId = json.optString("et_id");
            joinTime = json.optLong("join_time");
            officeStartTime = json.optLong("office_stime");
            officeEndTime = json.optLong("office_etime");
            updateTime = json.optLong("update_time");
            opTime = json.optLong("op_time");
            orgName = json.optString("name");
            expireFlag = json.optInt("is_expire");
            proxyName = json.optString("user_name");
        }
    }

    public long getCount() {
        return count;
    }

    public String getOrgId() {
        return orgId;
    }

    public long getOfficeEndTime() {
        return officeEndTime;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getExpireFlag() {
        return expireFlag;
    }

    public String getProxyName() {
        return proxyName;
    }

    public int getHighLight() {
        return highLight;
    }

    public boolean isChecked() {
        return checked;
    }

    public long getOpTime() {
        return opTime;
    }

    @Override
    public String toString() {
        return "OrganizationModel{" +
                "mProxyUserId=" + proxyUserId +
                ", mOrgId='" + orgId + '\'' +
                ", mProxyJoinTime=" + joinTime +
                ", officeStartTime=" + officeStartTime +
                ", officeEndTime=" + officeEndTime +
                ", mOrgName='" + orgName + '\'' +
                ", isExpire=" + expireFlag +
                ", proxyName='" + proxyName + '\'' +
                ", highLight=" + highLight +
                '}';
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels are read by position, so this order must match the Parcel constructor exactly. A
        // new field needs the same position in both. checked is written as one byte, and count
        // comes last.
        dest.writeInt(this.proxyUserId);
        dest.writeString(this.orgId);
        dest.writeLong(this.joinTime);
        dest.writeLong(this.officeStartTime);
        dest.writeLong(this.officeEndTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.opTime);
        dest.writeString(this.orgName);
        dest.writeInt(this.expireFlag);
        dest.writeString(this.proxyName);
        dest.writeInt(this.highLight);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.count);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a byte of 1 restores checked as true.
     */
    protected CustomerOrgModel(Parcel in) {
        this.proxyUserId = in.readInt();
        this.orgId = in.readString();
        this.joinTime = in.readLong();
        this.officeStartTime = in.readLong();
        this.officeEndTime = in.readLong();
        this.updateTime = in.readLong();
        this.opTime = in.readLong();
        this.orgName = in.readString();
        this.expireFlag = in.readInt();
        this.proxyName = in.readString();
        this.highLight = in.readInt();
        this.checked = in.readByte() == 1;
        this.count = in.readLong();
    }

    /**
     * Lets Android rebuild single instances and arrays of this type from a parcel.
     */
    public static final Creator<CustomerOrgModel> CREATOR = new Creator<CustomerOrgModel>() {
        @Override
        public CustomerOrgModel createFromParcel(Parcel source) {
            return new CustomerOrgModel(source);
        }

        @Override
        public CustomerOrgModel[] newArray(int size) {
            return new CustomerOrgModel[size];
        }
    };
}
