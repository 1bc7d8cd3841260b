/*
 * Parcelable holder of a key, a one-byte type, a value and an extra string, so it can travel in
 * Android intents or bundles. CREATOR rebuilds it through the Parcel constructor, which reads the
 * fields back in the same order writeToParcel writes them.
 */
package com.melverel.proxy.push.event;

import android.os.Parcel;
import android.os.Parcelable;

public class PushInfo implements Parcelable {
    private String key;
    private byte type;
    private String value;
    /**
     * Instances made with the no-argument constructor start with an empty string; the Parcel
     * constructor overwrites it.
     */
    private String extra = "";

    public PushInfo() {
    }


    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    public PushInfo(Parcel parcel) {
        this.key = parcel.readString();
        this.type = parcel.readByte();
        this.value = parcel.readString();
        this.extra = parcel.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeByte(type);
        dest.writeString(value);
        dest.writeString(extra);
    }
}
