package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.setting.devicelog.DeviceLoginLogAdapter;
import com.melverel.proxy.util.TimeFormatter;

import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login log from Settings: url_proxy_login_log paged 20 at a time under day headers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLogActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** Rows shown, waiting for the expected count (the answer comes from the server). */
    private static int rows(AppRunner runner, Activity log, int expected) throws Exception {
        runner.until(() -> rows(log) == expected);
        return rows(log);
    }

    private static int rows(Activity log) {
        Adapter adapter = ((ListView) log.findViewById(android.R.id.list)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        DeviceLoginLogAdapter logs = (DeviceLoginLogAdapter) adapter;
        if (logs == null) {
            return 0;
        }
        int rows = 0;
        for (int group = 0; group < logs.getGroupCount(); group++) {
            rows += logs.getChildrenCount(group);
        }
        return rows;
    }

    @Test
    public void pagesTheLoginLogAndRefreshesFromTheStart() throws Exception {
        Activity settings = SettingActivityTest.openSettings(runner);
        settings.findViewById(R.id.mrl_login_log).performClick();
        LoginLogActivity log = (LoginLogActivity) runner.until(LoginLogActivity.class);
        assertEquals(20, rows(runner, log, 20));
        assertTrue(AppRunner.visibleTexts(log).contains("Android phone"));

        log.onLoadMore();
        assertEquals(23, rows(runner, log, 23));

        // A refresh starts again from the first page, and the next page follows it.
        log.onRefresh();
        assertEquals(20, rows(runner, log, 20));
        log.onLoadMore();
        assertEquals(23, rows(runner, log, 23));
    }

    /** A row's time: a login an hour ago reads in hours, not as a day ago. */
    @Test
    public void aLoginAnHourAgoReadsInHours() {
        Date hourAgo = new Date(System.currentTimeMillis() - 3600 * 1000L);
        assertEquals("1 小时前", TimeFormatter.getInstance().toTimeSpanString(hourAgo).toString().trim());
    }
}
