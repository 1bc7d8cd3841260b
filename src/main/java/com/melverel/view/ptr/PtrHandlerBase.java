/*
 * Base for pull-to-refresh handlers that allows a refresh only when the content view is already
 * scrolled to its top; subclasses supply onRefreshBegin.
 */
package com.melverel.view.ptr;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class PtrHandlerBase implements PtrHandler{

    /**
     * Before API 14, an AbsListView counts as scrolled down when its first visible item is past
     * position 0 or the first child's top sits above the top padding, e.g. top -5 with padding 0;
     * an empty list reports false. Other views use getScrollY, and from API 14
     * canScrollVertically(-1) answers directly.
     */
    public static boolean canChildScrollUp(View mTarget) {
        if (Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return mTarget.getScrollY() > 0;
            }
        } else {
            return mTarget.canScrollVertically(-1);
        }
    }



    public static boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canDoRefresh(frame, content, header);
    }
}
