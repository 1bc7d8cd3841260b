/*
 * Tests the application screen that a notice row opens, for application 7001. openApplication logs
 * in, sets the card count to 3 and starts the screen, keeping the dashboard in main for later
 * starts. One test edits the remark and opens the application, and the other ignores it. Both then
 * read the application's notice row through noticeStatus and restart the screen to check that its
 * start button is gone.
 */
package com.melverel.proxy.ticket.fragment;

import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.tap;
import static com.melverel.proxy.AppRunner.drag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melverel.backend.TicketEndpoints;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.activity.NoticeActivity;
import com.melverel.proxy.main.activity.NoticeActivityTest;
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

    /**
     * Set by openApplication and used by noticeStatus and the restarts, so each test must call
     * openApplication first.
     */
    private Activity main;

    /** Logged in with 3 cards, the application 7001 as a notice row opens it. */
    private Activity openApplication() throws Exception {
        main = runner.loginToMain("13800000001", "agent123");
        // The count set here is what the opening sends as num, checked later as "3".
        ProxyApplication.getInstance().setCardCount(3);
        ApplyStartupActivity.start(main, "7001");
        return runner.run(2000);
    }

    /** The notices as the Me tab opens them: the status that the application's row (the third) shows. */
    private String noticeStatus() throws Exception {
        NoticeActivity.start(main);
        // Waits for the notice screen itself, then for more than two rows to load.
        ListView list = runner.until(NoticeActivity.class).findViewById(android.R.id.list);
        runner.until(() -> NoticeActivityTest.items(list).getCount() > 2);
        // Builds the third row straight from the adapter, so the check does not depend on the row
        // being laid out.
        View row = NoticeActivityTest.items(list).getView(2, null, list);
        assertEquals("Orchid Kindergarten", ((TextView) row.findViewById(R.id.content)).getText().toString());
        return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * The application is shown; the form dragged up to its remark and buttons (below the window);
     * its remark edited and opened; opened, it is no longer editable.
     */
    @Test
    public void opensAnApplication() throws Exception {
        Activity apply = openApplication();
        assertTrue(AppRunner.visibleTexts(apply).toString(), AppRunner.visibleTexts(apply).containsAll(Arrays.asList(
                "Orchid Kindergarten", "orchid01", "Beijing Beijing Chaoyang", "Kindergarten", "2", "13800000003")));

        // Drags the form up by 300 so the remark and buttons below the window can take touches.
        drag(apply, 300);
        tap(apply.findViewById(R.id.edt_remark));
        Activity remark = runner.run(500);
        assertTrue(String.valueOf(remark), remark instanceof RemarkActivity);
        ((EditText) remark.findViewById(R.id.tv_remark)).setText("Call after 5pm");
        // Confirming the remark screen returns the text to the application form's remark field.
        shadowOf(remark).clickMenuItem(R.id.action_ok);
        runner.run(300);
        assertEquals("Call after 5pm", AppRunner.text(apply, R.id.edt_remark));

        tap(apply.findViewById(R.id.btn_startup));
        runner.run(300);
        // Opening asks for confirmation; the positive button sends the request, after which the
        // screen finishes.
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        runner.run(2000);
        assertTrue(apply.isFinishing());
        Map<String, Object> record = TicketEndpoints.latestRecord();
        assertEquals("Orchid Kindergarten", record.get("name"));
        assertEquals("Call after 5pm", record.get("note"));
        // num is sent as a string and equals the card count set in openApplication.
        assertEquals("3", record.get("num"));
        assertEquals("Handled", noticeStatus());

        ApplyStartupActivity.start(main, "7001");
        Activity again = runner.run(2000);
        // Reopened after opening, the start button is GONE, not just disabled.
        assertEquals(View.GONE, again.findViewById(R.id.btn_startup).getVisibility());
    }

    /** Ignore, touched after the drag, closes the application; reopened, it can no longer be opened. */
    @Test
    public void ignoresAnApplication() throws Exception {
        Activity apply = openApplication();
        drag(apply, 300);
        tap(apply.findViewById(R.id.btn_dismiss));
        runner.run(1000);
        // Ignoring confirms with a toast and no dialog, then finishes the screen.
        assertEquals("Ignored", AppRunner.toastText());
        assertTrue(apply.isFinishing());
        assertEquals("Handled", noticeStatus());
        ApplyStartupActivity.start(main, "7001");
        assertEquals(View.GONE, runner.run(2000).findViewById(R.id.btn_startup).getVisibility());
    }
}
