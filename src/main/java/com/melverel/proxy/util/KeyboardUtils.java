/*
 * Shows and hides the soft keyboard for a view. showKeyboard waits for the view's first layout
 * when it has no size yet. It then shows the keyboard at once, or after delay milliseconds.
 */
package com.melverel.proxy.util;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 弹出键盘
     */
    public static void showKeyboard(final View view, final long delay) {
        if (view == null) {
            return;
        }

        final InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // A 0×0 view counts as not yet laid out, so the request waits for the next global layout;
        // the listener removes itself first so it runs once.
        if (view.getWidth() == 0 && view.getHeight() == 0) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    AppUtils.removeGlobalLayoutListener(view, this);

                    // A delay of zero or less shows the keyboard at once.
                    if (delay <= 0) {
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        view.postDelayed(()
                                        -> imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT),
                                delay);
                    }
                }
            });
        } else if (delay <= 0) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            view.postDelayed(()
                    -> imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT), delay);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flags 0 hide the keyboard however it was shown; the window token ties the
                // request to this view's window.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
