package com.melverel.proxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.gallery.album.activity.MediaPickerTest;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.HttpHelper;
import com.melverel.proxy.view.MainNavigationBar;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in Robolectric the way Android runs it: the manifest's launcher activity, the main
 * looper, and each activity that a screen starts, against the replacement backend, which the app
 * reaches through its own debug settings. A screen covered by a new one is paused and stopped, and
 * restarted and resumed when it is back on top; a running singleTask screen (a singleTop one on
 * top) gets a new intent for it instead of a second instance. External storage is mounted, as on a
 * phone. As a JUnit rule it starts the backend before each test and, after it, ends the test's
 * screens and the backend.
 */
public final class AppRunner extends ExternalResource {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** The started screens that are stopped (covered by another). */
    private final Set<ActivityController<?>> stopped = new HashSet<>();

    private Map<String, ServiceController<? extends Service>> services;

    @Override
    protected void before() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's native runtime looks its java.nio and FileDescriptor classes up on first
        // use with whichever thread's JNIEnv came last: two image loads doing it at once abort the
        // JVM ("Class not found: java/nio/FloatBuffer"). Done here first, on the main thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        startBackend();
    }

    /** Ends the screens as Android would (so that none stays on the app's stack or bus), then the backend. */
    @Override
    protected void after() {
        for (int i = started.size() - 1; i >= 0; i--) {
            end(started.get(i));
        }
        ActivityStack.getInstance().finishAll();
        BackendServer.stop();
    }

    /** Pauses, stops and destroys the screen, as far as it has not gone yet. */
    private void end(ActivityController<?> controller) {
        Runnable[] steps = stopped.remove(controller) ? new Runnable[]{controller::destroy}
                : new Runnable[]{controller::pause, controller::stop, controller::destroy};
        for (Runnable step : steps) {
            try {
                step.run();
            } catch (RuntimeException e) {
                // already past this step
            }
        }
    }

    /** From now on run() also creates and starts the services that the app starts and destroys those it stops. */
    public AppRunner withServices() {
        services = new HashMap<>();
        return this;
    }

    /** Whether a service of the type runs (see withServices). */
    public boolean isRunning(Class<? extends Service> type) {
        return services.containsKey(type.getName());
    }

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

    /** Starts the activity as Android does for the intent (see the class comment); returns the screen on top. */
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        ActivityController<?> covered = controllerOf(top());
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> running = started.get(i);
            if (running.get().getClass() == type && !running.get().isFinishing() && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || mode == ActivityInfo.LAUNCH_SINGLE_TOP && running == covered)) {
                // singleTask clears the screens above it.
                for (ActivityController<?> above : started.subList(i + 1, started.size())) {
                    if (!above.get().isDestroyed()) {
                        above.get().finish();
                        end(above);
                    }
                }
                if (stopped.remove(running)) {
                    running.newIntent(intent).restart().resume();
                } else {
                    running.pause().newIntent(intent).resume();
                }
                return top();
            }
        }
        if (covered != null && !stopped.contains(covered)) {
            covered.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        controller.setup();
        if (covered != null && stopped.add(covered)) {
            covered.stop();
        }
        return top();
    }

    private ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Runs the main looper for the given time, in steps, letting background requests finish, and
     * starts each activity that the app asks for (and each service, see withServices).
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
            // A screen that finished goes through pause, stop and destroy, as on a device.
            for (ActivityController<?> controller : started) {
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    end(controller);
                }
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                }
            }
            // A screen back on top (the one above finished) restarts and resumes.
            ActivityController<?> back = controllerOf(top());
            if (back != null && stopped.remove(back)) {
                back.restart().resume();
            }
            while (services != null && (next = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> controller = services.remove(next.getComponent().getClassName());
                if (controller != null) {
                    controller.destroy();
                }
            }
            while (services != null && (next = shadowOf(app).getNextStartedService()) != null) {
                String name = next.getComponent().getClassName();
                ServiceController<? extends Service> controller = services.get(name);
                if (controller == null) {
                    controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create();
                    services.put(name, controller);
                }
                controller.withIntent(next).startCommand(0, 1);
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
        submitLogin(run(2500), account, password);
        return top();
    }

    /** Fills in the login screen's form and submits it; returns the toast that the app then shows, or null. */
    public String submitLogin(Activity login, String account, String password) throws Exception {
        ShadowToast.reset();
        ((com.melverel.proxy.view.QuickClearPhoneEditText) login.findViewById(R.id.login_phone)).setText(account);
        ((com.melverel.proxy.view.PasswordEditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        run(3000);
        return toastText();
    }

    /** Logs in as login() does and runs until the main window is on top; returns it. */
    public Activity loginToMain(String account, String password) throws Exception {
        login(account, password);
        return until(MainActivity.class);
    }

    /** Logs in as the main agent and taps the Me tab's row with the given id; returns the screen then shown. */
    public Activity openFromMeTab(int row) throws Exception {
        Activity main = loginToMain("13800000001", "agent123");
        ((MainNavigationBar) main.findViewById(R.id.navigation)).getTab(1).performClick();
        run(500).findViewById(row).performClick();
        return run(1000);
    }

    /** Logs in as the main agent, touches the main window's view with the given id where it is drawn and runs until a screen of the type is on top. */
    public <T extends Activity> T openFromMain(int view, Class<T> screen) throws Exception {
        MediaPickerTest.tap(loginToMain("13800000001", "agent123").findViewById(view));
        return until(screen);
    }

    /** Runs the app until the condition holds (at most about 30 s of looper time); returns whether it holds. */
    public boolean until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 60; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(500);
        }
        return condition.getAsBoolean();
    }

    /** Runs the app until a screen of the type is on top (as until does); returns it. */
    public <T extends Activity> T until(Class<T> screen) throws Exception {
        until(() -> screen.isInstance(top()));
        return screen.cast(top());
    }

    /** Touches a view that the app throttles (800 ms of real time between clicks), as a user would. */
    public void clickThrottled(View view) throws Exception {
        Thread.sleep(850);
        MediaPickerTest.tap(view);
        run(300);
    }

    /** Clicks the view and returns the screen it asks for, without starting it (null if none in 5 s). */
    public static Intent startedBy(View view) {
        view.performClick();
        return nextStarted();
    }

    /** The screen started next, waiting up to 5 s (the app's clicks pass through debouncing), or null. */
    public static Intent nextStarted() {
        // The looper is run here, not by run(), so that the screen is not started.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * A finger dragged up (a negative distance: down) across the middle of the screen, held still,
     * then lifted (no fling), as a user scrolls a form or list.
     */
    public static void drag(Activity activity, int distance) {
        View root = activity.getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        float y = (root.getHeight() + distance) / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x, y - distance * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x, y - distance, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, y - distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button of the dialog shown last (the app's dialogs are support AlertDialogs). */
    public static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // The dialog hands the click on through its handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last, or null (the app's toasts carry their own view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** The rows of a list, without its headers and footers. */
    public static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Taps the row at the position, as the user does. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    /** The text of the screen's TextView with the given id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
