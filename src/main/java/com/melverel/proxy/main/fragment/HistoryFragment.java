/*
 * Shows the current account's search history for one module as a tag group, together with a clear
 * button. On view creation it registers on the event bus and asks SearchHistoryService to load
 * history in the background. The result arrives as a SearchHistoryEvent, which is deduplicated by
 * search text and shown as at most 15 tags. Tapping a tag while the network is available
 * republishes its text as an AccountEvent. Confirming the clear dialog deletes the module's rows
 * and hides the history views.
 */
package com.melverel.proxy.main.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.main.event.AccountEvent;
import com.melverel.proxy.main.event.SearchHistoryEvent;
import com.melverel.proxy.main.model.SearchHistory;
import com.melverel.proxy.main.service.SearchHistoryService;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.view.TagGroup;
import com.melverel.proxy.view.TopicTagGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/*
* 显示搜索的历史记录.
* */
public class HistoryFragment extends BaseFragment {

    @BindView(R.id.history_listview)
    public TopicTagGroup mListView;

    @BindView(R.id.tv_clear_history)
    ImageView mClearBtn;

    @BindView(R.id.search_content)
    View mSearchContent;

    private SearchHistoryService historyService;
    public List<SearchHistory> historyList;
    private int module;

    /**
     * The module is stored in the fragment arguments, where onViewCreated reads it back under the
     * same key.
     */
    public static HistoryFragment newInstance(int module) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt("historyFragment_module", module);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_of_layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusUtils2.register(this);
        // Must be read before loadHistory below, which uses it; getArguments is only set when the
        // fragment is created through newInstance.
        module = getArguments().getInt("historyFragment_module");
        historyService = new SearchHistoryService();
        historyList = new ArrayList<>();
        // Loading is asynchronous, and the tags are filled later by onEventMainThread, so the bus
        // registration above has to happen first.
        historyService.loadHistory(module);
        mListView.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(View view, View column, Object groupTag, String tag, boolean isDelete) {
                if (NetworkUtil.checkNetwork(mContext)) {
                    if (groupTag instanceof SearchHistory) {
                        AccountEvent.post(((SearchHistory) groupTag).getSearchText());
                    }
                    if (mContext instanceof BaseActivity) {
                        ((BaseActivity) mContext).hideSoftInput();
                    }
                }
            }
        });
        // throttleFirst with 800 ms keeps rapid taps from opening several confirmation dialogs.
        RxView.clicks(mClearBtn).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe(v -> {
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).hideSoftInput();
            }
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.clear_historyrecord)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes synchronously through the DAO, then clears the tags locally
                            // instead of reloading from storage.
                            historyService.deleteHistory(module);
                            mListView.clearTags();
                            setContentVisible(true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(true)
                    .show();
        });
    }

    /**
     * Does nothing until onViewCreated has created the service.
     */
    public void reloadHistory() {
        if (historyService != null) {
            historyService.loadHistory(module);
        }
    }

    /*
    * 参数为 true 时(没有历史记录)隐藏搜索内容、清除按钮和记录列表,否则全部显示.
    * */

    private void setContentVisible(Boolean isvisible) {
        mSearchContent.setVisibility(isvisible ? View.GONE : View.VISIBLE);
        mClearBtn.setVisibility(isvisible ? View.GONE : View.VISIBLE);
        mListView.setVisibility(isvisible ? View.GONE : View.VISIBLE);
    }

    /*
  * 加载保存的搜索记录后
  * */
    public void onEventMainThread(SearchHistoryEvent event) {
        // Events that arrive while the bound list view is null are ignored.
        if (mListView != null) {
            if (event != null && event.getHistories() != null && event.getHistories().size() > 0) {
                historyList = removeDuplicates(event.getHistories());
                // With 20 unique entries, only the first 15 are shown, and these are the newest
                // because the DAO returns rows in descending id order.
                if (historyList.size() > 15) {
                    mListView.setTags(historyList.subList(0, 15));
                } else {
                    mListView.setTags(historyList);
                }
                setContentVisible(false);
            } else {
                setContentVisible(true);
            }
        }
    }

    /**
     * Removes, in place, each later entry whose search text equals an earlier one, so the first
     * and newest occurrence survives. For texts A, B, A, C, the pass with i=0 scans j from 3 down
     * to 1 and removes index 2, leaving A, B, C. Scanning j downward keeps the indices still to be
     * checked valid after a removal. Search texts must be non-null.
     */
    public List<SearchHistory> removeDuplicates(List<SearchHistory> historyList) {
        for (int i = 0; i < historyList.size() - 1; i++) {
            for (int j = historyList.size() - 1; j > i; j--) {
                if (historyList.get(j).getSearchText().equals(historyList.get(i).getSearchText())) {
                    historyList.remove(j);
                }
            }
        }
        return historyList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onViewCreated.
        EventBusUtils2.unregister(this);
    }
}
