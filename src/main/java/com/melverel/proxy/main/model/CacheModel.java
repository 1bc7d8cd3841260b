/*
 * Maps one ActiveAndroid table row that caches a response string per URL and user id.
 */
package com.melverel.proxy.main.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "global_cache_model")
public class CacheModel extends Model {

    /**
     * Unique with REPLACE, so saving a second row with the same url replaces the first; the table
     * keeps at most one cached response per url.
     */
    @Column(name = "url", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String url;

    public void setUrl(String value) {
        this.url = value;
    }

    @Column(name = "responseString")
    private String responseString;

    public String getResponseString() {
        return responseString;
    }

    public void setResponseString(String value) {
        this.responseString = value;
    }

    @Column(name = "userID")
    private String userID;

    public void setUserID(String value) {
        this.userID = value;
    }

}
