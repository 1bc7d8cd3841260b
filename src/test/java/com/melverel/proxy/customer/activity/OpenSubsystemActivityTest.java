/*
 * Opens the sub-account form with menu item 111 on the Me tab's sub-account list, then rebuilds it
 * through recreate to check that restoring does not stack a second form.
 */
package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenSubsystemActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** The sub-account form, opened from the list's menu and recreated (as on rotation), holds one form. */
    @Test
    public void recreatedWithOneForm() throws Exception {
        shadowOf(runner.openFromMeTab(R.id.ll_sub_proxy)).clickMenuItem(111);
        Activity add = runner.run(1000);
        // A separate controller with the opened screen's intent lets recreate run the full save
        // and restore cycle on a screen started the same way.
        ViewGroup container = Robolectric.buildActivity(OpenSubsystemActivity.class, add.getIntent())
                .setup().recreate().get().findViewById(R.id.fragment_container);
        // A fragment added again on restore, next to the restored one, would make this count 2.
        assertEquals(1, container.getChildCount());
    }
}
