/*
 * Button that always paints the theme's primary colour under the ripple it inherits.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melverel.proxy.util.DrawableUtils;

/**
 * MaterialRippleButton whose background is the theme's colorPrimary.
 */
public class MaterialRippleThemeButton extends MaterialRippleButton {

    public MaterialRippleThemeButton(Context context) {
        this(context, null);
    }

    public MaterialRippleThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the superclass constructor, so the theme colour replaces any plain
        // colour background that the layout supplied.
        setBackground(DrawableUtils.getPrimaryColor(context));
    }
}
