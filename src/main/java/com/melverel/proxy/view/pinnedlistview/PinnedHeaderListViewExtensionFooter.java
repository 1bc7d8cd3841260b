package com.melverel.proxy.view.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melverel.proxy.view.ListViewExtensionFooter;

/**
 * ListViewExtensionFooter whose adapter is a PinnedListBase: the header of the group at the top
 * stays drawn over the first row, and is pushed up by the next group's header.
 */
public class PinnedHeaderListViewExtensionFooter extends ListViewExtensionFooter {

    private PinnedListBase adapter;
    private View pinnedHeader;

    public PinnedHeaderListViewExtensionFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListViewExtensionFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(PinnedListBase adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || first < 0 || first >= adapter.getCount()) {
            return;
        }
        int group = adapter.getGroupForPosition(first);
        pinnedHeader = adapter.getGroupView(group, pinnedHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        // The next group's header, once it reaches the pinned one, pushes it up.
        int top = 0;
        int nextHeader = adapter.getPositionForGroup(group + 1) + getHeaderViewsCount() - getFirstVisiblePosition();
        if (group + 1 < adapter.getGroupCount() && nextHeader < getChildCount()) {
            top = Math.min(0, getChildAt(nextHeader).getTop() - pinnedHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
