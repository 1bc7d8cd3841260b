package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button drawn on a flat colour with a touch ripple (the ripple needs API 21; older versions show
 * the plain colour).
 */
public class MaterialRippleButton extends AppCompatButton {

    public MaterialRippleButton(Context context) {
        this(context, null);
    }

    public MaterialRippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain colour background from the layout gets the ripple too.
        if (getBackground() instanceof ColorDrawable) {
            setBackground(((ColorDrawable) getBackground()).getColor());
        }
    }

    /**
     * Sets the background to the given ARGB colour (a colour value, not a resource id).
     */
    public void setBackground(int colour) {
        Drawable background = new ColorDrawable(colour);
        if (Build.VERSION.SDK_INT >= 21) {
            background = new RippleDrawable(ColorStateList.valueOf(0x33000000), background, null);
        }
        setBackgroundDrawable(background);
    }
}
