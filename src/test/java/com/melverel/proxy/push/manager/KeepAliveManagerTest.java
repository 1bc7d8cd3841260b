/*
 * Logs in with AppRunner's services enabled and waits until the keep-alive manager reports
 * connected, both push services run and the local push server can deliver a packet, which shows
 * the long poll is open. It then logs out and checks that the manager, the stored session id and
 * the chat service have stopped and that server sends start failing. tearDown logs out whatever
 * screen is left on top, so push does not keep running after a failed assertion.
 */
package com.melverel.proxy.push.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.push.PushRun;
import com.melverel.proxy.push.service.ChatPushAlarmService;
import com.melverel.proxy.push.service.ChatPushService;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.LoginHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class KeepAliveManagerTest {

    @Rule
    public final AppRunner runner = new AppRunner().withServices();

    @After
    public void tearDown() {
        if (runner.top() != null) {
            LoginHelper.logout(runner.top());
        }
    }

    @Test
    public void connectsAfterLoginAndStopsOnLogout() throws Exception {
        runner.login("13800000001", "agent123");

        // both services run and the long poll is open (the server can send on it)
        assertTrue(runner.until(() -> KeepAliveManager.getInstance().isConnected()
                && runner.isRunning(ChatPushService.class) && runner.isRunning(ChatPushAlarmService.class)
                && PushRun.send("13800000001", "{\"t\":0}")));
        // Login stored a push session id and pointed the push server address at the local backend.
        assertFalse(AppPreferences.getInstance().getSessionId().isEmpty());
        assertTrue(AppPreferences.getInstance().getServerAddress().startsWith("127.0.0.1:"));

        LoginHelper.logout(runner.top());
        // Gives logout's stop time to run before the checks.
        runner.run(500);
        assertFalse(KeepAliveManager.getInstance().isRunning());
        assertEquals("", AppPreferences.getInstance().getSessionId());
        assertFalse(runner.isRunning(ChatPushService.class));
        // the app closed its long poll (the server still holds the push session): the server's next writes fail
        assertTrue(runner.until(() -> !PushRun.send("13800000001", "{\"t\":0}")));
    }
}
