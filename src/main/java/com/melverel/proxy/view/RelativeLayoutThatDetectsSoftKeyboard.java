/*
 * RelativeLayout that infers soft keyboard visibility from its measured height and reports it
 * through KeyboardListener; a click on the layout itself hides the keyboard. Its context must be
 * an Activity, since onMeasure casts it.
 */
package com.melverel.proxy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

public class RelativeLayoutThatDetectsSoftKeyboard extends RelativeLayout {

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(int hiddenHeight, boolean isKeyboardShow);
    }

    public RelativeLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setOnClickListener(v -> inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0));
    }

    private KeyboardListener keyboardListener;
    Rect visibleFrame = new Rect();
    private int lastHeight;
    private boolean keyboardShown = false;

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {            //对软键盘的监听
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Runs only when the measured height changes, so repeated measure passes do not repeat
        // callbacks.
        if (lastHeight != height) {
            lastHeight = height;
            Activity activity = (Activity) getContext();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            int statusBarHeight = visibleFrame.top;
            int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            // diff is the screen height not covered by the status bar or this view. Example:
            // screen 1920, status bar 60, height 1100 gives 760, above 480, so the keyboard counts
            // as shown.
            int diff = screenHeight - statusBarHeight -
                    height;

            if (diff > (screenHeight / 4)) {
                keyboardShown = true;
            } else {
                keyboardShown = false;
            }

            if (keyboardListener != null) {
                // Called on every height change, not only when keyboardShown flips.
                keyboardListener.onKeyboardVisibilityChanged(diff, keyboardShown);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public KeyboardListener getKeyboardListener() {
        return keyboardListener;
    }

    InputMethodManager inputMethodManager;

    public boolean isKeyboardShown() {
        return keyboardShown;
    }
}
