/*
 * The test object records ConnectedEvent and RetryEvent flags from the default EventBus in two
 * lists. The first test starts the backend, opens Settings from the Me tab and waits for a working
 * stream. It then pushes the client through a dropped stream, a stale keep-alive alarm and a
 * network change, and finally logs out and checks that the server ends push. The second test
 * builds ChatPushService alone and feeds it push results to count when it gives up.
 */
package com.melverel.proxy.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.push.PushRun;
import com.melverel.proxy.push.connection.KeepAliveConnection;
import com.melverel.proxy.push.event.ConnectedEvent;
import com.melverel.proxy.push.event.PushInfo;
import com.melverel.proxy.push.event.RetryEvent;
import com.melverel.proxy.push.manager.KeepAliveManager;
import com.melverel.proxy.push.receiver.ChatKeepAliveReceiver;
import com.melverel.proxy.setting.activity.SettingActivity;
import com.melverel.proxy.util.AppPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import com.melverel.proxy.util.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatPushServiceTest {

    private final AppRunner runner = new AppRunner().withServices();

    private static final String MOBILE = "13800000001";

    private final List<Boolean> retries = new ArrayList<>();
    private final List<Boolean> connected = new ArrayList<>();

    /**
     * greenrobot EventBus calls these public onEvent methods by parameter type once this object is
     * registered; events posted before registering are not recorded.
     */
    public void onEvent(ConnectedEvent event) {
        connected.add(event.isConnected());
    }

    public void onEvent(RetryEvent event) {
        retries.add(event.isReconnect());
    }

    @After
    public void tearDown() {
        if (runner.top() != null) {
            LoginHelper.logout(runner.top());
        }
        EventBus.getDefault().unregister(this);
        BackendServer.stop();
    }

    @Test
    public void reconnectsAfterStreamEndRefusalAndAlarm() throws Exception {
        AppRunner.startBackend();
        runner.openFromMeTab(R.id.ll_setting);
        assertTrue(runner.until(() -> PushRun.send(MOBILE, "{\"t\":0}")));
        // Kept to detect the new sign-in after the drop.
        String session = AppPreferences.getInstance().getSessionId();

        // the stream ends and the next long poll is refused (401): a new sign-in, a new stream
        assertTrue(PushRun.drop(MOBILE));
        // A changed session id alone is not enough; the wait also needs a send on the new stream
        // to succeed.
        assertTrue(runner.until(() -> !session.equals(AppPreferences.getInstance().getSessionId())
                && PushRun.send(MOBILE, "{\"t\":0}")));

        // the keep-alive alarm's broadcast finds the connection dead (no start for 90 s) and restarts the service
        KeepAliveConnection.getInstance().setAliveTime(0);
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, ChatKeepAliveReceiver.class).setAction("com.melverel.proxy.startCheckKeepAlive"));
        assertTrue(runner.until(() -> KeepAliveConnection.getInstance().getAliveTime() > 0));

        // a network change reaches the manager as a ConnectedEvent (NetWorkChangeBroadCast, from the manifest)
        EventBus.getDefault().register(this);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runner.run(500);
        assertEquals(1, connected.size());
        assertTrue(KeepAliveManager.getInstance().isConnected());

        // Settings → Log out: the server ends the user's push session with the login session
        runner.until(SettingActivity.class).findViewById(R.id.mrl_exit).performClick();
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        runner.run(1000);
        // A false send means no open stream took the command.
        assertFalse(PushRun.send(MOBILE, "{\"t\":0}"));
    }

    @Test
    public void fiveFailuresInARowGiveUp() throws Exception {
        EventBus.getDefault().register(this);
        // Created but not started; onPushEvent is called directly, and each check right after a
        // call relies on the event being delivered on the posting thread.
        ChatPushService service = Robolectric.buildService(ChatPushService.class).create().get();
        PushInfo refused = new PushInfo();
        refused.setType((byte) 2);
        PushInfo ended = new PushInfo();
        ended.setType((byte) 0);

        for (int i = 0; i < 4; i++) {
            service.onPushEvent(refused);
        }
        // The ended packet breaks the streak: after it, four more refusals post nothing, and the
        // ninth refusal overall, the fifth in a row, posts one RetryEvent with isReconnect false.
        service.onPushEvent(ended);
        for (int i = 0; i < 4; i++) {
            service.onPushEvent(refused);
        }
        assertTrue(retries.isEmpty());
        service.onPushEvent(refused);
        assertEquals(1, retries.size());
        assertFalse(retries.get(0));
    }
}
