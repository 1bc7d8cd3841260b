/*
 * Holds the result of the upgrade check. fromJson fills it from the server reply, the getters read
 * it back, and Parcelable support lets it travel inside an Intent. writeToParcel and the Parcel
 * constructor handle the same six fields in the same order. A field added to one must be added to
 * the other at the same position, or every later field is read from the wrong slot.
 */
package com.melverel.proxy.upgrade.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the upgrade check, passed to UpdateVersionActivity as the "updateInfo" extra.
 * The JSON uses the app's envelope: {"state":bool,"message":str,"data":{"version_code":str,
 * "version_desc":str,"version_url":str,"force_update":1|0}}.
 */
public class VersionInfo implements Parcelable {
    private boolean success;
    private String errorMessage;
    private String versionCode;
    private String versionDesc;
    private String versionUrl;
    private boolean forceUpdate;

    public VersionInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; each boolean comes back
     * from a byte, and any non-zero byte means true.
     */
    protected VersionInfo(Parcel in) {
        success = in.readByte() != 0;
        errorMessage = in.readString();
        versionCode = in.readString();
        versionDesc = in.readString();
        versionUrl = in.readString();
        forceUpdate = in.readByte() != 0;
    }

    /**
     * Throws JSONException when json is not a JSON object.
     */
    public static VersionInfo fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        VersionInfo info = new VersionInfo();
        // The opt getters do not throw on a missing key: a missing "state" gives false and a
        // missing "message" gives an empty string.
        info.success = object.optBoolean("state");
        info.errorMessage = object.optString("message");
        JSONObject data = object.optJSONObject("data");
        // Without a "data" object the three version strings stay null and forceUpdate stays false,
        // so the version getters then return null.
        if (data != null) {
            info.versionCode = data.optString("version_code");
            info.versionDesc = data.optString("version_desc");
            info.versionUrl = data.optString("version_url");
            // Only the value 1 means a forced update.
            info.forceUpdate = data.optInt("force_update") == 1;
        }
        return info;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as the bytes 1 or 0, and this order is the read order of the Parcel
        // constructor.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeString(versionCode);
        dest.writeString(versionDesc);
        dest.writeString(versionUrl);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
    }

    /**
     * Android uses CREATOR to rebuild the object from a Parcel, for example when the "updateInfo"
     * extra is read back from the Intent.
     */
    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
