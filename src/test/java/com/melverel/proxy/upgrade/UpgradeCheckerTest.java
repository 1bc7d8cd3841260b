/*
 * Checks the app's upgrade flow under Robolectric. A release string set as a system property
 * before login makes the upgrade screen open with its version and notes. Its download button saves
 * the package and hands an install intent to an outside app. Version comparison is tested on its
 * own, and checkUpdate is also called directly with a main-looper Handler that records each
 * reply's what code: once per channel, then once after the backend is stopped. Both helpers
 * alternate idling the main looper with 100 ms sleeps for up to 200 rounds, so replies that come
 * later are still handled.
 */
package com.melverel.proxy.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.upgrade.activity.UpdateVersionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The upgrade check against the upgrade host (api_check_upgrade), the upgrade screen and the download.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckerTest {

    /**
     * In the first test its value holds, between '|' signs, the version and notes the screen then
     * shows and the package URL whose file name the download keeps.
     */
    private static final String RELEASE_KEY = "upgrade.Android-jingxiaoshang";

    @Rule
    public final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        // Cleared after every test, passed or failed, because a system property lives on in the
        // JVM and would offer the same release to later tests.
        System.clearProperty(RELEASE_KEY);
    }

    /** Runs the main looper until the app asks for a screen it does not name (an outside app), at most 20 s. */
    private static Intent nextOutsideScreen() throws Exception {
        // 200 rounds of 100 ms give the 20 s cap; idling comes first so posted main-thread work
        // can start a screen before it is looked for.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents for the app's own screens carry a component and are consumed and skipped
            // here; only one with no component, such as the install view, ends the wait.
            if (next != null && next.getComponent() == null) {
                return next;
            }
            Thread.sleep(100);
        }
        // Null after the cap, so the caller's first getAction call then fails with a
        // NullPointerException.
        return null;
    }

    @Test
    public void newerReleaseOpensTheUpgradeScreenAndDownloadsToTheInstaller() throws Exception {
        System.setProperty(RELEASE_KEY, "3.0.10|Faster customer search.|http://upgrade.vendor.example/download/proxy-3.0.10.apk|0");
        runner.login("13800000001", "agent123");
        Activity upgrade = runner.until(UpdateVersionActivity.class);
        assertTrue(upgrade instanceof UpdateVersionActivity);
        // The label is the update_version string with the bare version appended, for example that
        // text followed by 3.0.10.
        assertEquals(upgrade.getString(R.string.update_version) + "3.0.10",
                AppRunner.text(upgrade, R.id.update_version_code_tv));
        assertEquals("Faster customer search.", AppRunner.text(upgrade, R.id.update_version_content_tv));

        upgrade.findViewById(R.id.update_version_download_btn).performClick();
        Intent install = nextOutsideScreen();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider under its download path,
        // named after the last part of the package URL.
        assertEquals("content://com.melverel.proxy.fileProvider/download/proxy-3.0.10.apk", install.getDataString());
        // The package is kept in the app's own folder, where no other app can put a file.
        assertTrue(new File(upgrade.getExternalFilesDir(null), "download/proxy-3.0.10.apk").length() > 0);
        // Once it hands off the install, the upgrade screen closes itself.
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void versionsCompareAsNumbers() {
        // Parts compare as numbers, not text: in the third part 9 is less than 10, though "9"
        // sorts after "10" as a string.
        assertTrue(UpgradeChecker.isOlderVersion("3.0.9", "3.0.10"));
        // The second part decides here (0 is less than 1), so the missing third part of 3.1 never
        // comes into play.
        assertTrue(UpgradeChecker.isOlderVersion("3.0.2", "3.1"));
        assertFalse(UpgradeChecker.isOlderVersion("3.0.10", "3.0.9"));
        assertFalse(UpgradeChecker.isOlderVersion("3.0.2", "3.0.2"));
    }

    @Test
    public void checkAnswersLatestNewOrFailed() throws Exception {
        List<Integer> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(msg.what);
            }
        };
        // The release channel offers the installed 3.0.2, the beta channel 3.0.10.
        assertEquals(11500, check(false, handler, answers));
        // The beta check's reply differs from the release check's, and it also starts the upgrade
        // screen, which is read just below.
        assertEquals(11600, check(true, handler, answers));
        assertEquals(UpdateVersionActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        BackendServer.stop();
        // With the backend stopped, the same release check still answers, with a third code rather
        // than silence.
        assertEquals(11700, check(false, handler, answers));
    }

    /**
     * Clears earlier replies so that only this call's reply counts; returns 0 if none came within
     * 20 s, so the assertion fails showing 0 instead of hanging.
     */
    private static int check(boolean beta, Handler handler, List<Integer> answers) throws Exception {
        answers.clear();
        UpgradeChecker.checkUpdate(RuntimeEnvironment.getApplication(), false, handler, beta);
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.isEmpty() ? 0 : answers.get(0);
    }
}
