/*
 * Each static handler reads one field from a push command's JSON parameters and forwards it as an
 * app event; PushMessageDispatcher picks which one runs.
 */
package com.melverel.proxy.push.util;

import android.text.TextUtils;

import com.melverel.proxy.main.event.CountEvent;
import com.melverel.proxy.main.event.FlagEvent;
import com.melverel.proxy.main.event.MessageEvent;
import com.melverel.proxy.push.model.PushNotification;
import com.melverel.proxy.ticket.event.PositionEvent;

import org.json.JSONObject;

/**
 * Push命令处理
 */

public class PushCommandHandler {
    /**
     * 未用数量
     */
    public static void handleUnusedCount(JSONObject params) {
        // -1 doubles as the missing marker, so an absent key, a non-numeric value or a real -1
        // posts nothing.
        int count = params.optInt("unused_count", -1);
        if (count != -1) {// 等于-1，内容不完整
            PositionEvent.sendPosition(count);
        }
    }

    /**
     * is_parent 标记变更
     */
    public static void handleParentFlag(JSONObject params) {
        // Without the key the event carries false for both presence and value.
        boolean flag = params.has("is_parent");
        FlagEvent.post(flag, flag ? params.optBoolean("is_parent", false) : false);
    }

    /**
     * 推送通知
     */
    public static void handleNoticeMessage(JSONObject params) {
        PushNotification.parse(params);
    }

    /**
     * 推送更新未读数
     */
    public static void handleNumberUpdate(JSONObject params) {
        // optInt gives 0 when "num" is absent, so a missing count posts 0.
        int unRead = params.optInt("num");
        CountEvent.post(unRead);
    }

    /**
     * 推送 drive 信息
     */
    public static void handleDrive(JSONObject params) {
        String drive_id = params.optString("drive");
        if (!TextUtils.isEmpty(drive_id)) {
            MessageEvent.post(drive_id);
        }
    }
}
