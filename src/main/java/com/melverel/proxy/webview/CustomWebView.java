package com.melverel.proxy.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * WebView whose page events ProxyWebViewClient reports through the onLoad and onUrlOverride hooks.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A page started loading. Hook for subclasses.
     */
    public void onLoadStarted() {
    }

    /**
     * A page finished loading. Hook for subclasses.
     */
    public void onLoadFinished() {
    }

    /**
     * A link is about to be loaded in this view. Hook for subclasses.
     */
    public void onUrlOverride() {
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return super.startActionMode(new ActionModeCallback(getContext(), callback));
    }

    /**
     * Text-selection action mode callback used by the app's views; it hands every call to the
     * wrapped callback.
     */
    public static class ActionModeCallback implements ActionMode.Callback {
        private final ActionMode.Callback callback;

        public ActionModeCallback(Context context, ActionMode.Callback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return callback.onCreateActionMode(mode, menu);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return callback.onPrepareActionMode(mode, menu);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return callback.onActionItemClicked(mode, item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            callback.onDestroyActionMode(mode);
        }
    }
}
