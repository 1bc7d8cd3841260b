/*
 * Image view that switches between two drawables by enabled state. The constructor reads an
 * enabled and a disabled drawable from the RoundedImageView styleable and shows the enabled one;
 * setEnabled swaps between them afterwards. The setters only store drawables, and what is
 * displayed changes at the next setEnabled call.
 */
package com.melverel.proxy.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melverel.proxy.R;

public final class RoundedImageView extends ImageView {

    public Drawable srcDrawable;

    private Drawable disabledDrawable;

    public final Drawable getSrcDrawable() {
        Drawable drawable = this.srcDrawable;
        return drawable;
    }

    public final void setSrcDrawable(Drawable drawable) {
        this.srcDrawable = drawable;
    }

    public final Drawable getSrcGayDrawable() {
        return this.disabledDrawable;
    }

    public final void setSrcGayDrawable(Drawable drawable) {
        this.disabledDrawable = drawable;
    }

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Index 0 of the styleable holds the enabled drawable and index 1 the disabled one,
        // following the attribute order in R.styleable.RoundedImageView.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        Drawable drawable = a.getDrawable(0);
        this.srcDrawable = drawable;
        this.disabledDrawable = a.getDrawable(1);
        if (this.srcDrawable != null) {
            Drawable drawable2 = this.srcDrawable;
            setImageDrawable(drawable2);
        }
        if (this.disabledDrawable == null) {
        }
        // recycle returns the TypedArray to the shared pool, so it must not be read afterwards.
        a.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            Drawable drawable = this.srcDrawable;
            setImageDrawable(drawable);
            return;
        }
        // When no disabled drawable is set, the image is cleared while disabled, because
        // setImageDrawable(null) removes it.
        setImageDrawable(this.disabledDrawable);
    }
}
