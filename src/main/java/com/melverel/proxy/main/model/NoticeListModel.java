/*
 * Parses a notice list response: parseObject reads the total "count" and turns each element of the
 * "list" array into a NoticeModel added to a lazily created list. Both classes are Serializable,
 * so a parsed list can be put in a Bundle or Intent.
 */
package com.melverel.proxy.main.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.melverel.proxy.base.presenter.BaseModel;

public class NoticeListModel extends BaseModel implements Serializable {

    /**
     * Total reported by the server; it can differ from getList().size() when only one page was
     * fetched.
     */
    private int count;

    public int getCount() {
        return count;
    }

    private List<NoticeModel> list;

    /**
     * Created on first access, so callers get an empty list rather than null when no "list" array
     * came back.
     */
    public List<NoticeModel> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    protected void parseObject(JSONObject obj) {
        count = obj.optInt("count");
        // A missing or non-array "list" leaves the list empty. Each call appends to any earlier
        // items rather than clearing them, so parsing twice into one instance duplicates entries.
        JSONArray array = obj.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object; the constructor
                // then leaves every field at its default instead of throwing.
                getList().add(new NoticeModel(array.optJSONObject(i)));
            }
        }
    }

    /**
     * One notice entry, built either through the JSON constructor or through the no-argument
     * constructor followed by parseObject.
     */
    public static class NoticeModel extends BaseModel implements Serializable {

        private String applyId;
        private int applyType;
        private String name;

        public String getNote() {
            return note;
        }

        /**
         * Raw numeric status from "status"; callers compare it against their own codes.
         */
        private int status;
        /**
         * True only when "read_status" is exactly 1; a missing key or any other value reads as
         * unread.
         */
        private boolean readStatus;
        private String mobile;
        private String note;
        private String etId;
        private String company;

        public String getTypeName() {
            return typeName;
        }

        private String yunId;
        private String typeName;
        /**
         * Taken from "create_time" with optLong, so it is 0 when absent; its unit is whatever the
         * server sends.
         */
        private long createTime;

        public int getApplyType() {
            return applyType;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public String getApplyId() {
            return applyId;
        }

        public long getCreateTime() {
            return createTime;
        }

        /**
         * A null object leaves the default field values: null strings, 0 and false.
         */
        public NoticeModel(JSONObject obj) {
            if (obj != null) {
                applyId = obj.optString("apply_id");
                name = obj.optString("name");
                applyType = obj.optInt("apply_type");
                status = obj.optInt("status");
                readStatus = obj.optInt("read_status") == 1;
                mobile = obj.optString("mobile");
                note = obj.optString("note");
                etId = obj.optString("et_id");
                yunId = obj.optString("yun_id");
                typeName = obj.optString("type_name");
                createTime = obj.optLong("create_time");
                company = obj.optString("company");
            }
        }

        public NoticeModel() {

        }

        @Override
        protected void parseObject(JSONObject obj) {
            // The null guard matches the constructor, so parseObject can also be called with an
            // absent object.
            if (obj != null) {
                applyId = obj.optString("apply_id");
                name = obj.optString("name");
                applyType = obj.optInt("apply_type");
                status = obj.optInt("status");
                readStatus = obj.optInt("read_status") == 1;
                mobile = obj.optString("mobile");
                note = obj.optString("note");
                etId = obj.optString("et_id");
                yunId = obj.optString("yun_id");
                typeName = obj.optString("type_name");
                createTime = obj.optLong("create_time");
            }
        }

        @Override
        public String toString() {
            return "NoticeModel{" +
                    "noticeId='" + applyId + '\'' +
                    ", type=" + applyType +
                    ", name='" + name + '\'' +
                    ", status=" + status +
                    ", mobile='" + mobile + '\'' +
                    ", note='" + note + '\'' +
                    ", etId='" + etId + '\'' +
                    ", createTime=" + createTime +
                    '}';
        }
    }
}
