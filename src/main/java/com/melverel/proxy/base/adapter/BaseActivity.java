package com.melverel.proxy.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melverel.proxy.R;
import com.melverel.proxy.tedPermission.PermissionRequest;
import com.melverel.proxy.util.KeyboardUtils;
import com.melverel.proxy.view.LoadingDialog;
import com.melverel.proxy.view.swipeback.SwipeBackHelper;

/**
 * Base of the app's screens: theme, layout, ButterKnife binding, the theme's action bar, the
 * lock-screen flag, loading dialog, keyboard, permissions and back handling.
 */
public abstract class BaseActivity extends BaseActivity2 {
    /**
     * Read by BaseApplication when this activity starts: false keeps the lock screen away.
     */
    public boolean lockEnabled = true;
    /**
     * Whether the screen checks the login; LoginActivity turns it off. Nothing reads it yet.
     */
    protected boolean mCheckLogin = true;
    /**
     * Set by the dark-themed screens. Nothing reads it yet.
     */
    protected boolean darkMode;
    protected Context context;
    /**
     * The theme's action bar view and its title; null when the theme has none.
     */
    protected Toolbar toolbar;
    /**
     * The layout's own header (id header_view), which a screen may hide; null when it has none.
     */
    protected View headerView;
    protected TextView titleView;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window decor is made.
        if (getThemeStyle() > 0) {
            setTheme(getThemeStyle());
        }
        super.onCreate(savedInstanceState);
        context = this;
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        unbinder = ButterKnife.bind(this);

        // AppCompat's decor action bar is a Toolbar with this id.
        toolbar = (Toolbar) findViewById(R.id.action_bar);
        headerView = findViewById(R.id.header_view);
        if (toolbar != null) {
            // The title view exists once the decor has set the activity title.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof TextView) {
                    titleView = (TextView) toolbar.getChildAt(i);
                    break;
                }
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            initToolbar();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * @return a style resource applied before the content is made, or 0 for the manifest theme.
     */
    protected int getThemeStyle() {
        return 0;
    }

    /**
     * Called after the action bar is set up, for screens that change it.
     */
    protected void initToolbar() {
    }

    /**
     * Back key and the home button come here first. Return true to consume them.
     */
    protected boolean handleBackPress() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard of this window.
     */
    public void hideSoftInput() {
        KeyboardUtils.hideKeyboard(getWindow().getDecorView());
    }

    /**
     * Leaves the screen: the keyboard is hidden, then the activity finishes.
     */
    protected void exitPage() {
        hideSoftInput();
        finish();
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Requests one permission, showing message as the rationale; the listener gets the outcome.
     */
    protected void requestPermission(String permission, String message, PermissionRequest.RequestListener listener) {
        PermissionRequest request = new PermissionRequest(this);
        request.addPermission(permission, message);
        request.setListener(listener);
        request.execute();
    }

    protected void setSwipeBackEnabled(boolean enabled) {
        SwipeBackHelper.get(this).setSwipeBackEnable(enabled);
    }

    /**
     * Sets the action bar's shadow (elevation, in pixels); 0 removes it.
     */
    protected void setToolbarShadow(int elevation) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(elevation);
        }
    }

    /**
     * Dark status bar icons (for a light bar) when true, light icons when false. Android 6.0+.
     */
    protected void setStatusBarDark(boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Whether a touch outside the (dialog-styled) window closes the screen.
     */
    protected void setCancelable(boolean cancelable) {
        setFinishOnTouchOutside(cancelable);
    }

    /**
     * Records on the intent whether the started screen finishes itself. Nothing reads it yet.
     */
    public static void putFinishFlag(Intent intent, boolean finishSelf) {
        intent.putExtra("finish_self", finishSelf);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
