/*
 * Draws a button's rounded background and text colors in code instead of from drawable resources.
 * The constructor reads the corner radii, a style type, the stroke width and the colors from XML
 * attributes, falling back to the theme's colorPrimary. It then builds a normal shape and a dimmed
 * shape, and puts them in state lists for the background and the text. There are two styles: type
 * 0 is a solid fill with white text by default, and any other type is a transparent fill with a
 * stroke drawn in the text color. setBackgroundAndTextColor repaints the button later using the
 * same path.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.melverel.proxy.R;
import com.melverel.proxy.util.AppUtils;

/**
 * 圆角按钮
 *
 */
public class RoundedButton extends android.widget.Button{

    /**
     * Used only when all four per-corner radii are zero. Its default comes from
     * R.dimen.cornerRadiusButton.
     */
    private int cornerRadius;
    private int radiusTopLeft;
    private int radiusTopRight;
    private int radiusBottomRight;
    private int radiusBottomLeft;
    /**
     * 0 selects the filled style. Any other value gives backgroundColor 0, which is fully
     * transparent as an ARGB int, and a default stroke.
     */
    private int type;
    private int strokeWidth;
    private int backgroundColor;
    private int textColor;




    public RoundedButton(Context context) {
        this(context, null);
    }

    public RoundedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }


    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        setGravity(Gravity.CENTER);
        // Holds the resolved colorPrimary color, which is the fallback for the fill or text color.
        int theme = getTheme();
        int defCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.cornerRadiusButton);

        // The numeric indices are positions in R.styleable.RoundedButton. Reordering
        // that array changes which attribute each read returns.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedButton, defStyle, 0);
        cornerRadius = a.getDimensionPixelSize(2, defCornerRadius);
        radiusTopLeft = a.getDimensionPixelSize(4, 0);
        radiusTopRight = a.getDimensionPixelSize(6, 0);
        radiusBottomRight = a.getDimensionPixelSize(5, 0);
        radiusBottomLeft = a.getDimensionPixelSize(3, 0);

        type = a.getInt(8, 0);
        // An explicit stroke width always wins. Otherwise filled buttons get no stroke and
        // outlined ones get the global_of_divider dimension.
        strokeWidth = a.getDimensionPixelSize(7, type == 0 ? 0 : context.getResources().getDimensionPixelSize(R.dimen.global_of_divider));
        // For outlined buttons the background attribute is ignored, so the fill stays transparent.
        backgroundColor = type == 0 ? a.getColor(1, theme) : 0;
        // The default text color depends on the style: white on a filled button, colorPrimary on
        // an outlined one.
        textColor = a.getColor(0, type == 0 ? Color.WHITE : theme);
        a.recycle();
        applyColors(backgroundColor, textColor);
    }


    /**
     * Example: on a type 0 button, passing red gives a red fill with white text. On any other
     * type, both the fill and the text (and so the stroke) become red.
     */
    public void setBackgroundAndTextColor(int color) {
        backgroundColor = color;
        textColor = type == 0 ? Color.WHITE : color;
        applyColors(backgroundColor, textColor);
    }


    private void applyColors(int backgroundColor, int textColor) {

        // background
        GradientDrawable backgroundNormal = createDrawable(backgroundColor, cornerRadius, radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft, strokeWidth, textColor);
        // The pressed variant passes both the fill and the stroke color through AppUtils.withAlpha
        // with 0.7.
        GradientDrawable backgroundPressed = createDrawable(AppUtils.withAlpha(backgroundColor, 0.7f), cornerRadius, radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft, strokeWidth, AppUtils.withAlpha(textColor, 0.7f));

        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match. So the pressed, checked and
        // selected entries must come before the empty catch-all entry added last.
        drawable.addState(new int[]{android.R.attr.state_pressed}, backgroundPressed);
        drawable.addState(new int[]{android.R.attr.state_checked}, backgroundPressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, backgroundPressed);
        drawable.addState(new int[]{}, backgroundNormal);


        setBackgroundDrawable(drawable);

        // Entries are also matched in order. Pressed text is dimmed, checked-but-not-pressed text
        // is dimmed, and all other states get textColor.
        setTextColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed, -android.R.attr.state_checked},
                new int[]{-android.R.attr.state_pressed, android.R.attr.state_checked},
        }, new int[]{
                AppUtils.withAlpha(textColor, 0.7f),
                textColor,
                AppUtils.withAlpha(textColor, 0.7f)}));
    }

    /**
     * Resolves the colorPrimary attribute to its resource id, then loads that color. The attribute
     * must therefore point at a color resource.
     */
    private int getTheme() {
        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        return getContext().getResources().getColor(tv.resourceId);
    }


    /**
     * Any nonzero corner value switches to per-corner radii, and then cornerRadius is ignored.
     * Example: radiusTopLeft 8 with the rest 0 gives an 8px top-left corner and three square ones.
     * The array holds x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
     */
    private GradientDrawable createDrawable(int backgroundColor, int cornerRadius, int radiusTopLeft, int radiusTopRight, int radiusBottomRight, int radiusBottomLeft, int strokeWidth, int strokeColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(backgroundColor);
        if (radiusTopLeft != 0 || radiusTopRight != 0 || radiusBottomRight != 0 || radiusBottomLeft != 0) {
            gd.setCornerRadii(new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft});
        } else {
            gd.setCornerRadius(cornerRadius);
        }
        // The stroke reuses the caller's strokeColor, which applyColors passes as the text color.
        if (strokeWidth != 0) {
            gd.setStroke(strokeWidth, strokeColor);
        }
        return gd;
    }
}
