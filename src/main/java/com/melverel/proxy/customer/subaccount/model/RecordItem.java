package com.melverel.proxy.customer.subaccount.model;

import java.io.Serializable;

/**
 * One entry of a sub-account's "record" list: a month label (title) and that month's income
 * (value). Serializable, so SubAccountUser can write it into a Parcel with writeList.
 */
public class RecordItem implements Serializable {

    private String month;
    private String income;

    public RecordItem(String month, String income) {
        this.month = month;
        this.income = income;
    }

    public String getMonth() {
        return month;
    }

    public String getIncome() {
        return income;
    }
}
