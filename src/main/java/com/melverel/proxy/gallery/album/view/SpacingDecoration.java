package com.melverel.proxy.gallery.album.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Recyclerview 间距
 **/
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Every side gets spacing. In a grid, the first row loses its top inset, the horizontal
        // insets are split evenly so every column keeps the same width, and the first and
        // last columns lose their outer side. Example: 3 columns, position 5 gives 5 % 3 = 2, so
        // right is 0.
        int position = parent.getChildAdapterPosition(view);

        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;

        if (parent.getLayoutManager() instanceof GridLayoutManager) {

            int cols = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int totalRow = parent.getAdapter().getItemCount(); //total number of items

            if (position < cols) {
                outRect.top = 0;
            }

            int column = position % cols;
            outRect.left = column * 2 * spacing / cols;
            outRect.right = 2 * spacing - (column + 1) * 2 * spacing / cols;

        }


    }

}
