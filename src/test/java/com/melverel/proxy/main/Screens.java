package com.melverel.proxy.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.util.ActivityStack;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Waits in the main window's tests: the backend answers in real time, the looper runs in steps. */
public final class Screens {

    private Screens() {
    }

    /** Runs the app until the condition holds (at most about 30 s of looper time); returns the top screen. */
    public static Activity until(AppRunner runner, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            runner.run(500);
        }
        return runner.top();
    }

    /** Logs in and waits for the main window. */
    public static Activity login(AppRunner runner, String account, String password) throws Exception {
        runner.login(account, password);
        return until(runner, () -> runner.top() != null
                && runner.top().getClass().getSimpleName().equals("MainActivity"));
    }

    /** Runs until the screen shows the text. */
    public static void untilShown(AppRunner runner, Activity screen, String text) throws Exception {
        until(runner, () -> AppRunner.visibleTexts(screen).contains(text));
    }

    /** Clicks the view and returns the screen it asks for, without starting it (null if none in 5 s). */
    public static Intent startedBy(View view) {
        view.performClick();
        // The looper is run here, not by the runner, so that the screen is not started.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Ends the test's screens as Android would (so that none stays on the app's stack or bus). */
    @SuppressWarnings("unchecked")
    public static void close(AppRunner runner) throws Exception {
        Field field = AppRunner.class.getDeclaredField("started");
        field.setAccessible(true);
        List<ActivityController<?>> started = (List<ActivityController<?>>) field.get(runner);
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            for (Runnable step : new Runnable[]{controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    // already past this step
                }
            }
        }
        ActivityStack.getInstance().finishAll();
    }
}
