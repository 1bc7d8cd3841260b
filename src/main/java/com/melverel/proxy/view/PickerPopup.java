/*
 * Wraps a PopupWindow that shows a content view across the full width at the bottom of a window.
 * Builder-style setters configure gravity, animation, anchor and outside touch before show is
 * called. The optional StateListener hears onShow from show and onDismiss from the window's own
 * dismiss listener. Only gravity and anchorView are read when show runs; the other settings go
 * straight to the PopupWindow.
 */
package com.melverel.proxy.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a content view in a full-width popup at the bottom of the activity's window.
 */
public class PickerPopup {

    private final PopupWindow popupWindow;
    private final Activity activity;
    /**
     * Defaults to 0, so without setGravity only BOTTOM takes effect.
     */
    private int gravity;
    private View anchorView;
    private StateListener stateListener;

    public PickerPopup(View content, Activity activity) {
        this.activity = activity;
        // The height wraps the content, so the popup is only as tall as the content view.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This fires when dismiss() is called and also when the window closes by itself.
        popupWindow.setOnDismissListener(() -> {
            if (stateListener != null) {
                stateListener.onDismiss();
            }
        });
    }

    /**
     * Horizontal gravity; the popup is always at the bottom.
     */
    public PickerPopup setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PickerPopup setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    /**
     * The view whose window shows the popup; null means the activity's window.
     */
    public PickerPopup setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public PickerPopup setOutsideTouchable(boolean touchable) {
        popupWindow.setOutsideTouchable(touchable);
        return this;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void show() {
        View parent = anchorView != null ? anchorView : activity.getWindow().getDecorView();
        // Zero offsets keep the popup flush with the bottom edge of the parent's window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | gravity, 0, 0);
        if (stateListener != null) {
            // onShow is called directly here, unlike onDismiss, which arrives through the window's
            // listener.
            stateListener.onShow();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public interface StateListener {
        void onShow();

        void onDismiss();
    }
}
