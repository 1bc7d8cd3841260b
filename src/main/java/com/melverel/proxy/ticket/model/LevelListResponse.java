/*
 * Builds a two-level category list from a response string inside the constructor. The level1 array
 * gives first-level names, and each object in the level2 array turns its key/value pairs into a
 * list of Category items. Both lists are filled by inserting at index 0, so they end up in reverse
 * JSON order. The data version is stored in AppPreferences as a side effect.
 */
package com.melverel.proxy.ticket.model;

import com.melverel.proxy.util.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelListResponse extends ResponseModel {

    ArrayList<ArrayList<Category>> levelTwoGroups = new ArrayList<ArrayList<Category>>();
    ArrayList<String> levelOneNames = new ArrayList<String>();

    public LevelListResponse(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        // state is read as a boolean here, unlike ResponseModel.parseStateInt, which treats the
        // number 1 as true.
        this.state = json.optBoolean("state");
        this.message = json.optString("message");
        this.code = json.optInt("code");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            JSONArray level1 = data.optJSONArray("level1");
            if (level1 != null) {
                for (int i = 0; i < level1.length(); i++) {
                    // Inserting at index 0 reverses the order: ["a","b","c"] becomes [c, b, a].
                    levelOneNames.add(0, level1.optString(i));
                }
            }
            JSONArray level2 = data.optJSONArray("level2");
            if (level2 != null) {
                for (int i = 0; i < level2.length(); i++) {
                    // Every level2 entry must be a JSON object, because obj is dereferenced below
                    // without a null check.
                    JSONObject obj = level2.optJSONObject(i);
                    ArrayList<Category> items = new ArrayList<Category>();
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String value = obj.optString(key);
                        Category category = new Category(key, value);
                        items.add(category);
                    }
                    // Groups are reversed the same way as the names, so group i stays aligned with
                    // name i as long as both arrays have the same length.
                    levelTwoGroups.add(0, items);
                }
            }
            //  当前这个工作参数清单的版本
            AppPreferences.getInstance().setJobParamsVer(data.optString("version"));
        }
    }

    /**
     * Returns the live list, not a copy, so changes by the caller show up here.
     */
    public ArrayList<ArrayList<Category>> getDetail() {
        return levelTwoGroups;
    }

    public ArrayList<String> getLevelOneNames() {
        return levelOneNames;
    }
}
