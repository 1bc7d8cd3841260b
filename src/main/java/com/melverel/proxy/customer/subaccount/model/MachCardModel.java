/*
 * Parses a card-record response into a list of entries, each itself a MachCardModel holding a log
 * id, time, note and count. The outer model keeps only that list; its own string fields stay at
 * their empty defaults.
 */
package com.melverel.proxy.customer.subaccount.model;

import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.util.PrettyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MachCardModel extends BaseModel {

    private String log_id = "";
    private String time_str = "";
    private String note = "";
    private String count = "";
    /**
     * Null until parseObject runs; each call then replaces it with a new list.
     */
    private List<MachCardModel> machCardLists;

    public MachCardModel() {
    }

    public MachCardModel(boolean status, int errorCode, String errorMessage) {
        super(status, errorCode, errorMessage);
    }

    public String getLogId() {
        return log_id;
    }

    public String getTimeStr() {
        return time_str;
    }

    public String getNote() {
        return note;
    }

    public String getCount() {
        return count;
    }

    public List<MachCardModel> getCardLists() {
        return machCardLists;
    }

    @Override
    protected void parseObject(JSONObject dataobj) {
        PrettyLog.error("MachCardModel", "dataobj " + dataobj);
        JSONArray array = dataobj.optJSONArray("list");
        machCardLists = new ArrayList<MachCardModel>();
        try {
            for (int i = 0, size = array == null ? 0 : array.length(); i < size; i++) {
                MachCardModel machCardList = new MachCardModel();
                // getJSONObject throws JSONException for a non-object element; the catch below
                // then stops the loop, and entries added before it stay in the list.
                JSONObject obj = array.getJSONObject(i);
                // count is read from the outer data object, not from the entry, so every entry
                // carries the same value.
                machCardList.count = dataobj.optString("count");
                machCardList.log_id = obj.optString("log_id");
                machCardList.time_str = obj.optString("time_str");
                machCardList.note = obj.optString("note");
                machCardLists.add(machCardList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "MachCardModel(log_id='" + log_id + "', time_str='" + time_str + "', note='" + note + "', count='" + count + "', machCardLists=" + machCardLists + ")";
    }
}
