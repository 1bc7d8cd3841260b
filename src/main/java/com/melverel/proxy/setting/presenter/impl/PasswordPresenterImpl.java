/*
 * Drives the screen that creates, changes or turns off the lock pattern. restoreState reads isEdit
 * and isCloseLockPattern from the intent on first creation, or all three flags from the bundle,
 * and then sets the title and hints. In edit mode, onPasswordEntered checks the old pattern and
 * logs out after five failures. On a match it either clears the pattern (close mode) or switches
 * to create mode with pendingModify set. Create mode runs through confirmPassword, which stores
 * the first entry, moves to step 2, and saves the pattern when the second entry matches. step and
 * firstPassword are not saved, so a recreated screen starts the two-entry flow again.
 */
package com.melverel.proxy.setting.presenter.impl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.Holder;
import com.melverel.proxy.setting.activity.SetingLockPwdActivity;
import com.melverel.proxy.setting.lock.presenter.PasswordPresenter;
import com.melverel.proxy.setting.lock.view.SetLockPwdView;
import com.melverel.proxy.util.LockPatternPrefs;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.helper.ToastUtils;

public class PasswordPresenterImpl extends Holder<SetLockPwdView>
        implements PasswordPresenter {
    /**
     * While true, entries are checked against the old pattern; it becomes false once the old
     * pattern matches, and that value is what saveState then stores.
     */
    private boolean isEdit;
    /**
     * Takes effect only together with isEdit: a matching old pattern turns the lock off instead of
     * asking for a new one.
     */
    private boolean isCloseLockPattern;
    /**
     * Set after the old pattern is verified; it chooses the modify-success toast over the
     * save-success toast.
     */
    private boolean pendingModify; // 修改密码
    /**
     * Null until the first new entry is taken; it is kept after a mismatch, so the next entry is
     * compared with it again.
     */
    private String firstPassword;
    /**
     * Counts wrong old-pattern entries; it is not saved in the bundle.
     */
    private int failCount = 0;
    /**
     * Starts at 1 and becomes 2 when the first new entry is taken; showStrength and clearInput act
     * only at step 1.
     */
    private int step = 1;
    private SetingLockPwdActivity activity;

    public PasswordPresenterImpl(SetLockPwdView value1) {
        super(value1);
        activity = value.getActivity();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // On first creation pendingModify is not in the intent, so it stays false.
        if (savedInstanceState == null) {
            isEdit = activity.getIntent().getBooleanExtra("isEdit", false);
            isCloseLockPattern = activity.getIntent().getBooleanExtra("isCloseLockPattern", false);
        } else {
            isEdit = savedInstanceState.getBoolean("isEdit");
            isCloseLockPattern = savedInstanceState.getBoolean("isCloseLockPattern");
            pendingModify = savedInstanceState.getBoolean("pendingModify");
        }
        value.getTipText().setText(isEdit ? activity.getString(R.string.app_lock_input_old_one) : activity.getString(R.string.app_lock_create));
        if (isEdit) {
            activity.setTitle(R.string.app_lock_modify);
            value.getLineLayout().setVisibility(View.GONE);
            // While the old pattern is drawn, the line layout is hidden and the stored hide-line
            // setting is applied.
            value.setHideLine(LockPatternPrefs.isLockLineHidden(value.getActivity()));
        } else {
            value.getHintView().setVisibility(View.GONE);
        }
        // Runs after the edit branch, so the close title replaces the modify title when both flags
        // are set.
        if (isCloseLockPattern) {
            value.getLineLayout().setVisibility(View.GONE);
            activity.setTitle(R.string.app_lock_close);
            value.setHideLine(LockPatternPrefs.isLockLineHidden(value.getActivity()));
        }
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putBoolean("isEdit", isEdit);
        outState.putBoolean("isCloseLockPattern", isCloseLockPattern);
        outState.putBoolean("pendingModify", pendingModify);
    }

    @Override
    public void onPasswordEntered(String pwd) {
        // The lock flag is cleared on every entry, before any check.
        ProxyApplication.getInstance().setLockEnabled(false);
        if (isEdit) {  //  修改密码
            if (!value.getPatternView().checkPassword(pwd)) {
                value.getPatternView().showError(500L);
                failCount++;
                // Example: the fourth wrong entry shows 5 - 4 = 1 try left and resets the pattern;
                // the fifth logs out without updating the text.
                if (failCount == 5) {
                    restartApp();
                } else {
                    value.getTipText().setText(activity.getString(R.string.pwd_error_and_try_num,
                            (5 - failCount)));
                    value.onPwdReset();
                }
            } else {
                // 关闭锁屏密码
                if (isCloseLockPattern) {
                    // Turning the lock off stores an empty pattern and also resets the hide-line
                    // setting to false.
                    LockPatternPrefs.setPattern(activity,"");
                    LockPatternPrefs.setLockLineHidden(value.getActivity(), false);
                    System.out.println("close hide line===>>");
                    ToastUtils.showText(activity, activity.getString(R.string.app_lock_close_success));
                    activity.finish();
                } else {
                    value.getTipText().setText(R.string.app_lock_input_new_one);
                    clearInput();
                    // The order matters: once isEdit is false and pendingModify is true, the next
                    // entry goes to confirmPassword and ends with the modify toast.
                    isEdit = false;
                    pendingModify = true;
                    value.getPatternView().clearPassword(500L);
                    value.getPatternView().resetPassword();
                    // Lines are shown again while the new pattern is drawn.
                    value.setHideLine(false);
                }
            }
        } else { // 创建密码
            confirmPassword(pwd);
        }
    }

    @Override
    public void showStrength(int strength) {

        // The strength colour is shown only during the first new entry.
        switch (step) {
            case 1:
                value.setTipTextColor(strength);
                break;
            default:
                break;

        }
    }


    @Override
    public void clearInput() {
        switch (step) {
            case 1:
                value.onPwdReset();
                break;
            default:
                break;

        }
    }

    /**
     * Compares two entries. With no stored entry, the pattern is kept and the screen moves to the
     * confirm step. An equal second entry saves the pattern and finishes. A different second entry
     * shows an error and keeps the first entry.
     */
    void confirmPassword(String pwd) {
        // 输入第一个密码，和第二次输入对比是否相同
        if (firstPassword != null && firstPassword.equals(pwd)) {

            // The hide-line setting is reset only when a pattern is created, not when one is
            // changed.
            if (pendingModify) {
                ToastUtils.showText(activity, activity.getString(R.string.app_lock_modify_success));
                pendingModify = false;
            } else {
                LockPatternPrefs.setLockLineHidden(value.getActivity(), false);
                ToastUtils.showText(activity, activity.getString(R.string.app_lock_save_success));
            }
            // Saves the first entry, which is equal to the second, and only then returns RESULT_OK
            // and closes.
            value.getPatternView().savePassword(firstPassword);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {  // 输入第一次，第二次验证
            // 第二次输入密码错误
            if (firstPassword != null && !firstPassword.equals(pwd)) {
                value.getTipText().setText(R.string.app_lock_not_same);
                value.getPatternView().showError(500L);

            } else { // 输入第一个密码
                switch (step) {
                    case 1:
                        // 第一步完成，高亮第二步
                        highlightStep();
                        break;
                    default:
                        break;

                }
                // step moves past 1 after the highlight, so the strength colour and reset stop
                // applying.
                step++;
                firstPassword = pwd;

                value.getTipText().setText(R.string.app_lock_confirm);
                value.getPatternView().clearPassword(500L);
            }
        }
    }

    /**
     * Restyles the header to mark the second step: an orange line, the step-one unselected
     * background, and new colours for the two labels.
     */
    public void highlightStep() {
        value.getLineLayout().setBackgroundColor(activity.getResources().getColor(R.color.orangeColor));
        value.getContainer().setBackgroundResource(R.drawable.ic_lock_pwd_top_step1_unseleted_bg);
        value.getStatusText().setTextColor(activity.getResources().getColor(R.color.item_user_color));

        value.getResetText().setTextColor(activity.getResources().getColor(R.color.white));


    }


    /**
     * Only logs out; the forget-password path clears the pattern itself before calling this.
     */
    public void restartApp() {
        LoginHelper.logout(value.getActivity());

    }

    @Override
    public void onForgetPassword() {
        // Cancel just closes the dialog; OK clears the stored pattern and logs out.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.app_lock_forget_pwd_tip)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            LockPatternPrefs.setPattern(activity,"");
                            restartApp();

                        })
                .show();

    }
}
