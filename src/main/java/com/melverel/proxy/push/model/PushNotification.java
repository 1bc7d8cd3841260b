/*
 * Turns a JSON object into a notification and publishes it on the default EventBus, where
 * subscribers receive it by type. parse fills title, body, message type, message id and badge, and
 * the getters expose every field except badge.
 */
package com.melverel.proxy.push.model;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class PushNotification {
    private String title;
    private String body;
    private int msgType;
    private String msgId;
    private int badge;

    public static void parse(JSONObject jsonObject) {
        // A null object publishes nothing; absent keys become empty strings or 0 through optString
        // and optInt.
        if (null != jsonObject) {
            PushNotification notification = new PushNotification();
            notification.setTitle(jsonObject.optString("title"));
            notification.setBody(jsonObject.optString("body"));
            // A msg_type given as a numeric string is coerced by optInt; a non-numeric value
            // yields 0.
            notification.setMsgType(jsonObject.optInt("msg_type"));
            notification.setMsgId(jsonObject.optString("msg_id"));
            notification.setBadge(jsonObject.optInt("badge"));
            // The result is passed to EventBus.getDefault().post and is not returned. badge has a setter but no
            // getter.
            EventBus.getDefault().post(notification);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
