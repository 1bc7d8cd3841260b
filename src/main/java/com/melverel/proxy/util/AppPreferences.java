package com.melverel.proxy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverel.proxy.application.ProxyApplication;

/**
 * App-wide settings kept in one SharedPreferences file: debug switches, the push session and
 * cached values.
 */
public class AppPreferences {

    private static AppPreferences instance;

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(ProxyApplication.getInstance());
        }
        return instance;
    }

    /**
     * Debug switch: every host goes to its RC (test) twin.
     */
    public boolean isDebugRc() {
        return prefs.getBoolean("debug_rc", false);
    }

    public void setDebugRc(boolean debugRc) {
        prefs.edit().putBoolean("debug_rc", debugRc).apply();
    }

    public boolean isDebugHuidu() {
        return prefs.getBoolean("debug_huidu", false);
    }

    public void setDebugHuidu(boolean debugHuidu) {
        prefs.edit().putBoolean("debug_huidu", debugHuidu).apply();
    }

    public boolean isDebugProxy() {
        return prefs.getBoolean("debug_proxy", false);
    }

    public void setDebugProxy(boolean debugProxy) {
        prefs.edit().putBoolean("debug_proxy", debugProxy).apply();
    }

    public String getDebugProxyHost() {
        return prefs.getString("debug_proxy_host", "");
    }

    public void setDebugProxyHost(String host) {
        prefs.edit().putString("debug_proxy_host", host).apply();
    }

    /**
     * -1 when no port is stored.
     */
    public int getDebugProxyPort() {
        return prefs.getInt("debug_proxy_port", -1);
    }

    public void setDebugProxyPort(int port) {
        prefs.edit().putInt("debug_proxy_port", port).apply();
    }

    /**
     * The push server address from the last sign-in.
     */
    public String getServerAddress() {
        return prefs.getString("server_address", "");
    }

    public void setServerAddress(String serverAddress) {
        prefs.edit().putString("server_address", serverAddress).apply();
    }

    /**
     * The push session id from the last sign-in.
     */
    public String getSessionId() {
        return prefs.getString("session_id", "");
    }

    public void setSessionId(String sessionId) {
        prefs.edit().putString("session_id", sessionId).apply();
    }

    /**
     * The test environment is the one picked by the RC debug switch.
     */
    public boolean isTestEnvironment() {
        return isDebugRc();
    }

    public String getJobParamsVer() {
        return prefs.getString("job_params_ver", "");
    }

    public void setJobParamsVer(String version) {
        prefs.edit().putString("job_params_ver", version).apply();
    }

    public boolean isShowMoney() {
        return prefs.getBoolean("show_money", false);
    }

    public void setShowMoney(boolean showMoney) {
        prefs.edit().putBoolean("show_money", showMoney).apply();
    }

    /**
     * Stored screen size as {width, height}; 0 where nothing is stored.
     */
    public float[] getScreenInfo() {
        return new float[] {prefs.getInt("screen_width", 0), prefs.getInt("screen_height", 0)};
    }

    public void setScreenWidth(int width) {
        prefs.edit().putInt("screen_width", width).apply();
    }

    public void setScreenHeight(int height) {
        prefs.edit().putInt("screen_height", height).apply();
    }
}
