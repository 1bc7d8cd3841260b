/*
 * Parses a paged list reply. parseStateBool reads the status, then the total count, then each
 * entry of data.list as a ContactInfo whose general-purpose setters carry the log fields, then the
 * summary strings. offset is never read from JSON: callers set it to track how far they have
 * paged, and getDetail returns it. Rows are appended to the instance's own list and parse returns
 * this, so a second parse on the same object adds to the rows already there.
 */
package com.melverel.proxy.ticket.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketLogResponse extends ResponseModel {
    private int count;
    /**
     * These four start as "" so their getters give "" rather than null when no list arrives. rate
     * and org have no default and stay null in that case.
     */
    private String card = "";
    private String offlineCard = "";
    private String onlineCard = "";
    private String org;
    private String onlineIncome = "";
    private String rate;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Paging position kept by the caller: 0 means the first page, and each further page adds 20.
     */
    private int offset = 0;
    private ArrayList<ContactInfo> list = new ArrayList<>();
    private ArrayList<Object> items = new ArrayList<>();

    public TicketLogResponse parse(String json) throws JSONException {
        JSONObject rootObj = new JSONObject(json);

        parseStateBool(this, rootObj);

        JSONObject dataObject = rootObj.optJSONObject("data");

        if (dataObject != null) {

            count = dataObject.optInt("count");

            JSONArray array = dataObject.optJSONArray("list");
            // The summary strings are read only inside this branch, so a reply with data but no
            // "list" array leaves them at their defaults.
            if (array != null) {
                int i;
                int nCount = array.length();
                for (i = 0; i < nCount; i++) {
                    JSONObject simpleObj = array.getJSONObject(i);
                    ContactInfo itemInfo = new ContactInfo();
                    // Field mapping used by readers of ContactInfo: sequence holds log_id,
                    // nickname holds log_type, level holds et_id, and summary holds name.
                    itemInfo.setSequence(simpleObj.optInt("log_id"));
                    itemInfo.setNickname(simpleObj.optString("log_type"));
                    itemInfo.setLevel(simpleObj.optInt("et_id"));
                    itemInfo.setAddress(simpleObj.optString("time_str"));
                    // getInt throws when is_valid is missing or not numeric, which aborts parse.
                    // Entries added before the failing one stay in list.
                    itemInfo.setFlag(simpleObj.getInt("is_valid"));
                    itemInfo.setSummary(simpleObj.optString("name"));
                    itemInfo.setEmail(simpleObj.optString("no"));
                    itemInfo.setTitle(simpleObj.optString("note"));
                    itemInfo.setSubtitle(simpleObj.optString("note_op"));
                    itemInfo.setPhone(simpleObj.optString("op"));
                    // Only online == 1 gives true; any other value, or a missing key (0), gives
                    // false.
                    itemInfo.setVerified(simpleObj.optInt("online") == 1);  //是否为线上
                    list.add(itemInfo);
                }
                org = dataObject.optString("org");
                card = dataObject.optString("card");
                offlineCard = dataObject.optString("offline_card");
                onlineCard=dataObject.optString("online_card");
                onlineIncome=dataObject.optString("online_income");
                rate = dataObject.optString("rate");

            }

        }

        return this;
    }

    /**
     * Returns the paging offset, not response detail.
     */
    public int getDetail() {
        return offset;
    }

    public String getRate() {
        return rate;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ContactInfo> getList() {
        return list;
    }

    public String getOfflineCard() {
        return offlineCard;
    }

    public String getOnlineCard() {
        return onlineCard;
    }

    public String getOnlineIncome() {
        return onlineIncome;
    }
}
