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
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            NetworkInfo.State gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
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
