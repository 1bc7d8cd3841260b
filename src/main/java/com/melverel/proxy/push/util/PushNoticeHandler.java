/*
 * Parses a JSON array of pushed messages and keeps those with "mt" equal to "n" and "t" equal to
 * "dy". Each command in their "p" array goes to PushMessageDispatcher, and a timer restarts on
 * every non-zero command.
 */
package com.melverel.proxy.push.util;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.util.PrettyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNoticeHandler extends RequestParams {
    private PushMessageDispatcher commandDispatcher = new PushMessageDispatcher();
    private CountDownTimer noticeTimer;

    public PushNoticeHandler(CountDownTimer noticeTimer) {
        this.noticeTimer = noticeTimer;
    }

    public void handleNoticeData(String result) throws JSONException {
        if (TextUtils.isEmpty(result)) return;
        // Malformed JSON or a missing "mt" throws JSONException to the caller, skipping the
        // remaining entries.
        JSONArray json = new JSONArray(result);
        for (int i = 0; i < json.length(); i++) {
            JSONObject obj = json.getJSONObject(i);
            if (obj.getString("mt").equals("n")) {
                handleNotice(obj);
            }
        }
    }

    private void handleNotice(JSONObject obj) throws JSONException {
        PrettyLog.json("handlerNoticeCome=" + obj.toString());
        String t = obj.getString("t");
        if (t.equals("dy")) {
            JSONArray p = obj.getJSONArray("p");
            for (int j = 0; j < p.length(); j++) {
                JSONObject push = p.getJSONObject(j);
                int command = push.getInt("t");
                // 命令不为0时重新开始计时
                if (command != 0) {
                    PrettyLog.debug("handlerNoticeCome time cancel");
                    if (noticeTimer != null) {
                        noticeTimer.cancel();
                        noticeTimer.start();
                    }
                }
                commandDispatcher.onPushMessage(command, push);
            }
        }
    }
}
