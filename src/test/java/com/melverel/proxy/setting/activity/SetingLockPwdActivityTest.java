/*
 * Exercises the screen that sets, modifies and closes the lock pattern, and holds the helpers the
 * other lock tests share. draw feeds a finger path to the pattern view, tip reads the prompt,
 * signedInWithPattern stores an account and a pattern, and host starts a screen to open from.
 * Setting needs at least four points and the same pattern drawn twice. Modifying and closing first
 * ask for the old pattern, and five wrong tries or the forget button log out.
 */
package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.user.login.activity.LoginActivity;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.util.LockPatternPrefs;
import com.melverel.proxy.view.LocusPassWordView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Setting, modifying and closing the lock pattern (SetingLockPwdActivity, PasswordPresenterImpl).
 */
@RunWith(RobolectricTestRunner.class)
public class SetingLockPwdActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** Draws through the given points (0-8, row by row) of the activity's pattern view, as a finger. */
    static void draw(Activity activity, int... points) {
        LocusPassWordView view = activity.findViewById(R.id.mLocusPassWordView);
        // Content size without padding; cells are square, a third of the shorter side, and the 3x3
        // grid is centered in the longer one.
        int w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        float cell = Math.min(w, h) / 3f;
        // Every event shares one down time and event time, and each goes straight to onTouchEvent
        // with no dispatch between them.
        long time = SystemClock.uptimeMillis();
        // The loop runs once more than there are points: DOWN on the first point, MOVE on the
        // rest, and a final UP repeated on the last point. draw(0, 1, 5) sends DOWN, MOVE, MOVE,
        // UP at points 0, 1, 5, 5.
        for (int i = 0; i <= points.length; i++) {
            int point = points[Math.min(i, points.length - 1)];
            // Column is point % 3 and row is point / 3. With a 300x300 area and no padding, point
            // 5 is column 2, row 1, at (250, 150).
            float x = view.getPaddingLeft() + (w - 3 * cell) / 2 + cell * (point % 3) + cell / 2;
            float y = view.getPaddingTop() + (h - 3 * cell) / 2 + cell * (point / 3) + cell / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        }
    }

    static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    /** The main agent as the logged-in account, with the given pattern stored. */
    static void signedInWithPattern(String pattern) {
        // The account is set on the application object directly, so no login request is made.
        Account account = new Account();
        account.setUserId("13800000001");
        ProxyApplication.getInstance().setAccount(account);
        LockPatternPrefs.setPattern(RuntimeEnvironment.getApplication(), pattern);
    }

    /** A screen from which the test opens another, as the lock preferences do. */
    static Activity host(AppRunner runner) throws Exception {
        return runner.start(new android.content.Intent(RuntimeEnvironment.getApplication(), LockPreferenceActivity.class));
    }

    @Test
    public void patternDrawnTwiceFromSettingsIsSaved() throws Exception {
        Activity settings = SettingActivityTest.openSettings(runner);
        settings.findViewById(R.id.rl_lock).performClick();
        Activity set = runner.run(500);
        assertTrue(set instanceof SetingLockPwdActivity);

        // Three points are rejected, and the four-point 0-1-2-5 is accepted and asks for
        // confirmation.
        draw(set, 0, 1, 5);
        assertEquals(set.getString(R.string.app_lock_too_short), tip(set));
        draw(set, 0, 1, 2, 5);
        assertEquals(set.getString(R.string.app_lock_confirm), tip(set));
        draw(set, 0, 1, 2, 4);
        assertEquals(set.getString(R.string.app_lock_not_same), tip(set));
        // After a mismatch, drawing the first pattern again still saves, so the first drawing is
        // kept across the mismatch.
        draw(set, 0, 1, 2, 5);

        assertTrue(set.isFinishing());
        assertEquals(set.getString(R.string.app_lock_save_success), AppRunner.toastText());
        assertEquals("0125", LockPatternPrefs.getPattern(set));
    }

    @Test
    public void modifyAndCloseAskForTheOldPatternFirst() throws Exception {
        signedInWithPattern("0125");
        // With false as the first flag the screen modifies the pattern; with true, below, it
        // closes the lock.
        SetingLockPwdActivity.startForEdit(host(runner), false, true);
        Activity modify = runner.run(200);
        draw(modify, 0, 1, 2, 4);
        // One wrong old pattern leaves 4 tries.
        assertEquals(modify.getString(R.string.pwd_error_and_try_num, 4), tip(modify));
        // The right old pattern moves on to asking for a new one, which must be drawn twice alike.
        draw(modify, 0, 1, 2, 5);
        assertEquals(modify.getString(R.string.app_lock_input_new_one), tip(modify));
        draw(modify, 3, 4, 5, 8);
        draw(modify, 3, 4, 5, 8);
        assertEquals(modify.getString(R.string.app_lock_modify_success), AppRunner.toastText());
        assertEquals("3458", LockPatternPrefs.getPattern(modify));

        // The modify screen has finished, so the close screen opens from whatever is now on top.
        SetingLockPwdActivity.startForEdit(runner.top(), true, true);
        Activity close = runner.run(200);
        // Closing takes the current pattern, now 3-4-5-8, once and clears it.
        draw(close, 3, 4, 5, 8);
        assertTrue(close.isFinishing());
        assertEquals("", LockPatternPrefs.getPattern(close));
    }

    @Test
    public void fiveWrongTriesOrForgetLogOut() throws Exception {
        signedInWithPattern("0125");
        SetingLockPwdActivity.startForEdit(host(runner), false, true);
        Activity modify = runner.run(200);
        // Five wrong old patterns log out but, unlike on the lock screen, leave the stored pattern
        // as it was.
        for (int i = 0; i < 5; i++) {
            draw(modify, 6, 7, 8, 5);
        }
        assertTrue(runner.run(500) instanceof LoginActivity);
        assertEquals("0125", LockPatternPrefs.getPattern(modify));

        SetingLockPwdActivity.startForEdit(host(runner), false, true);
        Activity forget = runner.run(200);
        forget.findViewById(R.id.button_forget_password).performClick();
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(runner.run(500) instanceof LoginActivity);
        // Forgetting, unlike the wrong tries, clears the pattern.
        assertEquals("", LockPatternPrefs.getPattern(forget));
    }
}
