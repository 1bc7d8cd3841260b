/*
 * Holds four strings for a certified founder: name, ID card number, local image path and newSha1.
 * The model can pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read back by position.
 */
package com.melverel.proxy.ticket.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述 : 认证法人内容实体类
 */

public class CertifiedFounderModel  implements  Parcelable{

    private String applyName;
    private String applyIdCardNo;
    private String applyLocalImagePath;
    private String newSha1;

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyIdCardNo() {
        return applyIdCardNo;
    }

    public void setApplyIdCardNo(String applyIdCardNo) {
        this.applyIdCardNo = applyIdCardNo;
    }

    public String getApplyLocalImagePath() {
        return applyLocalImagePath;
    }

    public void setApplyLocalImagePath(String applyLocalImagePath) {
        this.applyLocalImagePath = applyLocalImagePath;
    }

    public String getNewSha1() {
        return newSha1;
    }

    public void setNewSha1(String newSha1) {
        this.newSha1 = newSha1;
    }


    /**
     * Prints all four fields by name, so a null value shows as the text null.
     */
    @Override
    public String toString() {
        return "CertifiedFounderModel{" +
                "applyName='" + applyName + '\'' +
                ", applyIdCardNo='" + applyIdCardNo + '\'' +
                ", applyLocalImagePath='" + applyLocalImagePath + '\'' +
                ", newSha1='" + newSha1 + '\'' +
                '}';
    }

    /**
     * Nothing written is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in order: name, ID number, image path, newSha1. A new field must be
     * appended at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.applyName);
        dest.writeString(this.applyIdCardNo);
        dest.writeString(this.applyLocalImagePath);
        dest.writeString(this.newSha1);
    }

    public CertifiedFounderModel() {
    }

    /**
     * Reads the strings in the exact order writeToParcel wrote them; a null written with
     * writeString comes back as null.
     */
    protected CertifiedFounderModel(Parcel in) {
        this.applyName = in.readString();
        this.applyIdCardNo = in.readString();
        this.applyLocalImagePath = in.readString();
        this.newSha1 = in.readString();
    }

    /**
     * Android finds this static field by name when it unparcels; newArray only allocates an array
     * of null slots.
     */
    public static final Parcelable.Creator<CertifiedFounderModel> CREATOR = new Parcelable.Creator<CertifiedFounderModel>() {
        @Override
        public CertifiedFounderModel createFromParcel(Parcel source) {
            return new CertifiedFounderModel(source);
        }

        @Override
        public CertifiedFounderModel[] newArray(int size) {
            return new CertifiedFounderModel[size];
        }
    };
}
