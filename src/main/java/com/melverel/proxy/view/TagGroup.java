/*
 * Builds one rounded, single-line TextView per TagItem and places them left to right in rows.
 * onMeasure and onLayout walk the children in the same order with the same wrap rule, so each tag
 * is laid out where it was measured. The spacing field is both the gap between tags in a row and
 * the gap between rows. A tap goes to whatever OnTagClickListener is set when the tap happens,
 * because each tag's click handler reads the listener field at tap time, not when the tags were
 * built.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverel.proxy.util.AppUtils;

import java.util.List;

/**
 * Tags laid out left to right, wrapping onto new rows. A tap on a tag reports it through
 * OnTagClickListener.
 */
public class TagGroup extends ViewGroup {

    /**
     * 8 dp in pixels, used as both the horizontal and the vertical gap in both layout passes.
     */
    private final int spacing;
    private OnTagClickListener listener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = AppUtils.dpToPx(context, 8);
    }

    /**
     * Replaces the shown tags with one tag per item, in list order.
     */
    public void setTags(List<? extends TagItem> tags) {
        // Old tags are removed first, so a second call replaces the list instead of adding to it;
        // an empty list leaves the group empty.
        removeAllViews();
        int paddingH = AppUtils.dpToPx(getContext(), 12);
        int paddingV = AppUtils.dpToPx(getContext(), 6);
        for (TagItem item : tags) {
            TextView tag = new TextView(getContext());
            tag.setText(item.getTagText());
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setTextColor(0xFF333333);
            tag.setSingleLine(true);
            tag.setPadding(paddingH, paddingV, paddingH, paddingV);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFF2F2F2);
            background.setCornerRadius(AppUtils.dpToPx(getContext(), 14));
            tag.setBackgroundDrawable(background);
            // The handler reads the listener field when tapped, so a listener set after setTags
            // still gets taps, and with none set a tap does nothing.
            tag.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(v, this, item, item.getTagText(), false);
                }
            });
            addView(tag);
        }
    }

    /**
     * Has the same effect as setTags with an empty list.
     */
    public void clearTags() {
        removeAllViews();
    }

    /**
     * May be null, which stops taps from being reported.
     */
    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit nothing ever wraps, so every tag stays on the first row.
        int maxRight = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // measureChild takes the group's padding off the specs before measuring each tag.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag that does not fit starts a new row (unless it is first in its row).
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x runs one spacing past the tag's right edge, ready for the next tag, and widest
            // takes that spacing back off. For example, with paddingLeft 0, spacing 8 and tags 50
            // and 60 wide on one row, x goes 0, 58, 126 and widest ends at 118.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // widest already includes the left padding, since x starts there. Height is the last row's
        // top plus its tallest tag, and with no children only the top and bottom padding remain.
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same walk as onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first tag of a row never wraps, because x is still at the left padding, so no
            // row is ever empty.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Each tag is placed at its measured size, at the x and y this walk reached.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /**
     * Supplies a tag's text. setTags reads it when building the tag and reads it again on each
     * tap.
     */
    public interface TagItem {
        String getTagText();
    }

    public interface OnTagClickListener {
        /**
         * view is the tapped tag, column the group holding it, groupTag the TagItem it shows and
         * tag its text. isDelete is always false: tags here have no delete mode.
         */
        void onTagClick(View view, View column, Object groupTag, String tag, boolean isDelete);
    }
}
