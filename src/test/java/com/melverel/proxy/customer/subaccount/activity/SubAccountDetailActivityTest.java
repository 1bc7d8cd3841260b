/*
 * Builds a second detail activity with Robolectric from the intent of one opened through the app,
 * then recreates it as a rotation would. After recreation the fragment container must hold exactly
 * one child, so restoring state adds no second detail on top of the restored one.
 */
package com.melverel.proxy.customer.subaccount.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.subaccount.fragment.SubAccountDetailFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubAccountDetailActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** A sub-account's detail, opened from the list and recreated (as on rotation), holds one detail. */
    @Test
    public void recreatedWithOneDetail() throws Exception {
        Activity detail = SubAccountDetailFragmentTest.openDetail(runner);
        ViewGroup container = Robolectric.buildActivity(SubAccountDetailActivity.class, detail.getIntent())
                .setup().recreate().get().findViewById(R.id.fragment_container);
        assertEquals(1, container.getChildCount());
    }
}
