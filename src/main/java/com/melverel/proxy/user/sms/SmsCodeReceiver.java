/*
 * Broadcast receiver that pulls a numeric verification code out of incoming SMS and passes it to a
 * listener. register attaches it to the activity at most once, using an SMS_RECEIVED filter at the
 * highest priority. onReceive joins the bodies of messages from one fixed sender and applies the
 * pattern. unregister detaches the receiver and drops the activity, after which register does
 * nothing. A code that arrives while no listener is set is discarded.
 */
package com.melverel.proxy.user.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.melverel.proxy.util.PrettyLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsCodeReceiver extends BroadcastReceiver {
    /**
     * Captures the run of digits right after 验证码; for a body containing 验证码123456 the code is
     * 123456.
     */
    private Pattern smsPattern = Pattern.compile("验证码(\\d+)");
    private Activity activity;
    private boolean registered = false;

    private SmsCodeListener listener = null;

    public SmsCodeReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                Object[] smsObj = (Object[]) bundle.get("pdus");
                StringBuilder sbBody = new StringBuilder();
                // 遍历所有短信
                for (int i = 0; i < smsObj.length; i++) {
                    SmsMessage message = SmsMessage.createFromPdu((byte[]) smsObj[i]);
                    // Parts from other senders are skipped, and matching parts are joined in pdu
                    // order, so a code split across parts is still found.
                    if("10690000000".equals(message.getOriginatingAddress())) {
                        sbBody.append(message.getMessageBody());
                    }
                }

                Matcher matcher = smsPattern.matcher(sbBody);

                // Only the first match is used.
                if (matcher.find()) {
                    String code = matcher.group(1);
                    PrettyLog.debug(SmsCodeReceiver.class.getSimpleName(), "验证码：******");

                    if (!TextUtils.isEmpty(code) && listener != null) {
                        listener.onCodeReceived(code);
                    }
                }
            }
        }
    }

    private IntentFilter buildFilter() {
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        return filter;
    }

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (!registered && activity != null) {
            registered = true;
            activity.registerReceiver(this, buildFilter());
        }
    }

    public void unregister() {
        if (registered) {
            if (activity != null) {
                activity.unregisterReceiver(this);
                registered = false;
                activity = null;
            }
        }
    }

    /**
     * 监听短信变化
     */
    public interface SmsCodeListener {
        /**
         * 收到验证码
         *
         * @param code
         */
        void onCodeReceived(String code);
    }
}
