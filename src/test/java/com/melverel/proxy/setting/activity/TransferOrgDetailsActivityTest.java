package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.main.Screens;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.view.MainNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A transfer-to-organisation request opened from the notices: shown undealt, agreed or refused,
 * then shown dealt after the reload.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferOrgDetailsActivityTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        Screens.close(runner);
        BackendServer.stop();
    }

    @Test
    public void agreesFromNotices() throws Exception {
        Activity main = Screens.login(runner, "13800000001", "agent123");
        // The dashboard's card count lets an agreement through.
        Screens.untilShown(runner, main, "Sunrise Agency Ltd.");
        ((MainNavigationBar) main.findViewById(R.id.navigation)).getTab(1).performClick();
        runner.run(500);
        main.findViewById(R.id.ll_agency_notice).performClick();
        Activity notices = Screens.until(runner, () -> runner.top().getClass().getSimpleName().equals("NoticeActivity"));
        ListView list = notices.findViewById(android.R.id.list);
        Screens.until(runner, () -> list.getAdapter().getCount() > 1);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.rl_notice).performClick();
        Activity details = Screens.until(runner, () -> runner.top() instanceof TransferOrgDetailsActivity);
        Screens.untilShown(runner, details, "Zhao Lei");
        assertTrue(AppRunner.visibleTexts(details).contains("Green Hill Clinic"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.id_not_deal).getVisibility());

        details.findViewById(R.id.id_agree).performClick();
        runner.run(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.until(runner, () -> details.findViewById(R.id.id_had_deal).getVisibility() == View.VISIBLE);
        assertEquals("Agreed", ((TextView) details.findViewById(R.id.tv_had_deal)).getText().toString());
        assertEquals("Zhang Wei", ((TextView) details.findViewById(R.id.tv_operator)).getText().toString());
    }

    @Test
    public void refusesAndRejectsUnknownRequest() throws Exception {
        Screens.login(runner, "13800000001", "agent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferOrgDetailsActivity.class);
        intent.putExtra("apply_id_org", "1");
        Activity details = runner.start(intent);
        Screens.untilShown(runner, details, "Chen Jie");
        details.findViewById(R.id.id_disagree).performClick();
        runner.run(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.until(runner, () -> details.findViewById(R.id.id_had_deal).getVisibility() == View.VISIBLE);
        assertEquals("Refused", ((TextView) details.findViewById(R.id.tv_had_deal)).getText().toString());

        // Without a request id the server has nothing to show: the screen says so and closes.
        runner.start(new Intent(RuntimeEnvironment.getApplication(), TransferOrgDetailsActivity.class));
        Activity missing = ActivityStack.getInstance().getTopActivity();
        assertTrue(missing instanceof TransferOrgDetailsActivity && missing != details);
        Screens.until(runner, missing::isFinishing);
        assertTrue(missing.isFinishing());
    }
}
