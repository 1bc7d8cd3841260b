/*
 * Watches connectivity broadcasts and posts ConnectedEvent(true) on the default EventBus in two
 * cases: Wi-Fi is connected, or Wi-Fi exists but is down while mobile data is connected. It never
 * posts a disconnected event.
 */
package com.melverel.proxy.push.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melverel.proxy.push.event.ConnectedEvent;

public class NetWorkChangeBroadCast extends BroadcastReceiver {
    public NetWorkChangeBroadCast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception while querying is swallowed, so a failure just means no event.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo gprsInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
            NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();
            // A device that reports no Wi-Fi info gives a null state, so mobile-only connectivity
            // on such a device posts nothing.
            if (wifi != null && gprs != null && NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == gprs) {
                notifyNetworkConnected();
            } else if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
                notifyNetworkConnected();
            }
        } catch (Exception e) {

        }
    }

    private void notifyNetworkConnected() {
        de.greenrobot.event.EventBus.getDefault().post(new ConnectedEvent(true));
    }

}
