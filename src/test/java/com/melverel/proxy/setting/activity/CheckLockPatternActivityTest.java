/*
 * Drives the pattern lock screen through Robolectric and the AppRunner rule. Each test stores a
 * pattern, arms the lock by sending the app to the background or turning the screen off, then
 * opens a screen and checks that the lock screen comes up first. Patterns are drawn with
 * SetingLockPwdActivityTest.draw, so points are grid indices 0-8 counted row by row, and the
 * stored "0125" is the path 0, 1, 2, 5. The order inside each test matters: the pattern must be
 * stored and the lock armed before the guarded screen starts.
 */
package com.melverel.proxy.setting.activity;

import static com.melverel.proxy.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.gallery.album.activity.MediaPickerTest;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.user.login.activity.LoginActivity;
import com.melverel.proxy.util.LockPatternPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

/**
 * The lock screen: armed when the app goes to the background, shown when a locked screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckLockPatternActivityTest {

    /**
     * The rule runs the app. Each run(ms) advances the main loop by that many milliseconds and
     * returns the activity on top, which the assertions read.
     */
    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void lockArmedInBackgroundGuardsTheNextScreenAndTheSplash() throws Exception {
        Activity settings = SettingActivityTest.openSettings(runner);
        LockPatternPrefs.setPattern(settings, "0125");
        // Calling the trim callback directly with TRIM_MEMORY_UI_HIDDEN is how these tests send
        // the app to the background, and that arms the lock.
        ProxyApplication.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        runner.run(200);

        // The login-log row is a locked screen, so the click brings up the lock screen, and the
        // log appears only after the right pattern.
        settings.findViewById(R.id.mrl_login_log).performClick();
        Activity lock = runner.run(1000);
        assertTrue(lock instanceof CheckLockPatternActivity);
        assertEquals("Zhang Wei", text(lock, R.id.tv_agency_name));
        // 0-1-2-4 differs from the stored 0-1-2-5 only in its last point, so this is one wrong
        // try; the title then shows 4 tries left, of the 5 that the wrong-tries test uses up.
        SetingLockPwdActivityTest.draw(lock, 0, 1, 2, 4);
        assertEquals(lock.getString(R.string.pwd_error_and_try_num, 4), text(lock, R.id.title_text));
        SetingLockPwdActivityTest.draw(lock, 0, 1, 2, 5);
        // The right pattern finishes the lock screen, and the guarded login log is on top after
        // it.
        assertTrue(lock.isFinishing());
        assertTrue(runner.run(300) instanceof LoginLogActivity);

        // Closed and started again from the launcher: the splash hands over to the lock screen.
        ActivityStack.getInstance().finishAll();
        // finishAll empties the activity stack first, so launch starts as from the launcher; the
        // lock is still armed from before. until waits for the given screen class instead of a
        // fixed time.
        runner.launch();
        Activity again = runner.until(CheckLockPatternActivity.class);
        assertTrue(again instanceof CheckLockPatternActivity);
        SetingLockPwdActivityTest.draw(again, 0, 1, 2, 5);
        // Unlocking after a launch leads on to MainActivity, not back to the splash.
        assertTrue(runner.until(MainActivity.class) instanceof MainActivity);
    }

    /** Whether the pattern view draws a line from point 0 to point 1: its pixel midway differs from the one below it. */
    private static boolean lineFrom0To1(Activity lock) {
        View view = lock.findViewById(R.id.mLocusPassWordView);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Same geometry as draw: the content area without padding, square cells a third of its
        // shorter side, with the grid centered.
        int w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float cell = Math.min(w, h) / 3f;
        // x lies midway between columns 0 and 1, and y is the middle row's center, so (x, y -
        // cell) sits on the 0-1 segment and (x, y) lies between points 3 and 4, off the path
        // 0-1-2-4. With a 300x300 area and no padding, cell is 100 and the two probes are (100,
        // 50) and (100, 150).
        int x = (int) (view.getPaddingLeft() + w / 2f - cell / 2);
        int y = (int) (view.getPaddingTop() + h / 2f);
        return bitmap.getPixel(x, (int) (y - cell)) != bitmap.getPixel(x, y);
    }

    /** The line switch of the lock preferences, off then on, hides then shows the lock screen's line. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockScreenDrawsTheLineAsTheSwitchSays() throws Exception {
        // Native graphics mode lets Canvas drawing reach the bitmap's pixels, which lineFrom0To1
        // compares.
        Activity settings = SettingActivityTest.openSettings(runner);
        LockPatternPrefs.setPattern(settings, "0125");
        MediaPickerTest.tap(settings.findViewById(R.id.rl_lock));
        Activity prefs = runner.run(500);
        // The line switch starts on (see LockPreferenceActivityTest), so the first tap hides the
        // line (shown false) and the second shows it again.
        for (boolean shown : new boolean[]{false, true}) {
            MediaPickerTest.tap(prefs.findViewById(R.id.hide_lock_line_switch));
            // The app goes to the background; back, the next screen is locked.
            ProxyApplication.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
            runner.run(200);
            // With the lock armed, tapping the reset row brings up the lock screen before the
            // reset screen.
            MediaPickerTest.tap(prefs.findViewById(R.id.lr_reset_gesture_pwd));
            Activity lock = runner.run(500);
            assertTrue(lock instanceof CheckLockPatternActivity);
            SetingLockPwdActivityTest.draw(lock, 0, 1, 2, 4);
            // The pixels are read right after the wrong try, while the view still holds the path
            // 0-1-2-4.
            assertEquals(shown, lineFrom0To1(lock));
            SetingLockPwdActivityTest.draw(lock, 0, 1, 2, 5);
            // Unlocking opens the reset screen; finishing it returns to the same preferences
            // screen for the next round.
            runner.run(500).finish();
            runner.run(300);
        }
    }

    @Test
    public void screenOffArmsTheLockForTheNextLockedScreen() throws Exception {
        // Sets the account and pattern directly, without going through the login screens.
        SetingLockPwdActivityTest.signedInWithPattern("0125");
        // Screen-off is the second way the lock gets armed, besides the app going to the
        // background.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        runner.run(200);
        // The lock preferences screen serves here as a locked screen to start.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), LockPreferenceActivity.class));
        assertTrue(runner.run(300) instanceof CheckLockPatternActivity);
    }

    @Test
    public void wrongTriesForgetAndBackTwice() throws Exception {
        SetingLockPwdActivityTest.signedInWithPattern("0125");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckLockPatternActivity.class);
        Activity lock = runner.start(intent);
        // Five wrong tries use up every try: the title shows the plain error, the app goes to
        // login, and the stored pattern is cleared.
        for (int i = 0; i < 5; i++) {
            SetingLockPwdActivityTest.draw(lock, 6, 7, 8, 5);
        }
        assertEquals(lock.getString(R.string.pwd_error), text(lock, R.id.title_text));
        assertTrue(runner.run(500) instanceof LoginActivity);
        assertEquals("", LockPatternPrefs.getPattern(lock));

        // Signed in again, because the previous part cleared the pattern.
        SetingLockPwdActivityTest.signedInWithPattern("0125");
        Activity forget = runner.start(intent);
        forget.findViewById(R.id.button_forget_password).performClick();
        // Forgetting asks first; the positive button logs out and clears the pattern, the same as
        // the fifth wrong try.
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(runner.run(500) instanceof LoginActivity);
        assertEquals("", LockPatternPrefs.getPattern(forget));

        SetingLockPwdActivityTest.signedInWithPattern("0125");
        Activity back = runner.start(intent);
        // The first back press leaves the process alive; only the second one kills it, which
        // ShadowProcess records instead of ending the test.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!ShadowProcess.wasKilled(android.os.Process.myPid()));
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
