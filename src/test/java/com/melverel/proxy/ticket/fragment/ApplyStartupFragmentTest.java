package com.melverel.proxy.ticket.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.melverel.backend.TicketEndpoints;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.ticket.activity.ApplyStartupActivity;
import com.melverel.proxy.ticket.activity.RemarkActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyStartupFragmentTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** The application (as a notice row opens it) is shown; its remark edited and opened; opened, it is no longer editable. */
    @Test
    public void opensAnApplication() throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        ProxyApplication.getInstance().setIndex(3);
        ApplyStartupActivity.start(main, "7001");
        Activity apply = runner.run(2000);
        assertTrue(AppRunner.visibleTexts(apply).toString(), AppRunner.visibleTexts(apply).containsAll(Arrays.asList(
                "Orchid Kindergarten", "orchid01", "Beijing Beijing Chaoyang", "Kindergarten", "2", "13800000003")));

        apply.findViewById(R.id.edt_remark).performClick();
        Activity remark = runner.run(500);
        assertTrue(String.valueOf(remark), remark instanceof RemarkActivity);
        ((EditText) remark.findViewById(R.id.tv_remark)).setText("Call after 5pm");
        shadowOf(remark).clickMenuItem(R.id.action_ok);
        runner.run(300);
        assertEquals("Call after 5pm", AppRunner.text(apply, R.id.edt_remark));

        runner.clickThrottled(apply.findViewById(R.id.btn_startup));
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        runner.run(2000);
        assertTrue(apply.isFinishing());
        Map<String, Object> record = TicketEndpoints.latestRecord();
        assertEquals("Orchid Kindergarten", record.get("name"));
        assertEquals("Call after 5pm", record.get("note"));
        assertEquals("3", record.get("num"));

        ApplyStartupActivity.start(main, "7001");
        Activity again = runner.run(2000);
        assertEquals(View.GONE, again.findViewById(R.id.btn_startup).getVisibility());
    }
}
