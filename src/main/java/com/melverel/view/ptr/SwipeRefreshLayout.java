/*
 * Pull-to-refresh container built on PtrFrameLayout that uses a PathLoadingLayout as its header.
 * It offers a simpler API: setRefreshing starts or stops the indicator, and one RefreshListener is
 * told about pull-triggered refreshes. Every constructor funnels into the three-argument one,
 * which runs initView.
 */
package com.melverel.view.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.melverel.view.ptr.pathloading.PathLoadingLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SwipeRefreshLayout extends PtrFrameLayout {
    private PathLoadingLayout headerView;
    private boolean refreshing = false;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context,attrs, R.attr.SwipeRefreshLayoutStyle);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs,defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // The header offset comes from the offset_keep_header_while_loading attribute, default 0
        // pixels. The header is registered both as the header view and as a UI handler so it also
        // receives pull-progress callbacks.
        TypedArray styled= context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshLayout,defStyle,0);
        int offsetToKeepHeaderWhileLoading = styled.getDimensionPixelSize(R.styleable.SwipeRefreshLayout_offset_keep_header_while_loading,0);
        styled.recycle();
        setOffsetToKeepHeaderWhileLoading(offsetToKeepHeaderWhileLoading);
        headerView = new PathLoadingLayout(context,attrs);
        setHeaderView(headerView);
        addPtrUIHandler(headerView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After every layout pass the header's own offset replaces the attribute value, so the XML
        // value holds only until the first layout.
        int height = headerView.getOffsetToKeepHeaderWhileLoading();
        setOffsetToKeepHeaderWhileLoading(height);
    }

    /**
     * Repeated calls do nothing: true starts autoRefresh only when not already refreshing, and
     * false completes only a refresh in progress.
     */
    public void setRefreshing(boolean refresh){
        if (refresh){
            if (!isRefreshing()) {
                autoRefresh(false);
            }
        }else if (isRefreshing()) {
            refreshComplete();
        }
    }

    private RefreshListener refreshListener;

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
        // Each call installs a new handler that reads the field at refresh time, so passing null
        // later silences callbacks while the pull gesture still works.
        setPtrHandler(new PtrHandlerBase() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }


    public interface RefreshListener{
        void onRefresh();
    }
}
