package com.melverel.proxy.setting.activity;

import android.content.Context;

/**
 * A page the bill screen opens from its openNewPage bridge call.
 */
public class BillH5DetailActivity extends WebBrowserActivity {

    public static void start(Context context, String url) {
        start(context, BillH5DetailActivity.class, url, null);
    }
}
