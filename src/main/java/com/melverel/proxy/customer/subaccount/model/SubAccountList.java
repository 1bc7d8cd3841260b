/*
 * Holds a page of sub-accounts parsed from JSON: a count, a saler limit and one SubAccountUser per
 * "list" entry. getCardItems turns those users into CategoryItem name and id pairs.
 */
package com.melverel.proxy.customer.subaccount.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubAccountList extends BaseSubAccountModel {

    long count;
    long salerMax;
    List<SubAccountUser> subAccounts;

    @Override
    protected void parseObject(JSONObject jsonObject) {
        // optInt gives 0 for a missing or non-numeric key; the value is widened to long.
        count = jsonObject.optInt("count");
        salerMax = jsonObject.optInt("saler_max");
        JSONArray array = jsonObject.optJSONArray("list");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Appends to the lazily created list, so parsing into the same instance twice
                // keeps the earlier users.
                getSubAccounts().add(new SubAccountUser(object));
            }
        }
    }

    public List<SubAccountUser> getSubAccounts() {
        if (subAccounts == null) {
            subAccounts = new ArrayList<SubAccountUser>();
        }
        return subAccounts;
    }

    /**
     * Builds a new list on each call, one item per user in list order.
     */
    public List<CategoryItem> getCardItems() {
        List<CategoryItem> titles = new ArrayList<>();
        rx.Observable.from(getSubAccounts()).forEach(subAccountUser -> {
            titles.add(new CategoryItem(subAccountUser.userName, subAccountUser.userId));
        });
        return titles;
    }

    public long getCount() {
        return count;
    }
}
