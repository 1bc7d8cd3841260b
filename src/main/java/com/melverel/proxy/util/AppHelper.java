/*
 * Static helpers shared across the app: regex strings that match links on the vendor's yun and q
 * hosts, copying the current account's cookie into the WebView cookie store, building the HTTP
 * User-Agent, and deriving a device identifier. syncCookies does nothing without a URL or a
 * logged-in account. getDeviceUuid returns an empty string when a SecurityException is thrown.
 */
package com.melverel.proxy.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.user.login.model.Account;

import java.util.UUID;

public class AppHelper {
    /**
     * The scheme group is optional, so bare host links match too; the path needs a number, one or
     * more of report/task/apply, an optional "v-" and a second number.
     */
    public static String taskUrlPattern = "([Hh]+[Tt]+[Pp]+[Ss]?://)?yun\\.vendor\\.example/(\\d+)/((report)|(task)|(apply))+/(v-)?(\\d+)(\\.html?[?&=A-Za-z0-9]*)?#?";
    public static String apiUrlPattern = "([Hh]+[Tt]+[Pp]+[Ss]?://)?yun\\.vendor\\.example/api/([0-9\\.]+)/([A-Za-z0-9]+)/([0-9\\.]+)/([0-9]+)/(task|report|apply)/([0-9]+)[?a-zA-Z=0-9]+#?";
    public static String shareUrlPattern = "([Hh]+[Tt]+[Pp]+[Ss]?://)?yun\\.vendor\\.example/([0-9]+)/([A-Za-z0-9-]+)[.html]+[#\\?=A-Za-z0-9-&]*?";
    public static String fileUrlPattern = "([Hh]+[Tt]+[Pp]+[Ss]?://)?yun\\.vendor\\.example/(\\d+)/?#?";
    public static String baseUrlPattern = "([Hh]+[Tt]+[Pp]+[Ss]?://)?yun\\.vendor\\.example/";
    public static String qrTaskUrlPattern = "([Hh]+[Tt]+[Pp]+[Ss]?://)?q.vendor.example/t-(\\d+)-(\\d+).html?[#\\?=A-Za-z0-9-&]*?";
    public static String qrUrlPattern = "([Hh]+[Tt]+[Pp]+[Ss]?://)?q.vendor.example/(\\d+)";

    public static void syncCookies(String callbackUrl) {
        // callbackUrl only gates the call: the cookies are written for the fixed vendor.example
        // host whatever its value.
        if (TextUtils.isEmpty(callbackUrl)) {
            return;
        }

        Account account = ProxyApplication.getInstance().getAccount();
        if (account == null) {
            return;
        }

        CookieSyncManager.createInstance(ProxyApplication.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = account.getCookie();
        if (!TextUtils.isEmpty(cookies)) {
            // setCookie takes one cookie per call, so the stored string is split on ';' and each
            // piece is set on its own; each gets Max-Age 2592000 s (30 × 86400, 30 days) and the
            // parent domain, so subdomains see it.
            String[] parts = cookies.split(";");
            for (int i = 0; i < parts.length; i++) {
                cookieManager.setCookie("vendor.example",
                        parts[i] + ";Max-Age=2592000;Domain=.vendor.example;Path=/");
            }
        }
        // Flushes the writes to storage; CookieSyncManager.getInstance throws unless
        // createInstance has run first, as it does above.
        CookieSyncManager.getInstance().sync();
    }

    public static String getUserAgent() {
        // Spaces are stripped so the model stays one token, e.g. "Pixel 3" on Android 9 gives
        // "Mozilla/5.0 (Pixel3; 9; ) AgencyAndroid/…".
        String model = Build.MODEL.replaceAll(" ", "");
        return String.format("Mozilla/5.0 (%1$s; %2$s; ) AgencyAndroid/%3$s", model,
                Build.VERSION.RELEASE, "3.0.2");
    }

    public static String getDeviceUuid(Context context) {
        String uuid = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Concatenating with "" turns a null id into the text "null" instead of throwing on
            // hashCode.
            String tmDevice = "" + tm.getDeviceId(); // get IMEI

            String tmSerial = "" + tm.getSimSerialNumber(); // get SIM SERIAL NO
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // The android id hash forms the most significant 64 bits; the IMEI hash, shifted left
            // 32, and the SIM serial hash are OR'ed into the least significant 64.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
                    | tmSerial.hashCode());
            uuid = deviceUuid.toString();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return uuid;
    }
}
