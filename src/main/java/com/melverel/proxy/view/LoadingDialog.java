/*
 * A loading AlertDialog that replaces the alert's content with its own layout and shows a message
 * in it. setMessage stores the text and, once onCreate has built the content, also updates the
 * text view. A back-key listener, when set, receives back key events in place of the dialog.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melverel.proxy.R;

public class LoadingDialog extends AlertDialog {
    public interface OnBackPressListener {
        void onBackPressed(LoadingDialog loadingDialog);
    }

    private OnBackPressListener backPressListener;
    private CharSequence message;
    private TextView messageView;

    public LoadingDialog(Context context) {
        // The public constructor makes a cancelable dialog with the R.style.dialog theme.
        this(context, true);
    }

    private LoadingDialog(Context context, boolean cancelable) {
        this(context, R.style.dialog, cancelable);
    }

    private LoadingDialog(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    private void setupContent() {
        // Set in onCreate, so it replaces AlertDialog's own content; the message shows in its own
        // text view.
        setContentView(R.layout.layout_of_common_loading_dialog);
        messageView = findViewById(R.id.loading_message);
        messageView.setText(message);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Stored so that text set before the dialog is created appears when setupContent runs.
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // No action check is made, so the listener gets every back key event, press and release
        // alike; returning true stops the dialog from handling back itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backPressListener != null) {
            backPressListener.onBackPressed(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
