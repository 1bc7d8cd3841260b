/*
 * Logs in with services on, waits for a live push stream, then sends server commands through
 * PushRun and checks their effects. It covers the card count, the Me tab badge, notifications and
 * the screens their taps open, reuse of the one main window, clearing notifications, and a sign-in
 * elsewhere that returns to login. opened reads the intent inside a notification's PendingIntent
 * without sending it. tearDown logs out whatever is on top, including the login screen this test
 * ends on.
 */
package com.melverel.proxy.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.push.PushRun;
import com.melverel.proxy.push.manager.KeepAliveManager;
import com.melverel.proxy.setting.activity.TransferOrgDetailsActivity;
import com.melverel.proxy.ticket.activity.TransferTicketRecordActivity;
import com.melverel.proxy.user.login.activity.LoginActivity;

import com.melverel.proxy.util.LoginHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushCommandTest {

    @Rule
    public final AppRunner runner = new AppRunner().withServices();

    private static final String MOBILE = "13800000001";

    @After
    public void tearDown() {
        if (runner.top() != null) {
            LoginHelper.logout(runner.top());
        }
    }

    @Test
    public void serverCommandsReachTheMainScreen() throws Exception {
        runner.login(MOBILE, "agent123");
        assertTrue(runner.until(() -> KeepAliveManager.getInstance().isConnected()
                && PushRun.send(MOBILE, "{\"t\":0}")));
        Activity main = runner.top();
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        // The dashboard's card count (seed: 500) now comes first and takes MainActivity's one no-card check.
        assertEquals(500, ProxyApplication.getInstance().cardCount);
        // unused_count 0 must bring cardCount down from the seeded 500 to 0.
        PushRun.send(MOBILE, "{\"t\":901001,\"unused_count\":0}");
        assertTrue(runner.until(() -> ProxyApplication.getInstance().cardCount == 0));

        PushRun.send(MOBILE, "{\"t\":902011,\"num\":3}");
        // The dashboard itself now shows a "3" (pend): look at the Me tab's badge.
        android.widget.TextView badge = (android.widget.TextView) ((android.view.ViewGroup) ((com.melverel.proxy.view.MainNavigationBar)
                main.findViewById(com.melverel.proxy.R.id.navigation)).getTab(1)).getChildAt(1);
        assertTrue(badge.getText().toString(), runner.until(() -> "3".equals(badge.getText().toString())));

        PushRun.send(MOBILE, "{\"t\":902014,\"title\":\"Transfer\",\"body\":\"Done\",\"msg_type\":1,\"msg_id\":\"77\"}");
        PushRun.send(MOBILE, "{\"t\":902014,\"title\":\"Request\",\"body\":\"New\",\"msg_type\":3,\"msg_id\":\"78\"}");
        // Waits on 78 only; 77 was sent before it on the same stream.
        assertTrue(runner.until(() -> shadowOf(notifications).getNotification(78) != null));
        // shown on a channel of the app, as Android 8 and later need
        assertNotNull(notifications.getNotificationChannel(shadowOf(notifications).getNotification(78).getChannelId()));
        // Traced: msg_id "77" becomes notification id 77, and msg_type 1 opens
        // TransferTicketRecordActivity with detail_id "77"; msg_type 3 opens
        // TransferOrgDetailsActivity with apply_id_org "78".
        Intent record = opened(notifications, 77);
        assertEquals(TransferTicketRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("77", record.getStringExtra("detail_id"));
        Intent request = opened(notifications, 78);
        assertEquals(TransferOrgDetailsActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("78", request.getStringExtra("apply_id_org"));
        // Two requests of one type: each notification, tapped, opens its own.
        PushRun.send(MOBILE, "{\"t\":902014,\"title\":\"Request\",\"body\":\"New\",\"msg_type\":3,\"msg_id\":\"1\"}");
        PushRun.send(MOBILE, "{\"t\":902014,\"title\":\"Request\",\"body\":\"New\",\"msg_type\":3,\"msg_id\":\"2\"}");
        assertTrue(runner.until(() -> shadowOf(notifications).getNotification(2) != null));
        // Tapping 2 first, then 1, checks that each PendingIntent keeps its own extra instead of
        // the one sent last.
        for (int id : new int[]{2, 1}) {
            shadowOf(notifications).getNotification(id).contentIntent.send();
            Activity details = runner.until(TransferOrgDetailsActivity.class);
            assertEquals(String.valueOf(id), details.getIntent().getStringExtra("apply_id_org"));
            // Back returns to the main window before the next tap.
            details.onBackPressed();
            runner.run(500);
        }
        // A type-9 tap brings the one main window forward; Back keeps it, and push stays connected.
        PushRun.send(MOBILE, "{\"t\":902014,\"title\":\"System\",\"body\":\"News\",\"msg_type\":9,\"msg_id\":\"79\"}");
        assertTrue(runner.until(() -> shadowOf(notifications).getNotification(79) != null));
        shadowOf(notifications).getNotification(79).contentIntent.send();
        runner.run(500);
        // assertSame requires the existing main window instance, not a new one.
        assertSame(main, runner.top());
        main.onBackPressed();
        runner.run(500);
        assertSame(main, runner.top());
        assertTrue(KeepAliveManager.getInstance().isConnected());

        PushRun.send(MOBILE, "{\"t\":902011,\"num\":0}");
        // num 0 must clear every notification shown so far.
        assertTrue(runner.until(() -> shadowOf(notifications).size() == 0));

        PushRun.send(MOBILE, "{\"t\":902013,\"drive\":\"another-device\"}");
        // After this command the login screen must come to the top.
        assertTrue(runner.until(() -> runner.top() instanceof LoginActivity));
    }

    private static Intent opened(NotificationManager notifications, int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        assertNotNull(notification);
        // Robolectric's shadow returns the wrapped intent as saved, without starting anything.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
