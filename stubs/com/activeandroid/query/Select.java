// Stand-in for ActiveAndroid (not served by any registry): starts a SELECT of model rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    private boolean mDistinct;

    public Select distinct() {
        mDistinct = true;
        return this;
    }

    public From from(Class<? extends Model> type) {
        return new From(type, mDistinct ? "SELECT DISTINCT *" : "SELECT *");
    }
}
