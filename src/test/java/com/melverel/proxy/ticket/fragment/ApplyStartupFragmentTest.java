package com.melverel.proxy.ticket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.backend.BackendServer;
import com.melverel.backend.TicketEndpoints;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.ticket.TicketRunner;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.ticket.activity.ApplyStartupActivity;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.util.ActivityStack;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyStartupFragmentTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        ActivityStack.getInstance().finishAll();
        BackendServer.stop();
    }

    /** The application (as a notice row opens it) is shown; its remark edited and opened; opened, it is no longer editable. */
    @Test
    public void opensAnApplication() throws Exception {
        Activity main = TicketRunner.login(runner, "13800000001", "agent123");
        ProxyApplication.getInstance().setIndex(3);
        ApplyStartupActivity.start(main, "7001");
        Activity apply = TicketRunner.settle(runner, 2000);
        assertTrue(AppRunner.visibleTexts(apply).toString(), AppRunner.visibleTexts(apply).containsAll(Arrays.asList(
                "Orchid Florist", "orchid01", "Beijing Beijing Chaoyang", "Florist", "2", "13800000003")));

        apply.findViewById(R.id.edt_remark).performClick();
        Activity remark = TicketRunner.settle(runner, 500);
        assertTrue(String.valueOf(remark), remark instanceof RemarkActivity);
        ((EditText) remark.findViewById(R.id.tv_remark)).setText("Call after 5pm");
        shadowOf(remark).clickMenuItem(R.id.action_ok);
        TicketRunner.settle(runner, 300);
        assertEquals("Call after 5pm", ((TextView) apply.findViewById(R.id.edt_remark)).getText().toString());

        TicketRunner.clickThrottled(runner, apply, R.id.btn_startup);
        TicketRunner.lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TicketRunner.settle(runner, 2000);
        assertTrue(apply.isFinishing());
        Map<String, Object> record = TicketEndpoints.latestRecord();
        assertEquals("Orchid Florist", record.get("name"));
        assertEquals("Call after 5pm", record.get("note"));
        assertEquals("3", record.get("num"));

        ApplyStartupActivity.start(main, "7001");
        Activity again = TicketRunner.settle(runner, 2000);
        assertEquals(View.GONE, again.findViewById(R.id.btn_startup).getVisibility());
    }
}
