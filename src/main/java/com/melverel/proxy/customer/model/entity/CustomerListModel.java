/*
 * Parses one page of the customer list. It reads the summary counts and wraps each organization in
 * "list" as a CustomerOrgModel.
 */
package com.melverel.proxy.customer.model.entity;

import com.melverel.proxy.base.presenter.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客户列表模型
 */
public class CustomerListModel extends BaseModel {
    private long count;
    private long expireCount;
    private long notExpireCount;
    private long probeCount;
    private long useProbeCount;
    private List<CustomerOrgModel> list;

    @Override
    protected void parseObject(JSONObject json) {
        // optLong turns a missing or non-numeric key into 0, so absent counts read as 0.
        count = json.optLong("count");
        expireCount = json.optLong("expire_count");
        notExpireCount = json.optLong("not_expire_count");
        probeCount = json.optLong("probe_count");
        useProbeCount = json.optLong("use_probe_count");
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Every entry receives the page's total count. Entries are appended to whatever
                // getList already holds, so parsing the same instance twice duplicates them. A
                // non-object element becomes a model with only count set.
                getList().add(new CustomerOrgModel(array.optJSONObject(i), count));
            }
        }
    }

    public long getCount() {
        return count;
    }

    public long getExpireCount() {
        return expireCount;
    }

    public long getNotExpireCount() {
        return notExpireCount;
    }

    public long getUseProbeCount() {
        return useProbeCount;
    }

    /**
     * Creates the list on first use, so callers get an empty list rather than null when "list" was
     * absent.
     */
    public List<CustomerOrgModel> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
