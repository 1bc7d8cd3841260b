/*
 * Opens the lock preferences from Settings with a pattern stored and checks its two switches and
 * the reset row in order. Both switches start on. Turning off the line switch hides the lock line,
 * the reset row opens the modify screen, and turning off the lock switch opens the close screen.
 * Drawing the pattern there removes both the pattern and the hidden-line setting.
 */
package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.util.LockPatternPrefs;
import com.melverel.proxy.view.SwitchButton.SwitchButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Lock preferences, opened from Settings once a pattern exists: the lock switch, the hidden line, reset.
 */
@RunWith(RobolectricTestRunner.class)
public class LockPreferenceActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void switchesHideTheLineResetAndTurnTheLockOff() throws Exception {
        Activity settings = SettingActivityTest.openSettings(runner);
        // Stored before the click, so the row opens these preferences; without a pattern it opens
        // the set-pattern screen (see SetingLockPwdActivityTest).
        LockPatternPrefs.setPattern(settings, "0125");
        settings.findViewById(R.id.rl_lock).performClick();
        Activity prefs = runner.run(500);
        assertTrue(prefs instanceof LockPreferenceActivity);
        SwitchButton lock = prefs.findViewById(R.id.gesture_pwd_switch);
        SwitchButton line = prefs.findViewById(R.id.hide_lock_line_switch);
        assertTrue(lock.isChecked());
        assertTrue(line.isChecked());
        // Each switch's label says what on means.
        assertEquals(prefs.getString(R.string.app_lock_switch), lock.getText().toString());
        assertEquals(prefs.getString(R.string.app_lock_line_switch), line.getText().toString());
        assertEquals(View.VISIBLE, prefs.findViewById(R.id.lr_reset_gesture_pwd).getVisibility());
        // A height above zero shows the row is laid out, not only marked visible.
        assertTrue(prefs.findViewById(R.id.lr_reset_gesture_pwd).getHeight() > 0);
        assertTrue(AppRunner.visibleTexts(prefs).contains(prefs.getString(R.string.app_lock_modify)));

        line.performClick();
        assertTrue(LockPatternPrefs.isLockLineHidden(prefs));

        prefs.findViewById(R.id.lr_reset_gesture_pwd).performClick();
        Activity reset = runner.run(300);
        assertEquals(reset.getString(R.string.app_lock_modify), reset.getTitle().toString());
        // Finished so that the close screen opens next over the preferences.
        reset.finish();

        // Switching the lock off does not remove it at once; it opens a screen that asks for the
        // pattern.
        lock.performClick();
        Activity close = runner.run(300);
        assertEquals(close.getString(R.string.app_lock_close), close.getTitle().toString());
        // Drawing the stored 0-1-2-5 confirms; the pattern is removed, and the line setting goes
        // back to shown with it.
        SetingLockPwdActivityTest.draw(close, 0, 1, 2, 5);
        assertFalse(LockPatternPrefs.hasPattern(close));
        assertFalse(LockPatternPrefs.isLockLineHidden(close));
    }
}
