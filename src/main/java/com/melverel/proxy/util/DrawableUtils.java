/*
 * Tints drawables with colours taken from the current theme, builds rounded-rectangle backgrounds
 * sized in dp, and sets view backgrounds across API levels. Theme colours are found by resolving
 * an attribute in the context's theme and reading its resourceId as a colour. The tint methods
 * change the drawable they receive, return it, and pass null through.
 */
package com.melverel.proxy.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import com.melverel.proxy.R;

public class DrawableUtils {
    //get a copy of the drawable tinted with the theme's primary color
    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawable) {
        Drawable mDrawable = ContextCompat.getDrawable(context, drawable);
        Drawable finalDrawable;
        // Drawables loaded from one resource share their constant state, so tinting one would tint
        // every copy; newDrawable().mutate() gives a private copy first. Without a constant state
        // the loaded drawable itself is tinted.
        if (mDrawable.getConstantState() != null) {
            finalDrawable = mDrawable.getConstantState().newDrawable().mutate();
        } else {
            finalDrawable = mDrawable;
        }

        return tintWithPrimaryColor(context, finalDrawable);
    }

    public static Drawable applyWhiteTint(Drawable drawable) {
        Drawable finalDrawable;
        if (drawable == null) {
            finalDrawable = null;
        } else {
            finalDrawable = drawable;
            // SRC_ATOP keeps the drawable's alpha and replaces its colour, so the shape stays and
            // every visible pixel turns white.
            finalDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        return finalDrawable;
    }

    public static Drawable tintDrawable(Context context, Drawable drawable, int color) {
        Drawable finalDrawable;
        if (drawable == null) {
            finalDrawable = null;
        } else {
            finalDrawable = drawable;
            // color is a theme attribute id, not a colour value, and is resolved through
            // getThemeColor.
            finalDrawable.setColorFilter(getThemeColor(context, color), PorterDuff.Mode.SRC_ATOP);
        }
        return finalDrawable;
    }

    public static Drawable tintWithPrimaryColor(Context context, Drawable drawable) {
        Drawable finalDrawable;
        if (drawable == null) {
            finalDrawable = null;
        } else {
            finalDrawable = drawable;
            finalDrawable.setColorFilter(getPrimaryColor(context), PorterDuff.Mode.SRC_ATOP);
        }

        return finalDrawable;
    }

    public static int getThemeColor(Context context, int color) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // The attribute must resolve to a colour resource, because getColor reads
        // typedValue.resourceId, not the resolved data.
        theme.resolveAttribute(color, typedValue, true);
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    @ColorInt
    public static int getPrimaryColor(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    @ColorInt
    public static int getPrimaryDarkColor(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    /**
     * 圆角Drawable
     *
     * @param context     上下文
     * @param color       drawable 颜色
     * @param cornerDp    圆角dp
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public static GradientDrawable createRoundedRect(Context context, int color, int cornerDp,
                                                     int borderWidth, int borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Corner and border sizes arrive in dp and are scaled by display density, e.g. cornerDp 4
        // at density 2.0 gives an 8 px radius.
        float cornerPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDp,
                context.getResources().getDisplayMetrics());
        drawable.setCornerRadius(cornerPx);

        // The border width is cut to int for setStroke, so 1 dp at density 1.5 becomes 1 px.
        int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth,
                context.getResources().getDisplayMetrics());
        drawable.setStroke(widthPx, borderColor);

        return drawable;
    }

    /**
     * 设置控件背景，兼容API 16以下版本的方法
     */
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // View.setBackground exists from API 16; older devices use setBackgroundDrawable.
        if (sdkVersion >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
