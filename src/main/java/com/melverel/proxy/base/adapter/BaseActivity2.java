/*
 * Base activity that keeps itself on the shared ActivityStack from onCreate to onDestroy and
 * manages a coloured status-bar layer drawn by StatusBarHelper. ensureStatusBar builds the helper
 * on first use, turns on the translucent status flag on 4.4 and later, colours the layer and pads
 * the android.R.id.content view down by the bar height. Most colour and padding setters call it
 * first, so they can be used in any order. Subclasses set needsStatusBar before onPostCreate to
 * get a fresh helper there. On 5.0 and later, devices that pass hasSmartBar also get a black bar
 * on screens other than the splash, main, login and drag-picture activities.
 */
package com.melverel.proxy.base.adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.activity.DragPictureActivity;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.user.login.activity.LoginActivity;
import com.melverel.proxy.user.login.activity.SplashActivity;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.util.DrawableUtils;
import com.melverel.proxy.util.StatusBarHelper;

import java.lang.reflect.Method;

public abstract class BaseActivity2 extends AppCompatActivity {
    /**
     * Cached android.R.id.content view, looked up lazily by the padding methods; while the lookup
     * returns null it stays null and is tried again on the next call.
     */
    private View contentView;
    /**
     * When true, onPostCreate throws away any existing helper and builds a new one; subclasses
     * must set it before onPostCreate runs.
     */
    protected boolean needsStatusBar = false;
    /**
     * Created lazily by ensureStatusBar; null until then, and briefly null again while
     * onPostCreate recycles it.
     */
    protected StatusBarHelper statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed here and removed in onDestroy, so onPostCreate can read the top of the stack.
        ActivityStack.getInstance().push(this);


