/*
 * Checks that an organization picked in the chooser comes back to the form that opened it. The
 * chooseFirst helper works from any form that has a choose_organization view. It clicks that view,
 * waits for the chooser, taps row 0 and returns the chooser so that the caller can check it
 * closed.
 */
package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertTrue;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseOrganizationActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** From the form's "choose organization", taps the first organization of the list; returns the list's screen. */
    public static ChooseOrganizationActivity chooseFirst(AppRunner runner, android.app.Activity form) throws Exception {
        runner.run(500);
        form.findViewById(R.id.choose_organization).performClick();
        ChooseOrganizationActivity choose = runner.until(ChooseOrganizationActivity.class);
        // Gives the chooser's list time to load before row 0 is tapped.
        runner.run(1500);
        AppRunner.tapRow(choose.findViewById(android.R.id.list), 0);
        runner.run(500);
        return choose;
    }

    @Test
    public void chosenOrganizationComesBackToRenewal() throws Exception {
        RenewalActivity renewal = runner.openFromMain(R.id.btn_renewal, RenewalActivity.class);
        // A finishing chooser means the tap was accepted; the renewal form should then show the
        // first organization, Blue Sky Trading.
        assertTrue(chooseFirst(runner, renewal).isFinishing());
        assertTrue(AppRunner.visibleTexts(renewal).toString(), AppRunner.visibleTexts(renewal).contains("Blue Sky Trading"));
    }
}
