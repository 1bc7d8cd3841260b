/*
 * Abstract search screen: subclasses build the adapter and views and fill in loadData, while this
 * class runs the search box, the history fragment, paging and the result-count header. Submitting
 * a non-blank query resets loadedCount to 0, saves the query to history, swaps the history
 * fragment for the list, clears the adapter and calls loadData. Reaching the list footer sets
 * loadedCount to the adapter's current size and calls loadData again. updateFooterState and
 * stopLoading are protected helpers for reporting a response back to this screen. An AccountEvent
 * from the event bus runs the same search path with the event's value.
 */
package com.melverel.proxy.main.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.main.adapter.LabeledListAdapter;
import com.melverel.proxy.main.event.AccountEvent;
import com.melverel.proxy.main.fragment.HistoryFragment;
import com.melverel.proxy.main.model.SearchHistory;
import com.melverel.proxy.main.service.SearchHistoryService;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.KeyboardUtils;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.proxy.view.LoadingImageViewNew;
import com.melverel.proxy.view.YYWSearchView;
import com.melverel.view.ptr.SwipeRefreshLayout;
import com.melverel.view.ptr.util.RefreshHelper;

public abstract class SearchBaseActivity extends BaseActivity implements SwipeRefreshLayout.RefreshListener {

    @BindView(R.id.search_view)
    public YYWSearchView mSearchView;
    @BindView(R.id.tv_search_result)
    TextView mSearchResult;
    @BindView(android.R.id.list)
    protected ListViewExtensionFooter mListView;
    @BindView(android.R.id.progress)
    protected LoadingImageViewNew mLoadingView;
    @BindView(R.id.pull_to_refresh_view)
    public SwipeRefreshLayout mRefreshLayout;

    private HistoryFragment historyFragment;
    private SearchHistoryService historyStore;
    /**
     * Read from the intent, 0 when absent; it scopes both the saved history rows and the history
     * fragment's list.
     */
    private int moduleType;

    protected final int pageSize = 20;
    /**
     * How many items were already shown when a request starts: 0 for a new search,
     * adapter.getCount() for a load-more, e.g. 40 after two pages of 20.
     */
    protected int loadedCount = 0;
    //目前的关键词
    protected String keyword = "";
    // true until the first onResume has shown the keyboard
    private boolean firstResume = true;

    protected LabeledListAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_of_main_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        moduleType = getIntent().getIntExtra("searchMainActivity_module", 0);

        // Registration lets onEventMainThread receive AccountEvent; it is undone in onDestroy
        // before super so no events arrive after teardown.
        EventBusUtils2.register(this);

        setupViews();


        RefreshHelper.setRefreshing(false, mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume always takes the else branch and shows the keyboard after 800 ms. Later
        // resumes hide it when the box already holds text, and show it again when the box is
        // empty.
        if ((!TextUtils.isEmpty(mSearchView.getEditText().getText().toString()) && !firstResume)) {
            mSearchView.clearFocus();
            KeyboardUtils.hideKeyboard(mSearchView.getEditText());
        } else {
            KeyboardUtils.showKeyboard(mSearchView.searchEditText, 800);
            firstResume = false;
        }
    }


    @Override
    protected void onDestroy() {
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }

    protected abstract void createAdapter();

    protected abstract void initViews();

    private void setupViews() {
        // Must come before setAdapter: adapter is only assigned by createAdapter, so reversing
        // these would set a null adapter.
        initViews();
        createAdapter();

        mListView.setAdapter(adapter);
        // The footer stays hidden until updateFooterState reports more results than are loaded.
        mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);
        mListView.setOnListViewLoadMoreListener(() -> loadMore());

        historyStore = new SearchHistoryService();
        mLoadingView.setVisibility(View.GONE);

        addHistoryFragment();

