/*
 * Implements ToastController on top of a platform Toast. Duration and gravity go straight to the
 * Toast. The view and height are kept and applied in show, which puts the view in a fresh
 * FrameLayout sized by the stored dimensions so the toast's height can be fixed.
 */
package com.melverel.proxy.util.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

public class ToastWrapper implements ToastController {

    Toast toast;
    private View view;
    // -3 means "not set"; falls back to WRAP_CONTENT
    private int width = -3;
    private int height = -3;

    public ToastWrapper(Context context) {
        toast = new Toast(context);
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void setDuration(int Millisecond) {
        toast.setDuration(Millisecond);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void setHeight(int h) {
        this.height = h;
    }

    @Override
    public void show() {
        if (view != null) {
            // A view can have only one parent, so it is detached from the previous FrameLayout
            // first; without this, a second show of the same wrapper would fail when addView is
            // called.
            ViewParent p = view.getParent();
            if (p != null) {
                if (p instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) p;
                    vg.removeView(view);
                }
            }
            FrameLayout frameLayout = new FrameLayout(view.getContext());
            int layoutWidth;
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT and pass through, as does any size of 0
            // or more; width has no setter here, so it keeps its initial value.
            if (width >= 0 || width == -2 || width == -1) {
                layoutWidth = width;
            } else {
                layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            int layoutHeight;
            // A height from ToastUtils, such as 72 dp at density 2, arrives here as 144 px and is
            // used as is.
            if (height >= 0) {
                layoutHeight = height;
            } else if (height == -2 || height == -1) {
                layoutHeight = height;
            } else {
                layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            frameLayout.addView(view, lp);
            toast.setView(frameLayout);
        }
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }
}
