/*
 * Stores drafts in the private preferences file startup_info, one JSON string per key, so each key
 * keeps its own draft and save replaces it. load rebuilds a StartupInfo from that string, and
 * clear drops it so that load returns null again.
 */
package com.melverel.proxy.ticket.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one StartupInfo per key in SharedPreferences, as a JSON string.
 */
public class StartupInfoCache {

    private final SharedPreferences prefs;
    private final String key;

    public StartupInfoCache(Context context, String key) {
        this.prefs = context.getSharedPreferences("startup_info", Context.MODE_PRIVATE);
        this.key = key;
    }

    /**
     * Null when nothing is saved under the key or the saved text cannot be read.
     */
    public StartupInfo load() {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // optString and optLong read missing names as an empty string and 0, so a draft
            // lacking some fields still loads.
            return new StartupInfo(
                    json.optString("account"),
                    json.optString("accountConfirm"),
                    json.optString("name"),
                    json.optString("location"),
                    json.optString("category"),
                    json.optLong("transferCardCount"),
                    json.optString("remark"));
        } catch (JSONException e) {
            return null;
        }
    }

    public void save(StartupInfo info) {
        JSONObject json = new JSONObject();
        try {
            // A null field is not stored, since put with a null value removes the name; it loads
            // back as an empty string.
            json.put("account", info.account);
            json.put("accountConfirm", info.accountConfirm);
            json.put("name", info.name);
            json.put("location", info.location);
            json.put("category", info.category);
            json.put("transferCardCount", info.transferCardCount);
            json.put("remark", info.remark);
        } catch (JSONException e) {
            return;
        }
        // apply writes to disk in the background, but a load from the same preferences sees the
        // new value at once.
        prefs.edit().putString(key, json.toString()).apply();
    }

    public void clear() {
        prefs.edit().remove(key).apply();
    }
}
