/*
 * Maps one ActiveAndroid row of search history per entered text, tagged with user id, search time
 * and module. The row can also be shown directly in a TagGroup.
 */
package com.melverel.proxy.main.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.melverel.proxy.view.TagGroup;

@Table(name = "SearchHistory")
public class SearchHistory extends Model implements TagGroup.TagItem {

    @Column(name = "SearchText")
    private String searchText;

    /**
     * TagGroup shows the raw search text as the tag label.
     */
    @Override
    public String getTagText() {
        return searchText;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String value) {
        this.searchText = value;
    }

    @Column(name = "userID")
    private String userID;

    public void setUserID(String value) {
        this.userID = value;
    }

    /**
     * A boxed Long, so an unset time is stored as null rather than 0.
     */
    @Column(name = "searchTime")
    private Long searchTime;

    public void setSearchTime(Long value) {
        this.searchTime = value;
    }

    /**
     * Lets one table keep separate histories for different screens; callers filter rows by this
     * value.
     */
    @Column(name = "module")
    private int module;

    public void setModule(int value) {
        this.module = value;
    }

}
