/*
 * Wraps a String-to-String HashMap so it can be passed through an Android Parcel.
 */
package com.melverel.proxy.setting.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ParcelableParams implements Parcelable {

    private HashMap<String, String> params;

    public ParcelableParams() {
        this.params = new HashMap<String, String>();
    }

    protected ParcelableParams(Parcel in) {
        // readHashMap rebuilds the map from the layout that writeToParcel wrote with writeMap.
        params = in.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeMap and readHashMap must stay paired so that the constructor reads the same layout
        // back.
        dest.writeMap(params);
    }

    public static final Creator<ParcelableParams> CREATOR = new Creator<ParcelableParams>() {
        @Override
        public ParcelableParams createFromParcel(Parcel in) {
            return new ParcelableParams(in);
        }

        @Override
        public ParcelableParams[] newArray(int size) {
            return new ParcelableParams[size];
        }
    };
}