        // 5.0及以上 由窗口绘制系统栏背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (needsStatusBar) {
            // Recycling and nulling must come first, because ensureStatusBar does nothing while
            // statusBar is non-null.
            if (statusBar != null) {
                statusBar.recycle();
                statusBar = null;
            }
            ensureStatusBar();
        }
        // 适配5.0之后魅族手机的状态栏 设置为黑色
        if (Build.VERSION.SDK_INT >= 21) {
            if (hasSmartBar()) {
                // The class checked is that of the stack's top activity, not necessarily this one.
                Class activity = ActivityStack.getInstance().getTopActivity().getClass();
                // The four listed screens keep their own bar colour; any other top activity gets
                // the black colour resource.
                if (!activity.equals(SplashActivity.class) && !activity.equals(MainActivity.class) && !activity.equals(LoginActivity.class) && !activity.equals(DragPictureActivity.class)) {
                    setStatusBarColorRes(R.color.black);
                }
            }
        }
    }

    // 判断是否为魅族手机
    protected boolean hasSmartBar() {
        try {
            // getMethod either returns a method or throws, so this is true whenever Build exposes
            // a public hasSmartBar; otherwise the catch falls back to comparing Build.BRAND with a
            // fixed brand string.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (NoSuchMethodException e) {
            return "Meizu".equals(android.os.Build.BRAND);
        }
    }
    //隐藏状态栏并清除顶部内边距
    @TargetApi(21)
    protected void resetStatusBar() {
        // The first setStatusBarVisible may create the helper through ensureStatusBar, which sets
        // a top padding; the next line then clears it to 0. On 5.0 and later the padding from
        // setBackgroundPaddingTop is cleared as well.
        setStatusBarVisible(false);
        setContentPaddingTop(0);
        if (isLollipopOrLater()) {
            setTranslucentFlag(true);
            setStatusBarVisible(false);
            setBackgroundPaddingTop(0);
        }
    }


    /**
     * @return True if 4.4 or later.
     * @see {@link WindowManager.LayoutParams#FLAG_TRANSLUCENT_STATUS}.
     */
    public static boolean isKitKatOrLater() {
        // KITKAT is API 19, the first level that has FLAG_TRANSLUCENT_STATUS.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    protected boolean isLollipopOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return Get configuration editor of StatusBarHelper.
     * @see {@link #ensureStatusBar()}
     */
    public StatusBarHelper.Config getStatusBarConfig() {
        // Creates the helper on demand, so callers never get a null config.
        if (statusBar == null) ensureStatusBar();

        return statusBar.getConfig();
    }

    /**
     * Make hole in content if needed.
     */
    protected void ensureStatusBar() {
        if (statusBar == null) {
            if (isKitKatOrLater()) {
                setTranslucentFlag(true);
            }

            // Assigned before initStatusBarColor and updateContentPadding because both call back
            // into ensureStatusBar. With statusBar already non-null, those nested calls return at
            // once instead of recursing.
            statusBar = new StatusBarHelper(this, null);

            initStatusBarColor(); // At least, we can make the bar black

            updateContentPadding();
        }
    }

    /**
     * Update color of status bar layer.
     * Primary dark color on 5.0 and later, black otherwise.
     */
    protected void initStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Uses the theme's primary dark colour from DrawableUtils; below API 21 the else
            // branch uses plain black.
            final int color = DrawableUtils.getPrimaryDarkColor(this);

            setStatusBarColor(color);
        } else {
            int tmColor = ContextCompat.getColor(this, android.R.color.black);
            setStatusBarColor(tmColor);
        }
    }

    protected void setStatusBarVisible(boolean visible) {
        ensureStatusBar();

        if (statusBar != null) {
            statusBar.setVisible(visible);
        }
    }

    public void setStatusBarColor(int color) {
        // Showing the layer first also creates the helper, so statusBar is non-null on the next
        // line; alpha is then forced to fully opaque.
        setStatusBarVisible(true);
        statusBar.setColor(color);
        statusBar.setAlpha(1.0f);
    }

    protected void updateContentPadding() {
        if (isKitKatOrLater()) {
            ensureStatusBar();

            if (contentView == null) {
                contentView = findViewById(android.R.id.content);
            }

            if (contentView != null) {
                int paddingTop = contentView.getPaddingTop();
                StatusBarHelper.Config config = statusBar.getConfig();

                // Keeps the current top padding unless the status bar is both translucent and
                // available; then the padding becomes the bar height. For example, a padding of 0
                // with a bar height of 72 px gives 72.
                paddingTop = statusBar.isTranslucentStatus() && statusBar.isStatusBarAvailable() ? config.getStatusBarHeight() : paddingTop;

                setContentPaddingTop(paddingTop);
            }
        }
    }

    @TargetApi(19)
    protected boolean setTranslucentFlag(boolean isOn) {
        // Below 4.4 the window is left alone and false is returned; otherwise the return value is
        // simply isOn.
        if (Build.VERSION.SDK_INT >= 19) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bitTranslucent = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (isOn) {
                // Only the translucent bit is set or cleared; the other window flags keep their
                // values.
                winParams.flags |= bitTranslucent;
            } else {
                winParams.flags &= ~bitTranslucent;
            }
            // Changes to the flags take effect only once the attributes are written back to the
            // window.
            win.setAttributes(winParams);

            return isOn;
        }
        return false;
    }

    /**
     * Apply to content.
     */
    protected void applyFitsSystemWindows(final View view, boolean fitsSystemWindows) {
        if (isKitKatOrLater()) {
            view.setFitsSystemWindows(fitsSystemWindows);

            // With fitsSystemWindows the platform applies the insets to the view itself, so the
            // manual top padding on the content view is reset to 0.
            if (fitsSystemWindows) {
                setContentPaddingTop(0);
            }
        }
    }

    /**
     * Recomputes the content top padding with the same rule as updateContentPadding; the public
     * colour setters below call it.
     */
    protected void refreshContentPadding() {
        if (isKitKatOrLater()) {
            ensureStatusBar();

            if (contentView == null) {
                contentView = findViewById(android.R.id.content);
            }

            if (contentView != null) {
                int paddingTop = contentView.getPaddingTop();
                StatusBarHelper.Config config = statusBar.getConfig();

                paddingTop = statusBar.isTranslucentStatus() && statusBar.isStatusBarAvailable() ? config.getStatusBarHeight() : paddingTop;

                setContentPaddingTop(paddingTop);
            }
        }
    }

    /**
     * 使用默认的状态栏颜色
     */
    public void useDefaultStatusBar() {
        // On 5.0 and later this ends with a bar-height background padding and the
        // status_back_color colour. Below 5.0 it only shows the layer and refreshes the padding,
        // so the layer keeps its existing colour.
        setStatusBarVisible(true);
        refreshContentPadding();
        if (isLollipopOrLater()) {
            setTranslucentFlag(true);
            setStatusBarVisible(true);
            setBackgroundPaddingTop(getStatusBarConfig().getStatusBarHeight());
            setStatusBarColor(ContextCompat.getColor(this, R.color.status_back_color));
        }
    }
    /**
     * 按颜色资源设置状态栏颜色
     */
    public void setStatusBarColorRes(int res) {

        setStatusBarVisible(true);

        refreshContentPadding();

        if (isLollipopOrLater()) {
            setTranslucentFlag(true);

            setStatusBarVisible(true);

            setBackgroundPaddingTop(getStatusBarConfig().getStatusBarHeight());
        }
        // Applied on every API level, unlike useDefaultStatusBar, which only recolours on 5.0 and
        // later; res must be a colour resource id.
        setStatusBarColor(ContextCompat.getColor(this, res));
    }

    protected void setContentPaddingTop(int paddingTop) {
        if (isKitKatOrLater()) {
            ensureStatusBar();

            // When the helper reports no status bar, the content padding is left unchanged.
            if (!statusBar.isStatusBarAvailable()) return;

            if (contentView == null) {
                contentView = findViewById(android.R.id.content);
            }

            if (contentView != null) {
                int left, right, bottom;

                left = contentView.getPaddingLeft();
                right = contentView.getPaddingRight();
                bottom = contentView.getPaddingBottom();

                // Only the top padding changes; the left, right and bottom values are read back
                // and kept.
                contentView.setPadding(left, paddingTop, right, bottom);
            }
        }
    }

    /**
     * 5.0之后沉浸式状态栏适配
     *
     * @param paddingTop
     */
    protected void setBackgroundPaddingTop(int paddingTop) {
        // Only on 5.0 and later; unlike setContentPaddingTop, it neither creates the helper nor
        // checks isStatusBarAvailable.
        if (isLollipopOrLater()) {

            if (contentView == null) {
                contentView = findViewById(android.R.id.content);
            }

            if (contentView != null) {
                int left, right, bottom;

                left = contentView.getPaddingLeft();
                right = contentView.getPaddingRight();
                bottom = contentView.getPaddingBottom();

                // The content view gets the orange colour resource as its background, which fills
                // the top padding area behind the bar.
                contentView.setBackgroundResource(R.color.orange);

                contentView.setPadding(left, paddingTop, right, bottom);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the stack stops returning this activity.
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

}
