/*
 * Logs in and opens the search screen from the dashboard's search icon. The singleton
 * SearchHistoryDao seeds a module-0 row and is polled after each submit to see how many keywords
 * module 2 holds. Seventeen keywords go in through the IME search action, the last repeating k3.
 * Emptying the box then brings up the history fragment, whose tags are read from its list's
 * children. The test then taps a tag to search again and clears through the confirm dialog,
 * checking both the store and the view.
 */
package com.melverel.proxy.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.main.dao.SearchHistoryDao;
import com.melverel.proxy.main.fragment.HistoryFragment;
import com.melverel.proxy.main.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search history of the customer search (module 2), opened from the dashboard: each submitted
 * keyword is kept, shown newest first without repeats and at most 15, a tag searches again, and
 * clearing deletes only this module's history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    /**
     * Module passed to queryHistory; module 0 is the one whose row must survive clearing.
     */
    private static final int MODULE = 2;

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void keepsShowsReusesAndClearsHistory() throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        main.findViewById(R.id.iv_search).performClick();
        SearchBaseActivity search = (SearchBaseActivity) runner.until(SearchBaseActivity.class);
        SearchHistoryDao dao = SearchHistoryDao.getInstance();
        // Another module's history, which clearing must keep.
        SearchHistory other = new SearchHistory();
        other.setSearchText("record");
        other.setModule(0);
        dao.insertHistory(other);

        EditText box = search.mSearchView.getEditText();
        // k1 to k16, then k3 again as the 17th submit.
        for (int i = 1; i <= 17; i++) {
            String keyword = i == 17 ? "k3" : "k" + i;
            // Effectively final copy of i for the lambda.
            int saved = i;
            box.setText(keyword);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The stored count rises by one on every submit, the repeat included, so the store
            // reaches 17 rows; dropping repeats and the cap of 15 happen only in what is shown.
            runner.until(() -> dao.queryHistory(MODULE).size() == saved);
        }
        box.setText("");
        // Emptying the box is what shows the history fragment, so the wait covers the fragment,
        // its list and at least one laid-out row.
        runner.until(() -> history(search) != null && history(search).mListView != null
                && history(search).mListView.getChildCount() > 0);
        HistoryFragment history = history(search);
        List<String> expected = new ArrayList<>();
        expected.add("k3");
        // Traced: 16 distinct keywords, k3 moved to the front as the newest, then k16 down to k4,
        // then k2; that is 1 + 13 + 1 = 15, so k1, the oldest, falls off.
        for (int i = 16; i >= 4; i--) {
            expected.add("k" + i);
        }
        expected.add("k2");
        assertEquals(expected, tags(history));

        // A tag searches again and fills the box.
        history.mListView.getChildAt(1).performClick();
        // The repeated search stores an 18th row.
        runner.until(() -> dao.queryHistory(MODULE).size() == 18);
        // Child 1 is k16, the second tag in the expected order.
        assertEquals("k16", box.getText().toString());

        box.setText("");
        // After the re-search, k16 is the newest and must head the list.
        runner.until(() -> history.mListView != null && "k16".equals(tags(history).get(0)));
        search.findViewById(R.id.tv_clear_history).performClick();
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Gives the deletion and the list update time to run before the checks.
        runner.run(200);
        assertTrue(dao.queryHistory(MODULE).isEmpty());
        assertEquals(0, history.mListView.getChildCount());
        // The module-0 row seeded at the start is untouched.
        assertEquals(1, dao.queryHistory(0).size());
    }

    private static HistoryFragment history(SearchBaseActivity search) {
        return (HistoryFragment) search.getSupportFragmentManager().findFragmentByTag("HistoryFragment");
    }

    /**
     * ListView's children are only its laid-out rows, so this reads visible tags only; each child
     * is cast to TextView.
     */
    private static List<String> tags(HistoryFragment history) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < history.mListView.getChildCount(); i++) {
            texts.add(((TextView) history.mListView.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
