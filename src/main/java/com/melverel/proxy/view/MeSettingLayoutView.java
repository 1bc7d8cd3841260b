/*
 * Builds a horizontal settings row entirely in code: a fixed 24dp icon, a title that takes the
 * spare width, a value text and a badge that starts hidden. The icon and title are read once from
 * the layout attributes during construction. After that, each setter writes straight to its own
 * child view. setTitle returns the row so calls can be chained.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.proxy.util.AppUtils;

/**
 * Settings row: icon, title, value and a count badge, left to right. android:src and
 * android:text given to this view become the icon and the title.
 */
public class MeSettingLayoutView extends LinearLayout {

    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private final ImageView icon;
    private final TextView title;
    private final TextView value;
    private final RedCircleView badge;

    public MeSettingLayoutView(Context context) {
        this(context, null);
    }

    public MeSettingLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding is applied only to the title's left and right edges, which spaces it away
        // from the icon and the value.
        int padding = AppUtils.dpToPx(context, 16);

        icon = new ImageView(context);
        addView(icon, new LayoutParams(AppUtils.dpToPx(context, 24), AppUtils.dpToPx(context, 24)));

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(0xFF333333);
        title.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1 makes the title absorb all leftover width, which pushes the
        // value and badge against the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        value = new TextView(context);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        value.setTextColor(0xFF666666);
        addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        badge = new RedCircleView(context);
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Indexes 0 and 1 below follow the order of ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        icon.setImageDrawable(a.getDrawable(0));
        title.setText(a.getText(1));
        // The array is pooled, so it must not be read after this call; both values are taken
        // before it.
        a.recycle();
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public MeSettingLayoutView setTitle(String text) {
        title.setText(text);
        return this;
    }

    public void setValue(String text) {
        value.setText(text);
    }

    /**
     * Shows a count, e.g. "3"; a count of 0 or less hides the badge.
     */
    public void setBadge(String count) {
        // Only the text is set here; showing or hiding by count is left to RedCircleView.
        badge.setText(count);
    }
}
