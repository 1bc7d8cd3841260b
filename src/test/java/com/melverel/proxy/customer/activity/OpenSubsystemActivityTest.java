package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerScreenTest;
import com.melverel.proxy.customer.SubAccountScreens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OpenSubsystemActivityTest extends CustomerScreenTest {

    /** The sub-account form, opened from the list's menu and recreated (as on rotation), holds one form. */
    @Test
    public void recreatedWithOneForm() throws Exception {
        shadowOf(SubAccountScreens.openList(runner, 1000)).clickMenuItem(111);
        Activity add = runner.run(1000);
        ViewGroup container = Robolectric.buildActivity(OpenSubsystemActivity.class, add.getIntent())
                .setup().recreate().get().findViewById(R.id.fragment_container);
        assertEquals(1, container.getChildCount());
    }
}
