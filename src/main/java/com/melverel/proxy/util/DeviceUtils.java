package com.melverel.proxy.util;

import android.content.Context;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return AppUtils.getDeviceId(context);
    }

    /**
     * The push session id saved at the last push sign-in.
     */
    public static String getSessionId() {
        return AppPreferences.getInstance().getSessionId();
    }
}
