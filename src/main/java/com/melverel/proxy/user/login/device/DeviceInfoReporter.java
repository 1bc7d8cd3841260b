/*
 * Ensures a per-install device token is stored in the default SharedPreferences, then sends it
 * with the model, OS release, package name and fixed type, locale and app-version values in a POST
 * through PushRegisterRequest. reportDevice calls generateDeviceToken first, so the token it reads
 * back is the stored one. generateDeviceToken writes a token only when none is stored, so later
 * reports reuse the same value.
 */
package com.melverel.proxy.user.login.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.user.login.request2.PushRegisterRequest;
import com.melverel.proxy.user.login.util.Md5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 设备信息上报,包括token等
 */
public class DeviceInfoReporter {

    private Context context;

    public DeviceInfoReporter(Context context) {
        this.context = context;
    }

    /**
     * The response is ignored because the callback below is empty, so a failed upload is not
     * retried here.
     */
    public void reportDevice() {
        generateDeviceToken();

        // A null Build field is sent as the literal text "null" rather than left out.
        String MODEL = Build.MODEL != null ? Build.MODEL : "null";
        String RELEASE = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "null";

        RequestParams params = new RequestParams();
        params.put("device", MODEL);
        params.put("sys_version", RELEASE);
        params.put("device_token", getDeviceToken());
        params.put("device_type", 1);
        params.put("local", "zh_cn");
        params.put("app_id", context.getPackageName());
        params.put("app_version", "3.0.2");

        PushRegisterRequest registerRequest = new PushRegisterRequest(params, context);
        registerRequest.setCallback(result -> {
        });
        registerRequest.request(BaseRequest.RequestMethod.Post);
    }


    /**
     * 读取已保存的Token
     */
    public String getDeviceToken() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ProxyApplication.getInstance());
        return preferences.getString("device_token", "");
    }

    /**
     * 确保token生成
     */
    public void generateDeviceToken() {
        // Runs only when no token is saved, so an existing token survives restarts and every later
        // report sends the same value.
        if (TextUtils.isEmpty(getDeviceToken())) {
            String deviceId = "";
            try {
                // Without the phone-state permission getDeviceId throws SecurityException, which
                // is caught so deviceId stays empty. TextUtils.isEmpty below also treats a null
                // return as empty, so the choice moves on to the MAC address.
                deviceId = ((TelephonyManager) ProxyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            WifiInfo wifiInfo = ((WifiManager) ProxyApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();

            long time = System.currentTimeMillis();
            String token = "";
            // Sources are tried in order: device id, then MAC address, then a UUID built from
            // Build fields. Each source gets the current millisecond time appended before hashing,
            // e.g. id "abc" at 1000 ms hashes "abc1000", so tokens generated at different moments
            // differ.
            if (!TextUtils.isEmpty(deviceId)) {
                token = Md5Util.encrypt(deviceId + time);
            } else if (!TextUtils.isEmpty(macAddress)) {
                token = Md5Util.encrypt(macAddress + time);
            } else {
                String MODEL = Build.MODEL != null ? Build.MODEL : "null";
                String RELEASE = Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "null";
                // Both halves come only from the model and release hashes, so this UUID is
                // identical on every device with that model and release. The appended time and
                // randomSuffix are what make the token differ.
                UUID uuid = new UUID(MODEL.hashCode(), ((long) MODEL.hashCode() << 32) | RELEASE.hashCode());
                token = Md5Util.encrypt(uuid.toString() + time + randomSuffix());
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ProxyApplication.getInstance());
            // commit stores the value synchronously, so the getDeviceToken call in reportDevice
            // right after this sees it.
            preferences.edit().putString("device_token", token).commit();
        }
    }

    /**
     * 生成8位随机字符串, 字符不重复
     */
    public String randomSuffix() {
        // The pool holds 62 one-character strings: 10 digits, 26 lowercase letters (97..122) and
        // 26 uppercase letters (65..90).
        List<String> characterList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            characterList.add(i + "");
        }

        for (char c = 97; c <= 122; c++) {
            characterList.add(c + "");
        }

        for (char c = 65; c <= 90; c++) {
            characterList.add(c + "");
        }

        String randomStr = "";
        for (int i = 0; i < 8; i++) {
            // Math.random() is in [0,1), so the index is in [0, size-1]. Removing each picked
            // entry shrinks the pool from 62 to 55 across the 8 picks, so no character repeats.
            int index = (int) (Math.random() * characterList.size());
            randomStr += characterList.get(index);
            characterList.remove(index);
        }
        return randomStr;
    }
}
