/*
 * Maps a client type string to the drawable for its device icon, falling back to the generic
 * internet icon for "web" and for any value that does not match.
 */
package com.melverel.proxy.setting.icon;

import com.melverel.proxy.R;

public class DeviceIconResolver {
    public static int getDeviceIcon(String client) {
        int res = R.drawable.internet_115_organization;
        // Matching is exact and case-sensitive, so "iOS" gets the fallback, and "qios" gets
        // ic_login_manager_qiphone. A null client throws NullPointerException from the string
        // switch.
        switch (client) {
            case "web":
                break;
            case "ios":
                res = R.drawable.iphone115_organization;
                break;
            case "android":
                res = R.drawable.android115_organization;
                break;
            case "ipad":
                res = R.drawable.ipad_115_organization;
                break;
            case "tv":
                res = R.drawable.ic_login_manager_tvbox;
                break;
            case "qweb":
                res = R.drawable.ic_login_manager_qweb;
                break;
            case "qios":
                res = R.drawable.ic_login_manager_qiphone;
                break;
            case "qandroid":
                res = R.drawable.ic_login_manager_qandroid;
                break;
            case "qipad":
                res = R.drawable.ic_login_manager_qipad;
                break;
            default:
                break;
        }
        return res;
    }
}
