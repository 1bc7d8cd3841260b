/*
 * Holds one sub-account, filled either by the JSON constructor or by parseObject, and passed
 * between Android components as a Parcelable. The two JSON paths differ: the constructor lets
 * "card" replace quota_total and reads the "record" title and value array but not rate, while
 * parseObject lets "saler_coupon" replace quota_used and reads rate but no records. writeToParcel
 * and the Parcel constructor must list fields in the same order, since a Parcel is read by
 * position.
 */
package com.melverel.proxy.customer.subaccount.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melverel.proxy.base.presenter.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubAccountUser extends BaseModel implements Parcelable {
    /**
     * Android uses this to rebuild single instances and arrays from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<SubAccountUser> CREATOR = new Creator<SubAccountUser>() {
        @Override
        public SubAccountUser createFromParcel(Parcel source) {
            return new SubAccountUser(source);
        }

        @Override
        public SubAccountUser[] newArray(int size) {
            return new SubAccountUser[size];
        }
    };
    public String userId;
    public String userName;
    public String mobile;
    public long joinTime;
    public long quotaTotal;
    public long quotaUsed;
    public int status;
    public String desc;
    /**
     * Created lazily by getRecords, so it stays null after parseObject or the no-arg constructor
     * until that getter is called.
     */
    private List<RecordItem> records;
    private String remark;
    private int rate;

    public SubAccountUser() {
    }

    public SubAccountUser(JSONObject jsonObject) {
        userId = jsonObject.optString("user_id");
        userName = jsonObject.optString("user_name");
        mobile = jsonObject.optString("mobile");
        joinTime = jsonObject.optLong("join_time");
        quotaTotal = jsonObject.optLong("quota_total");
        // When both keys exist, "card" wins: quota_total 100 with card 40 leaves quotaTotal at 40,
        // and a non-numeric card gives 0.
        if (jsonObject.has("card")) {
            quotaTotal = jsonObject.optLong("card");
        }
        quotaUsed = jsonObject.optLong("quota_used");

        status = jsonObject.optInt("status");
        desc = jsonObject.optString("desc");
        remark = jsonObject.optString("remark");

        if (jsonObject.has("record")) {
            JSONArray record = jsonObject.optJSONArray("record");
            // Each element becomes a RecordItem of its title and value, and a missing key becomes
            // an empty string.
            if (record != null && record.length() > 0) {
                for (int i = 0; i < record.length(); i++) {
                    JSONObject object = record.optJSONObject(i);
                    getRecords().add(new RecordItem(object.optString("title"), object.optString("value")));
                }
            }
        }
    }

    @Override
    protected void parseObject(JSONObject jsonObject) {
        userId = jsonObject.optString("user_id");
        userName = jsonObject.optString("user_name");
        mobile = jsonObject.optString("mobile");
        joinTime = jsonObject.optLong("join_time");
        quotaTotal = jsonObject.optLong("quota_total");
        quotaUsed = jsonObject.optLong("quota_used");
        // A present saler_coupon replaces quota_used: quota_used 5 with saler_coupon 8 gives
        // quotaUsed 8.
        if (jsonObject.has("saler_coupon")) {
            quotaUsed = jsonObject.optLong("saler_coupon");
        }
        status = jsonObject.optInt("status");
        desc = jsonObject.optString("desc");
        remark = jsonObject.optString("remark");
        rate = jsonObject.optInt("rate");
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public long getQuotaTotal() {
        return quotaTotal;
    }

    public long getQuotaUsed() {
        return quotaUsed;
    }

    public List<RecordItem> getRecords() {
        if (records == null) {
            records = new ArrayList<RecordItem>();
        }
        return records;
    }

    public String getRemark() {
        return remark;
    }

    public int getRate() {
        return rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(mobile);
        dest.writeLong(joinTime);
        dest.writeLong(quotaTotal);
        dest.writeLong(quotaUsed);
        dest.writeInt(status);
        dest.writeString(desc);
        dest.writeList(records);
        dest.writeString(remark);
        dest.writeInt(rate);
    }

    protected SubAccountUser(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.mobile = in.readString();
        this.joinTime = in.readLong();
        this.quotaTotal = in.readLong();
        this.quotaUsed = in.readLong();
        this.status = in.readInt();
        this.desc = in.readString();
        // readList fills a list it is given rather than returning one, so a new list is created
        // first.
        this.records = new ArrayList<RecordItem>();
        in.readList(this.records, RecordItem.class.getClassLoader());
        this.remark = in.readString();
        this.rate = in.readInt();
    }

}
