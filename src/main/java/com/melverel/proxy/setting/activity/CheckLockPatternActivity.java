/*
 * Lock screen that asks for the saved gesture pattern, with the checking done by a presenter.
 * onCreate turns off swipe-back, builds the presenter with this activity as its view and restores
 * its state. It then forwards each finished pattern or too-short attempt to the presenter, which
 * reaches the widgets through the getters. The static starters first finish any running instance,
 * and back must be pressed twice within two seconds to leave the app.
 */
package com.melverel.proxy.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.util.LockPatternPrefs;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.setting.lock.view.CheckLockPatternView;
import com.melverel.proxy.setting.lock.presenter.LockPatternPresenter;
import com.melverel.proxy.setting.presenter.impl.LockPatternPresenterImpl;
import com.melverel.proxy.view.LocusPassWordView;
import com.melverel.proxy.view.swipeback.SwipeBackHelper;

public class CheckLockPatternActivity extends BaseActivity implements CheckLockPatternView{

    private long lastBackTime; //记录上一次点击返回的事件
    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.mLocusPassWordView)
    LocusPassWordView lpwv;
    @BindView(R.id.tv_agency_name)
    TextView agencyName;
    private LockPatternPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.check_lock_pattern_activity_of_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.get(this).setSwipeBackEnable(false);
        lockEnabled = false;
        presenter = new LockPatternPresenterImpl(this);
        // The presenter restores its saved state before the widget is configured and the listeners
        // are attached.
        presenter.restoreState(savedInstanceState);
        lpwv.setIsHideLine(LockPatternPrefs.isLockLineHidden(this));
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                presenter.verifyPassword(mPassword);
            }
            @Override
            public void onPasswordTooShort() {
                presenter.showTooShortError();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Presenter state goes into the same bundle that restoreState reads in onCreate.
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }


    @OnClick(R.id.button_forget_password)
    public void onAccountLoginClick() {
        presenter.onForgetPassword();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackTime starts at 0, so the first press always gives the toast. For example,
            // presses at 10000 ms and 11500 ms are 1500 apart, within 2000, so the app exits. A
            // second press at 12500 ms instead repeats the toast and resets the time.
            if (System.currentTimeMillis() - lastBackTime > 2000L) {
                ToastUtils.showText(this, "再按一次退出程序");
                lastBackTime = System.currentTimeMillis();
            } else {
                ActivityStack.getInstance().exitApp(this);
            }
            // Back is consumed in both branches, so super never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 短暂式启动
     */
    public static void start(Context context) {
        // Any earlier instance is finished first so only one lock screen is open. setFlags
        // replaces all flags with NEW_TASK, which lets a non-Activity context start it, and the
        // application's lock-pending flag is cleared afterwards.
        ActivityStack.getInstance().finishActivity(CheckLockPatternActivity.class);
        Intent intent = new Intent(context, CheckLockPatternActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ProxyApplication.getInstance().setLockPending(false);
    }

    /**
     * 短暂式启动
     */
    public static void startFrom(Context context,boolean isAuto) {
        ActivityStack.getInstance().finishActivity(CheckLockPatternActivity.class);
        Intent intent = new Intent(context, CheckLockPatternActivity.class);
        // Unlike start, this records in the "login_from" extra whether the launch was automatic,
        // and it leaves the lock-pending flag as it is.
        intent.putExtra("login_from",isAuto);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 短暂式启动
     */
    public static boolean startIfAllowed(Context context,boolean isAuto) {
        boolean ret;
        // Returns true only when a pattern is stored and the lock screen was started; with no
        // pattern nothing is launched.
        if (LockPatternPrefs.hasPattern(context)) {
            ret = true;
            startFrom(context,isAuto);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public TextView getStatusTextView() {
        return title_text;
    }

    @Override
    public LocusPassWordView getLocusPassWordView() {
        return lpwv;
    }

    @Override
    public CheckLockPatternActivity getActivity() {
        return this;
    }

    public TextView getAgencyNameView() {
        return agencyName;
    }
}
