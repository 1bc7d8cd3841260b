/*
 * Opens the record search from the record list's menu and submits a keyword through the search
 * field's editor action, then checks the filtered list. It then clears the field and expects the
 * keyword among the visible texts. It reads the result list with TicketRecordActivityTest.names,
 * so only ContactInfo rows and their summaries count.
 */
package com.melverel.proxy.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordSearchActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** The record list's menu opens the search; a keyword lists the matching records; cleared, the keyword shows in the history. */
    @Test
    public void searchesRecordsByKeyword() throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        main.findViewById(R.id.record_ticket).performClick();
        Activity records = runner.run(3000);
        shadowOf(records).clickMenuItem(R.id.action_search);
        RecordSearchActivity search = (RecordSearchActivity) runner.run(1000);

        search.mSearchView.searchEditText.setText("River");
        // Setting the text alone does not search; the IME search action is what submits the
        // keyword.
        search.mSearchView.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        runner.run(2000);
        // The list uses the platform list id rather than the record list's own id.
        assertEquals("Red River Logistics", TicketRecordActivityTest.names(search.findViewById(android.R.id.list)));

        // Emptying the field brings back the history view, and the run that follows lets it settle
        // before the texts are read.
        search.mSearchView.searchEditText.setText("");
        runner.run(1500);
        assertTrue(AppRunner.visibleTexts(search).toString(), AppRunner.visibleTexts(search).contains("River"));
    }
}