        mSearchView.setOnQueryTextListener(new YYWSearchView.SimpleQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (isFinishing()) {
                    return false;
                }

                // Clearing the box, or leaving only whitespace, brings back history and hides the
                // count. Other edits do nothing until submit.
                if (TextUtils.isEmpty(newText.trim())) {
                    resetToHistory();
                    mSearchResult.setVisibility(View.GONE);
                }

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {


                // A blank or null submit shows a toast and returns false instead of searching.
                if (query != null && query.trim().length() > 0) {
                    performSearch(query.trim());
                    return true;
                }

                ToastUtils.showText(SearchBaseActivity.this, getString(R.string.search_empty_tips));
                return false;
            }
        });

        mListView.setOnExtensionScrollListnter(new ListViewExtensionFooter.ExtensionScrollListener() {

            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {
                // Any scroll-state change drops focus and the soft keyboard so the results aren't
                // covered.
                mSearchView.clearFocus();
                hideSoftInput();
            }

            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    protected void showResultCount(long resultCount) {
        String totalCount = getString(R.string.label_search_result, resultCount);
        // Formats the count into the label, then colours the digits orange by matching the same
        // number as text.
        mSearchResult.setText(AppUtils.highlightKeyword(totalCount, "" + resultCount, ContextCompat.getColor(this, R.color.orange)));
        if (mSearchResult.getVisibility() != View.VISIBLE) {
            mSearchResult.setVisibility(View.VISIBLE);
        }
    }

    protected void updateFooterState(long resultCount) {
        //显示列表底部更多
        if (resultCount > adapter.getCount()) {
            mListView.setState(ListViewExtensionFooter.ScrollState.RESET);
        } else {
            mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);
        }

        //更新上面的result的数量
        showResultCount(resultCount);

    }

    protected void loadData() {
    }


    private void loadMore() {
        // Without a network nothing changes, including the footer state.
        if (NetworkUtil.checkNetwork(this)) {
            mListView.setState(ListViewExtensionFooter.ScrollState.LOADING);
            // Taken before loadData so the request sees the offset of the next page.
            loadedCount = adapter.getCount();

            loadData();//在请求前更新已加载的数据条数
        }
    }


    @OnClick(R.id.iv_close)
    public void onExitClick() {
        finish();
    }


    private void performSearch(String newText) {

        // The network check comes first, so offline the current results and the keyword stay as
        // they were.
        if (!NetworkUtil.checkNetwork(this))
            return;

        if (!TextUtils.isEmpty(newText)) {
            hideSoftInput();

            mLoadingView.setVisibility(View.VISIBLE);

            //加载数据 条数重置
            loadedCount = 0;

            keyword = newText;

            saveSearchHistory(newText);

            hideHistoryFragment();
            mListView.setState(ListViewExtensionFooter.ScrollState.HIDE);

            // Cleared before loading so a new search replaces the old results instead of appending
            // to them.
            adapter.clear();

            loadData();
        }
    }

    @Override
    public void onRefresh() {

    }

    private void saveSearchHistory(String searchText) {
        SearchHistory currentSearchHistory = new SearchHistory();
        currentSearchHistory.setSearchText(searchText);
        currentSearchHistory.setModule(moduleType);
        historyStore.saveHistory(currentSearchHistory);
    }

    private void addHistoryFragment() {
        historyFragment = HistoryFragment.newInstance(moduleType);
        // commitAllowingStateLoss lets this run even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_frameLayout_content, historyFragment, "HistoryFragment").commitAllowingStateLoss();
    }

    private void resetToHistory() {
        if (isFinishing()) {
            return;
        }

        // Re-attaches the same fragment instance and asks it to reload, so a query saved just
        // before shows up.
        if (historyFragment == null) {
            addHistoryFragment();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.search_frameLayout_content, historyFragment, "HistoryFragment").commitAllowingStateLoss();
            historyFragment.reloadHistory();
        }

        // List and history share the screen; hideHistoryFragment makes the list visible again.
        mListView.setVisibility(View.GONE);
    }

    protected void hideHistoryFragment() {
        if (historyFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(historyFragment).commitAllowingStateLoss();
        }
        mListView.setVisibility(View.VISIBLE);
    }

    protected void stopLoading() {
        // mLoadingView is null once the view bindings have been cleared.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            RefreshHelper.setRefreshing(false, mRefreshLayout);
        }
    }


    /**
     * The event value goes to performSearch untrimmed. History is hidden here even when
     * performSearch stops early for lack of a network, and the box is then filled with the value.
     */
    public void onEventMainThread(AccountEvent accountEvent) {
        performSearch(accountEvent.getValue());
        hideHistoryFragment();
        mSearchView.setText(accountEvent.getValue());
    }

}
