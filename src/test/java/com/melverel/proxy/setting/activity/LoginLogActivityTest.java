package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.setting.devicelog.DeviceLoginLogAdapter;
import com.melverel.proxy.util.ActivityStack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login log from Settings: url_proxy_login_log paged 20 at a time under day headers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLogActivityTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        // The activity stack is static: screens of this test must not be seen by the next.
        ActivityStack.getInstance().finishAll();
    }

    /** Rows shown, waiting up to 15 s for the expected count (the answer comes from the server). */
    private static int rows(AppRunner runner, Activity log, int expected) throws Exception {
        for (int i = 0; i < 60 && rows(log) != expected; i++) {
            runner.run(250);
        }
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
        AppRunner runner = new AppRunner();
        Activity settings = SettingActivityTest.openSettings(runner);
        settings.findViewById(R.id.mrl_login_log).performClick();
        LoginLogActivity log = (LoginLogActivity) SettingActivityTest.runUntil(runner, LoginLogActivity.class);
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
}
