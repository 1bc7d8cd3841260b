/*
 * Hides the soft keyboard whenever the list's scroll state changes, and ignores scroll position
 * updates.
 */
package com.melverel.proxy.customer.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.melverel.proxy.util.KeyboardUtils;
import com.melverel.proxy.view.ListViewExtensionFooter;

// 列表滚动时隐藏键盘
public final class ListScrollListener implements ListViewExtensionFooter.ExtensionScrollListener
{
    /**
     * Package-private, so only code in this package can create it; SearchCodeFragment attaches one
     * to its result list.
     */
    ListScrollListener()
    {
    }

    @Override
    public void onScroll2(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public void onScrollStateChanged2(AbsListView paramAbsListView, int paramInt)
    {
        // Any state change hides the keyboard, including the return to idle.
        KeyboardUtils.hideKeyboard((View) paramAbsListView);
    }
}
