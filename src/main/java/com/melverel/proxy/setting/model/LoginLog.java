/*
 * Models one login log entry and, when used as a response wrapper, a page of entries with a total
 * count. parseList turns a JSON array into entries by filling the raw fields and then deriving
 * date text, a day label and relative time text from the timestamp in seconds. compareTo orders
 * entries by timestamp, descending.
 */
package com.melverel.proxy.setting.model;

import android.content.Context;

import com.melverel.proxy.ticket.model.ResponseModel;
import com.melverel.proxy.util.DateFormatter;
import com.melverel.proxy.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginLog extends ResponseModel implements Comparable {
    private int count;
    private long time;
    private String icon;
    private String title;
    private String description;
    private String relativeTime;
    private String dateText;
    private CharSequence timeText;
    private String client;
    /**
     * Set on the wrapper object by LoginRequest; it stays null until set, and getChildCount treats
     * null as zero.
     */
    private List<LoginLog> children;

    @Override
    public int compareTo(Object loginLog) {
        return compareByTime((LoginLog) loginLog);
    }

    public List<LoginLog> getDetail() {
        return children;
    }

    public void setChildren(List<LoginLog> children) {
        this.children = children;
    }

    /**
     * A null array yields an empty list; an element that is not a JSON object makes getJSONObject
     * throw JSONException, and the entries parsed so far are discarded.
     */
    public static ArrayList<LoginLog> parseList(Context context, JSONArray array) throws JSONException {
        ArrayList<LoginLog> logs = new ArrayList<LoginLog>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObj = array.getJSONObject(i);
                LoginLog log = new LoginLog();
                log.setTime(itemObj.optLong("time"));
                // Stores the ico string as the icon as it is.
                log.parse(itemObj.optString("ico"));
                log.setTitle(itemObj.optString("title"));
                log.setDescription(itemObj.optString("desc"));
                log.setClient(itemObj.optString("client"));
                // formatDate must run before resolveRelativeTime, because resolveRelativeTime
                // passes getDateText to DateHelper.
                log.formatDate();
                log.resolveRelativeTime(context);
                log.resolveTimeText();
                logs.add(log);
            }
        }
        return logs;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void parse(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void resolveRelativeTime(Context context) {
        // Timestamps are in seconds, and multiplying by 1000 gives milliseconds, so 1500 becomes
        // 1500000.
        relativeTime = DateHelper.getDayLabel(context, getTime() * 1000, getDateText());
    }

    public String getRelativeTime() {
        return relativeTime;
    }

    public void formatDate() {
        // The pattern writes the year, month and day, each followed by its Chinese unit character.
        dateText = DateFormatter.format2(new Date(getTime() * 1000), "yyyy年MM月dd日");
    }

    public String getDateText() {
        return dateText;
    }

    public void resolveTimeText() {
        timeText = DateHelper.getRelativeTimeText(getTime() * 1000);
    }

    public int getChildCount() {
        return children != null ? children.size() : 0;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    // Newer entries sort first.
    public int compareByTime(LoginLog loginLog) {
        // Descending order: if this.time is 100 and the other entry's time is 200, this returns 1,
        // which places this entry after the newer one.
        if (loginLog.getTime() > this.getTime()) {
            return 1;
        } else if (loginLog.getTime() < this.getTime()) {
            return -1;
        }
        return 0;
    }
}
