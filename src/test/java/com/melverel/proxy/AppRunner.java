package com.melverel.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.HttpHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app in Robolectric the way Android runs it: the manifest's launcher activity, the main
 * looper, and each activity that a screen starts, against the replacement backend, which the app
 * reaches through its own debug settings.
 */
public final class AppRunner {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the replacement backend and points the app's debug settings at it. */
    public static int startBackend() throws Exception {
        int port = BackendServer.start(0);
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setDebugRc(true);
        prefs.setDebugProxy(true);
        prefs.setDebugProxyHost("127.0.0.1");
        prefs.setDebugProxyPort(port);
        HttpHelper.getInstance().refreshCookies();
        return port;
    }

    /** Permissions that the user has already granted to the app. */
    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Starts the activity that the manifest names as the launcher. */
    public Activity launch() throws Exception {
        // A new start, as of a new process: screens of earlier runs in this JVM are gone.
        ActivityStack.getInstance().finishAll();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        started.add(Robolectric.buildActivity(type, intent).setup());
        return top();
    }

    /**
     * Runs the main looper for the given time, in steps, letting background requests finish, and
     * starts each activity that the app asks for.
     */
    public Activity run(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long spent = 0; spent < millis; spent += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Requests under way take real time: the looper's clock waits for them.
            ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpHelper.getHttpClient().getThreadPool();
            for (int waited = 0; requests.getActiveCount() > 0 && waited < 15000; waited += 20) {
                Thread.sleep(20);
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                }
            }
        }
        return top();
    }

    /**
     * From the start, as a user: the launcher, the login screen filled in and submitted; returns
     * the screen that the app then shows.
     */
    public Activity login(String account, String password) throws Exception {
        grant("android.permission.WRITE_EXTERNAL_STORAGE");
        launch();
        Activity login = run(2500);
        ((com.melverel.proxy.view.QuickClearPhoneEditText) login.findViewById(R.id.login_phone)).setText(account);
        ((com.melverel.proxy.view.PasswordEditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return run(3000);
    }

    /** The newest activity that is not finishing, or null. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The texts that the activity's screen shows, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
