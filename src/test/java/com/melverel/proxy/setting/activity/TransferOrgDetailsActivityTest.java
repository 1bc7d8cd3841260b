/*
 * Drives the transfer-request screen against the test backend, once from the notice list and once
 * started with a request id. Agreeing or refusing must send the answer and then show the request
 * as dealt. It also starts the screen without an id and expects it to close itself. Server answers
 * arrive asynchronously, so the tests wait with until conditions rather than fixed times.
 */
package com.melverel.proxy.setting.activity;

import static com.melverel.proxy.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.activity.NoticeActivity;
import com.melverel.proxy.util.ActivityStack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A transfer-to-organisation request opened from the notices: shown undealt, agreed or refused,
 * then shown dealt after the reload.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferOrgDetailsActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void agreesFromNotices() throws Exception {
        runner.openFromMeTab(R.id.ll_agency_notice);
        // The dashboard's card count lets an agreement through.
        runner.until(() -> ProxyApplication.getInstance().cardCount == 12);
        // until waits for the notice screen class and returns it.
        Activity notices = runner.until(NoticeActivity.class);
        ListView list = notices.findViewById(android.R.id.list);
        // The adapter is a HeaderViewListAdapter, whose count includes header views, so more than
        // one entry is waited for; the first notice row is then built from the wrapped adapter at
        // position 0.
        runner.until(() -> list.getAdapter().getCount() > 1);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.rl_notice).performClick();
        Activity details = runner.until(TransferOrgDetailsActivity.class);
        // The request's names arrive from the server, so the test waits for them to show.
        runner.until(() -> AppRunner.visibleTexts(details).contains("Zhao Lei"));
        assertTrue(AppRunner.visibleTexts(details).contains("Green Hill Clinic"));
        // Before an answer only the undealt block is visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.id_not_deal).getVisibility());

        details.findViewById(R.id.id_agree).performClick();
        // A short run lets the confirm dialog show before its positive button is clicked.
        runner.run(200);
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The dealt block appears only after the reload that follows the answer.
        runner.until(() -> details.findViewById(R.id.id_had_deal).getVisibility() == View.VISIBLE);
        assertEquals("Agreed", text(details, R.id.tv_had_deal));
        // The operator shown is the logged-in agent's name, the same one the lock screen shows.
        assertEquals("Zhang Wei", text(details, R.id.tv_operator));
    }

    @Test
    public void refusesAndRejectsUnknownRequest() throws Exception {
        // Logs in directly instead of through the Me tab, since the screen is started by Intent.
        runner.loginToMain("13800000001", "agent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferOrgDetailsActivity.class);
        // apply_id_org carries the id of the request the screen loads.
        intent.putExtra("apply_id_org", "1");
        Activity details = runner.start(intent);
        runner.until(() -> AppRunner.visibleTexts(details).contains("Chen Jie"));
        details.findViewById(R.id.id_disagree).performClick();
        runner.run(200);
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        runner.until(() -> details.findViewById(R.id.id_had_deal).getVisibility() == View.VISIBLE);
        assertEquals("Refused", text(details, R.id.tv_had_deal));
        // Refusing also shows a toast confirming it.
        assertEquals("Application refused", AppRunner.toastText());

        // Without a request id the server has nothing to show: the screen says so and closes.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), TransferOrgDetailsActivity.class));
        // The new screen is read from the top of ActivityStack, and it must be a new instance, not
        // the first details screen.
        Activity missing = ActivityStack.getInstance().getTopActivity();
        assertTrue(missing instanceof TransferOrgDetailsActivity && missing != details);
        // The close follows the server's empty answer, so it is waited for rather than expected at
        // once.
        runner.until(missing::isFinishing);
        assertTrue(missing.isFinishing());
    }
}
