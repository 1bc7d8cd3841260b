package com.melverel.proxy.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.melverel.proxy.R;

/**
 * AlertDialog themed with R.style.dialog that shows a fixed loading layout. It is cancelable by
 * default.
 */
public class LoadingDialog extends AlertDialog {
    public interface OnBackPressListener {
        void onBackPressed(LoadingDialog loadingDialog);
    }

    private OnBackPressListener backPressListener;

    public LoadingDialog(Context context) {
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
        // Set in onCreate, so it replaces AlertDialog's own content.
        setContentView(R.layout.layout_of_common_loading_dialog);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With a listener, BACK is consumed here and never reaches the default cancel handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && backPressListener != null) {
            backPressListener.onBackPressed(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
