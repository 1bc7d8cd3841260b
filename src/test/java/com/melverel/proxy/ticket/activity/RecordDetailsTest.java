/*
 * Drives the record list after a real login and checks that each kind of record detail screen
 * shows the values its request returns. List rows open the number-transfer and
 * organization-transfer details by item clicks. Renewal and card-allocation details are launched
 * through their static starters with a record id. Every screen is checked by its class and its
 * visible texts through assertShows. A last step removes the active network and expects the
 * card-allocation screen to leave no loading view showing.
 */
package com.melverel.proxy.ticket.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordDetailsTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /**
     * Passes only when the screen is of the expected class and every given text is among its
     * visible texts. The failure message carries the screen and all it shows, so a mismatch
     * reports what was actually on screen.
     */
    private static void assertShows(Activity screen, Class<?> type, String... texts) {
        List<String> shown = AppRunner.visibleTexts(screen);
        assertTrue(screen + " " + shown, type.isInstance(screen) && shown.containsAll(Arrays.asList(texts)));
    }

    /** Rows of the record list open the number-transfer and organization-transfer details; renewal and card allocation by their starters. */
    @Test
    public void detailsShowWhatTheirCallsReturn() throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        main.findViewById(R.id.record_ticket).performClick();
        Activity records = runner.run(3000);
        ListView list = records.findViewById(R.id.record_search_result);

        // With a null view, position and id are both 3, which is the fourth row of the list.
        list.performItemClick(null, 3, 3);
        Activity transfer = runner.run(2000);
        assertShows(transfer, TransferTicketRecordActivity.class, "Zhang Wei(13800000001)", "5",
                "To the harbour office", "13800000002\nLi Na", "Harbour Fisheries(1005)");
        transfer.finish();

        Thread.sleep(1000); // the list throttles item clicks for 1 s of real time (AppUtils.isClickThrottled)
        list.performItemClick(null, 2, 2);
        Activity orgTransfer = runner.run(2000);
        assertShows(orgTransfer, OrinizeTurnDetailsActivity.class, "Zhang Wei(13800000001)", "Zhao Lei",
                "13900000004");
        orgTransfer.finish();

        // These starters are called straight on the list activity rather than through a row, so
        // the list stays underneath and the later starts reuse it as their context.
        RenawalRecordActivity.start(records, "5002", "");
        assertShows(runner.run(2000), RenawalRecordActivity.class, "2年", "2张");

        MachCardRecordActivity.start(records, "5003", "Wang Fang", "13800000003");
        assertShows(runner.run(2000), MachCardRecordActivity.class, "Wang Fang(13800000003)", "5");

        // Without a network nothing is asked, and no loading view stays over the screen.
        shadowOf((ConnectivityManager) records.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MachCardRecordActivity.start(records, "5003", "Wang Fang", "13800000003");
        // isShown is false when the view is gone or any ancestor is hidden, so this holds whether
        // loading never began or was hidden again.
        assertFalse(runner.run(1000).findViewById(R.id.loading_view).isShown());
    }
}
