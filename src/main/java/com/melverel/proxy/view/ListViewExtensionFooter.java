/*
 * A ListView with a load-more footer that asks its LoadMoreListener for more data in two cases:
 * when scrolling comes to rest with the last row visible, or when the footer is tapped. Both
 * triggers pass through canLoadMore, which needs the RESET state and a reset footer. A caller
 * therefore sets LOADING or HIDE while fetching and RESET afterwards, which prevents repeated
 * requests. The list registers itself as its own scroll listener and forwards each event to an
 * optional ExtensionScrollListener. Calling setOnScrollListener directly would replace this and
 * stop both load-more and forwarding.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewExtensionFooter extends ListView implements AbsListView.OnScrollListener {

    private LoadMoreFooter footerView;
    /**
     * 用来标志当前滑动的状态
     */
    private ScrollState state;

    private ExtensionScrollListener scrollListener;
    private LoadMoreListener loadMoreListener;

    public ListViewExtensionFooter(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewExtensionFooter(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footerView = new LoadMoreFooter(context);
        addFooterView(footerView);
        // Starts in HIDE, where canLoadMore is false, so nothing loads until a caller sets RESET.
        setState(ScrollState.HIDE);
        footerView.setEnabled(false);
        setOnScrollListener(this);
        // Tapping the inner footer view is the second load trigger and goes through the same
        // canLoadMore gate as the scroll trigger.
        footerView.footerView.setOnClickListener(view -> {
            if (loadMoreListener != null && canLoadMore())
                loadMoreListener.onLoadMore();
        });
    }

    @Override
    public void setScrollY(int scrollY) {
        super.setScrollY(scrollY);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer row, so the last visible position equals count - 1 only
        // when the footer itself is on screen.
        if ((view.getLastVisiblePosition() == view.getCount() - 1) && (scrollState == SCROLL_STATE_IDLE)) {
            if (loadMoreListener != null && canLoadMore()) {
                loadMoreListener.onLoadMore();
            }
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged2(view, scrollState);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 只有处于 RESET 状态且底部视图也已复位时，才可以加载更多
     */
    public boolean canLoadMore() {
        return state == ScrollState.RESET && footerView.isReset();
    }

    /**
     * 设置加载更多的状态的显示
     */
    public void setState(ScrollState state) {
        // The state is stored before the footer is updated, so canLoadMore sees it at once. Any
        // other value leaves the footer unchanged.
        this.state = state;
        switch (state) {
            case RESET:
                footerView.showReset();
                break;
            case LOADING:
                footerView.showLoading();
                break;
            case HIDE:
                footerView.hideFooter();
                break;
            default:
                break;
        }
    }

    public void setOnExtensionScrollListnter(ExtensionScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnListViewLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * 下拉刷新列表的加载状态
     */
    public enum ScrollState {
        RESET, LOADING, HIDE
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface ExtensionScrollListener {
        void onScrollStateChanged2(AbsListView view, int scrollState);

        void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

}
