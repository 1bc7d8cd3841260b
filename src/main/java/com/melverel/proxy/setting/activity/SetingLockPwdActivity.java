/*
 * Lets the user draw an unlock pattern and hands each drawing event to a PasswordPresenter, which
 * drives the step texts, hint marks and stored state. The pattern view's callbacks send a finished
 * pattern, a too-short pattern, a strength change or a reset to the presenter. The presenter
 * reaches the screen's views through the SetLockPwdView getters, saves its state with the instance
 * state and restores it in onCreate. The start helpers pick the mode with the "isCloseLockPattern"
 * and "isEdit" extras.
 */
package com.melverel.proxy.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.setting.lock.presenter.PasswordPresenter;
import com.melverel.proxy.setting.lock.view.SetLockPwdView;
import com.melverel.proxy.setting.presenter.impl.PasswordPresenterImpl;
import com.melverel.proxy.util.LockPatternPrefs;
import com.melverel.proxy.view.LockPassWordHintView;
import com.melverel.proxy.view.LocusPassWordView;
import com.melverel.proxy.view.helper.ViewHelper;

/**
 * @desc: 设置密码锁
 */
public class SetingLockPwdActivity extends BaseActivity implements SetLockPwdView {
    private PasswordPresenter presenter;
    @BindView(R.id.mLocusPassWordView)
    LocusPassWordView lpwv;
    @BindView(R.id.lock_hint_view)
    LockPassWordHintView lphv;
    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.tv_lock_step1)
    TextView tvStep1;
    @BindView(R.id.tv_lock_step2)
    TextView tvStep2;
    @BindView(R.id.button_forget_password)
    View buttonForget;
    @BindView(R.id.layout_lock_step1)
    View layout_lock_step1;
    @BindView(R.id.layout_lock_step2)
    View layout_lock_step2;
    @BindView(R.id.top_step_layout)
    View top_step_layout;

    @Override
    public int getLayoutId() {
        return R.layout.setting_lock_pwd_activity_of_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewHelper.init(this).setEnabled(false);
        // The presenter is created and restored before the listeners are set, so no pattern event
        // can reach it before its state is back.
        presenter = new PasswordPresenterImpl(this);
        presenter.restoreState(savedInstanceState);
        // Takes the stored preference for hiding the pattern line, so the view matches it from the
        // first draw.
        lpwv.setIsHideLine(LockPatternPrefs.isLockLineHidden(this));
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                presenter.onPasswordEntered(password);
            }

            // A too-short pattern shows its own message in the title and clears the input, so the
            // presenter never receives it.
            @Override
            public void onPasswordTooShort() {
                title_text.setText(R.string.app_lock_too_short);
                presenter.clearInput();
            }
        });
        lpwv.setSelectChangedListener(new LocusPassWordView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(int strength) {
                presenter.showStrength(strength);
            }

            @Override
            public void onReset() {
                presenter.clearInput();
            }
        });
    }

    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The presenter writes its state before super saves, so it becomes part of the Bundle that
     * onCreate later passes to restoreState.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        presenter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * When a pattern is already stored, both extras are set, which opens the screen in close/edit
     * mode; without a pattern no extras are sent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetingLockPwdActivity.class);
        if (LockPatternPrefs.hasPattern(context)) {
            intent.putExtra("isCloseLockPattern", true);
            intent.putExtra("isEdit", true);
        }
        context.startActivity(intent);
    }

    /**
     * isCloseLockPattern always brings isEdit with it; for example (ctx, false, true) sends only
     * isEdit, and (ctx, false, false) sends no extras at all.
     */
    public static void startForEdit(Context context, boolean isCloseLockPattern, boolean isEdit) {
        Intent intent = new Intent(context, SetingLockPwdActivity.class);
        if (isCloseLockPattern) {
            intent.putExtra("isCloseLockPattern", true);
            intent.putExtra("isEdit", true);
        } else if (isEdit) {
            intent.putExtra("isEdit", true);
        }
        context.startActivity(intent);
    }

    @OnClick(R.id.button_forget_password)
    public void onFotgetClick() {
        presenter.onForgetPassword();
    }

    @Override
    public LocusPassWordView getPatternView() {
        return lpwv;
    }

    @Override
    public TextView getTipText() {
        return title_text;
    }

    /**
     * These getters give the presenter named roles for the bound views: the status is step 1's
     * text, the reset text is step 2's, the container is the step 1 layout and the hint is the
     * forget button.
     */
    @Override
    public TextView getStatusText() {
        return tvStep1;
    }

    @Override
    public TextView getResetText() {
        return tvStep2;
    }

    @Override
    public View getContainer() {
        return layout_lock_step1;
    }

    @Override
    public View getHintView() {
        return buttonForget;
    }

    @Override
    public View getLineLayout() {
        return top_step_layout;
    }

    @Override
    public SetingLockPwdActivity getActivity() {
        return this;
    }

    @Override
    public void setHideLine(boolean hide) {
        lpwv.setIsHideLine(hide);
    }

    /**
     * count is passed on as the number of hint marks to show checked.
     */
    @Override
    public void setTipTextColor(int count) {
        lphv.markChecked(count);
    }

    /**
     * Posting to the main looper lets the presenter call this from any thread and still update the
     * hint view on the UI thread.
     */
    @Override
    public void onPwdReset() {
        new Handler(Looper.getMainLooper()).post(() -> lphv.clearChecked());
    }

}
