package com.melverel.view.ptr.util;

import com.melverel.view.ptr.SwipeRefreshLayout;

/**
 * Static entry for starting or stopping the refresh animation of a SwipeRefreshLayout.
 */
public class RefreshHelper {

    public static void setRefreshing(boolean refreshing, SwipeRefreshLayout layout) {
        layout.setRefreshing(refreshing);
    }
}
