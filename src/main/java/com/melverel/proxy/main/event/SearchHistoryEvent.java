/*
 * Publishes a list of SearchHistory records over the default EventBus. The list reference is
 * stored as given, so a subscriber that edits it edits the sender's list.
 */
package com.melverel.proxy.main.event;

import com.melverel.proxy.main.model.SearchHistory;

import java.util.List;

/*
* 历史搜索
* */
public class SearchHistoryEvent {
    private List<SearchHistory> histories;

    public static void post(List<SearchHistory> histories) {
        SearchHistoryEvent historyEvent = new SearchHistoryEvent();
        historyEvent.setHistories(histories);
        de.greenrobot.event.EventBus.getDefault().post(historyEvent);
    }

    public List<SearchHistory> getHistories() {
        return histories;
    }

    public void setHistories(List<SearchHistory> histories) {
        this.histories = histories;
    }

}
