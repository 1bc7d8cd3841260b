/*
 * Parses a page of customer members: the total count, whether the caller is the owner, and one
 * CustomerMember per element of "list". Each member builds its display label from its yun name and
 * yun id while it is being constructed.
 */
package com.melverel.proxy.customer.model.entity;

import android.text.TextUtils;

import com.melverel.proxy.base.presenter.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerMemberListModel extends BaseModel {
    private long count;
    private boolean owner;
    private List<CustomerMember> members;

    @Override
    protected void parseObject(JSONObject json) {
        count = json.optLong("count");
        owner = json.optBoolean("is_owner");
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A non-object element makes optJSONObject return null, which yields a member
                // whose fields all stay null.
                getMembers().add(new CustomerMember(array.optJSONObject(i)));
            }
        }
    }

    public long getCount() {
        return count;
    }

    /**
     * Created on first use, so parsing appends to it and callers never get null.
     */
    public List<CustomerMember> getMembers() {
        if (null == members) {
            members = new ArrayList<>();
        }
        return members;
    }

    public static class CustomerMember {
        private String name;
        private String etId;
        private String description;
        private String userName;
        private String yunName;
        private String yunId;
        private String mobile;
        private String proxyUserId;
        private String companyIdCard;
        private String displayName;

        /**
         * A null JSON object leaves every field null, including displayName.
         */
        public CustomerMember(JSONObject json) {
            if (json != null) {
                name = json.optString("name");
                etId = json.optString("et_id");
                userName = json.optString("user_name");
                this.proxyUserId = json.optString("proxy_user_id");
                this.yunId = json.optString("yun_id");
                mobile = json.optString("mobile");
                companyIdCard = json.optString("company_id_card_no");
                description = json.optString("descript");
                this.yunName = json.optString("yun_name");
                buildDisplayName();
            }
        }

        public String getName() {
            return name;
        }

        public String getEtId() {
            return etId;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Falls back to "" so a member built from null JSON still gives a usable label.
         */
        public String getDisplayName() {
            return TextUtils.isEmpty(displayName) ? "" : displayName;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Joins the yun name with the yun id in parentheses, and leaves the id out when it is "0".
         * For example, name "Li" with id "7" gives "Li(7)". Id "0" gives "Li". An empty name with
         * id "12" gives "(12)".
         */
        private void buildDisplayName() {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(yunName)) {
                sb.append(yunName);
            }
            if (!"0".equals(yunId)) {
                sb.append("(");
                sb.append(this.yunId);
                sb.append(")");
            }
            displayName = sb.toString();
        }
    }
}
