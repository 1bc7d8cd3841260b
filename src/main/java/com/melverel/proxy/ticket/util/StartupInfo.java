/*
 * Plain holder of the form's fields, set by the constructor and read through public fields;
 * StartupInfoCache turns it into JSON and back under the same names.
 */
package com.melverel.proxy.ticket.util;

/**
 * Draft of the open-organization form as the user left it.
 */
public class StartupInfo {

    public String account;
    public String accountConfirm;
    public String name;
    public String location;
    public String category;
    /**
     * Saved as a JSON number; a draft without it loads as 0.
     */
    public long transferCardCount;
    public String remark;

    public StartupInfo(String account, String accountConfirm, String name, String location,
                       String category, long transferCardCount, String remark) {
        this.account = account;
        this.accountConfirm = accountConfirm;
        this.name = name;
        this.location = location;
        this.category = category;
        this.transferCardCount = transferCardCount;
        this.remark = remark;
    }
}
