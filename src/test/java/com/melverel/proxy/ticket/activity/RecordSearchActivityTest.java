package com.melverel.proxy.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.ticket.TicketRunner;
import com.melverel.proxy.ticket.model.ContactInfo;
import com.melverel.proxy.util.ActivityStack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordSearchActivityTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        ActivityStack.getInstance().finishAll();
        BackendServer.stop();
    }

    /** The record list's menu opens the search; a keyword lists the matching records; cleared, the keyword shows in the history. */
    @Test
    public void searchesRecordsByKeyword() throws Exception {
        Activity main = TicketRunner.login(runner, "13800000001", "agent123");
        main.findViewById(R.id.record_ticket).performClick();
        Activity records = TicketRunner.settle(runner, 3000);
        shadowOf(records).clickMenuItem(R.id.action_search);
        RecordSearchActivity search = (RecordSearchActivity) TicketRunner.settle(runner, 1000);

        search.mSearchView.searchEditText.setText("Cafe");
        search.mSearchView.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TicketRunner.settle(runner, 2000);
        ListView list = search.findViewById(android.R.id.list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ContactInfo) {
                names.append(((ContactInfo) list.getAdapter().getItem(i)).getSummary()).append(';');
            }
        }
        assertEquals("Green Leaf Cafe;", names.toString());

        search.mSearchView.searchEditText.setText("");
        TicketRunner.settle(runner, 1500);
        assertTrue(AppRunner.visibleTexts(search).toString(), AppRunner.visibleTexts(search).contains("Cafe"));
    }
}
