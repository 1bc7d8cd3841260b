/*
 * An EditText whose text-selection action modes all start through
 * CustomWebView.ActionModeCallback, which is built from the view's context and the callback the
 * platform supplies.
 */
package com.melverel.proxy.base;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;

import com.melverel.proxy.webview.CustomWebView;

public class ActionModeEditText extends AppCompatEditText {
    public ActionModeEditText(Context context) {
        super(context);
    }

    public ActionModeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionModeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The platform's callback goes to the wrapper, and the wrapper is what super receives.
        return super.startActionMode(new CustomWebView.ActionModeCallback(getContext(), callback));
    }
}
