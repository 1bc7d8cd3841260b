/*
 * Lays a Drawable divider over a RecyclerView that uses a LinearLayoutManager, following its
 * vertical or horizontal orientation. getItemOffsets reserves the drawable's intrinsic height or
 * width before each item except adapter position 0, and onDrawOver paints the drawable over the
 * visible children. drawFirst and drawLast only add painting before the first visible child and
 * after the last one; they reserve no space. A null drawable turns both steps off.
 */
package com.melverel.proxy.gallery.album.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线
 */

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable drawable;
    private boolean drawFirst = false;
    private boolean drawLast = false;

    public DividerDecoration(Drawable drawable) {
        this.drawable = drawable;
    }

    public DividerDecoration(Drawable drawable, boolean drawFirst, boolean drawLast) {
        this(drawable);

        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (drawable == null) {
            return;
        }
        // Position 0, and -1 for a view with no position, gets no inset, so the gap falls only
        // between items.
        int position = parent.getChildPosition(view);
        if (position < 1) {
            return;
        }
        // A layout manager that is not a LinearLayoutManager makes getOrientation2 throw.
        // GridLayoutManager extends LinearLayoutManager and passes.
        if (getOrientation2(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = drawable.getIntrinsicHeight();
        } else {
            outRect.left = drawable.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDrawOver runs after the children are drawn, so dividers are painted on top of them.
        if (drawable == null) {
            super.onDrawOver(c, parent, state);
        } else {
            int orientation = getOrientation2(parent);
            int childCount = parent.getChildCount();
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;


            int size;
            // The fixed axis spans the parent minus its padding. The moving axis is set per child
            // in the loop.
            if (orientation == LinearLayoutManager.VERTICAL) {
                size = drawable.getIntrinsicHeight();
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
            } else //horizontal
            {
                size = drawable.getIntrinsicWidth();
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
            }


            // The index counts visible children, not adapter positions, so starting at 1 skips
            // whichever child is first on screen.
            for (int i = drawFirst ? 0 : 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                if (orientation == LinearLayoutManager.VERTICAL) {
                    // The band ends at the child's outer margin edge. Example: top 100, topMargin
                    // 4 and a drawable 2 high give bounds from 96 to 98.
                    top = child.getTop() - params.topMargin;
                    bottom = top + size;
                } else //horizontal
                {
                    left = child.getLeft() - params.leftMargin;
                    right = left + size;
                }
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }

            // The trailing divider sits just past the last visible child's outer margin and uses
            // the same thickness.
            if (drawLast && childCount > 0) {
                View child = parent.getChildAt(childCount - 1);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (orientation == LinearLayoutManager.VERTICAL) {
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + size;
                } else //horizontal
                {
                    left = child.getRight() + params.rightMargin;
                    right = left + size;
                }
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
        }

    }

    /**
     * Returns the orientation of the RecyclerView's {@link LinearLayoutManager}.
     *
     * @param parent The RecyclerView
     * @return the orientation of the {@link LinearLayoutManager}
     */
    private int getOrientation2(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException(
                    "LocalAlbumDirDividerItemDecoration can only be used with a LinearLayoutManager.");
        }

    }
}
