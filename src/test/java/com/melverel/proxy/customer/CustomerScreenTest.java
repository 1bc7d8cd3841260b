package com.melverel.proxy.customer;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.util.ActivityStack;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the replacement backend for each customer test and stops it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class CustomerScreenTest {

    protected final AppRunner runner = new AppRunner();

    @Before
    public void startBackend() throws Exception {
        AppRunner.startBackend();
    }

    /**
     * Robolectric keeps the app's statics between tests: the activity stack (SplashActivity skips the
     * login while it holds a MainActivity) and the event bus; the screens of this test leave both.
     */
    @After
    public void stopBackend() {
        BackendServer.stop();
        for (Activity a; (a = ActivityStack.getInstance().getTopActivity()) != null; ) {
            ActivityStack.getInstance().remove(a);
            leaveBus(a);
            if (a instanceof FragmentActivity) {
                leaveBus(((FragmentActivity) a).getSupportFragmentManager());
            }
        }
    }

    private static void leaveBus(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            leaveBus(f);
            leaveBus(f.getChildFragmentManager());
        }
    }

    private static void leaveBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** The agent's card count as the dashboard's call (main area, not served here) would set it: the seeded 500. */
    protected static void cardsFromDashboard() {
        ProxyApplication.getInstance().setIndex(500);
    }
}
