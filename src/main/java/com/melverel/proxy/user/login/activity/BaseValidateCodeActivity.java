/*
 * An abstract base screen for entering an SMS verification code. Subclasses supply requestCode and
 * submitCode, and this class owns the state of the get-code button. startCountdown and
 * onCountdownFinished override hooks of the parent class: they flip canGetCode and redraw the
 * button through updateGetCodeButton, which also sets countingDown. countingDown then decides
 * whether the toolbar arrow or the back key leaves the screen at once or first asks for
 * confirmation. Confirm taps are throttled before the raw field text reaches submitCode.
 */
package com.melverel.proxy.user.login.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.melverel.proxy.R;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.KeyboardUtils;
import com.melverel.proxy.view.LoadingDialog;
import com.melverel.proxy.view.MaterialRippleButton;
import com.melverel.proxy.view.MultiInputSizeEditText;

import java.util.concurrent.TimeUnit;

/**
 * 验证码输入界面
 * 
 */

public abstract class BaseValidateCodeActivity extends BaseValidateCodeActivity2 {

    @BindView(R.id.mobile)
    protected TextView mMobileTv;

    @BindView(R.id.validate_code_input)
    protected MultiInputSizeEditText mCodeEt;

    @BindView(R.id.get_code_btn)
    protected MaterialRippleButton mGetCodeButton;

    @BindView(R.id.confirm_btn)
    protected View mConfirmButton;

    @BindView(R.id.loading_layout)
    View mLoadingLayout;


    protected LoadingDialog loadingDialog;

    /**
     * True means the get-code button is enabled with its normal label. False means it is disabled
     * and shows countdownSeconds.
     */
    private boolean canGetCode = true;

    private boolean codeInputEnabled = true;

    /**
     * Always the opposite of canGetCode, but it is only written in updateGetCodeButton. It is what
     * the back handlers read.
     */
    private boolean countingDown = false;

    /**
     * The value last given to startCountdown. The button label shows it only as of the latest
     * updateGetCodeButton call.
     */
    private int countdownSeconds;

    protected abstract void submitCode(String code);

    protected abstract void requestCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_check_sms);

        // Starts the button enabled with the default label and countingDown false, before any
        // countdown hook runs.
        updateGetCodeButton();
        hideLoadingLayout();

        // throttleFirst keeps only the first tap in each one-second window. For example, taps 0.3
        // s apart submit once. An empty field is passed as "" for the subclass to reject.
        RxView.clicks(mConfirmButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
           submitCode(mCodeEt.getText().toString());
        });

        // The toolbar arrow follows the same rule as the back key in onKeyDown.
        toolbar.setNavigationOnClickListener(view -> {
            if (!countingDown){
                exitPage();
            } else {
                showBackConfirmDialog();
            }
        });
        KeyboardUtils.showKeyboard(mCodeEt.getEditText(), 500);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down acts, so holding the key doesn't stack dialogs. Back key-downs
        // are consumed here, so super does not leave the screen behind the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
            if (!countingDown){
                exitPage();
            } else {
                showBackConfirmDialog();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void showBackConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getResources().getText(R.string.sms_back_tip))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> exitPage())
                .create();
        // With both outside touch and back disabled, only the two buttons close the dialog. Cancel
        // dismisses it and keeps the screen open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_of_common_validate_code_input;
    }

    @Override
    protected void fillCode(String code) {
        mCodeEt.setText(code);
        // Moves the cursor after the filled code, so typing continues at the end.
        mCodeEt.setSelection(mCodeEt.getTextLength());
    }

    @Override
    protected void startCountdown(int seconds) {
        countdownSeconds = seconds;
        canGetCode = false;
        updateGetCodeButton();
    }

    @Override
    protected void onCountdownFinished() {
        canGetCode = true;
        updateGetCodeButton();
    }

    @OnClick(R.id.get_code_btn)
    protected void onGetCodeClick() {
        requestCode();
    }

    protected void updateGetCodeButton() {
        if (canGetCode) {
            mGetCodeButton.setText(getString(R.string.password_update_get_code));
            mGetCodeButton.setEnabled(true);
            mGetCodeButton.setBackground(getResources().getColor(R.color.orange));
            countingDown = false;
        } else {
            mGetCodeButton.setText(getString(R.string.validate_code_retry_timer_down, countdownSeconds));
            mGetCodeButton.setEnabled(false);
            mGetCodeButton.setBackground(getResources().getColor(R.color.common_input_hint_color));
            countingDown = true;
        }


        // A negative width is MATCH_PARENT (-1) or WRAP_CONTENT (-2). After the next layout, the
        // measured width is pinned into the params, so a longer countdown label does not resize
        // the button. Once pinned (for example -2 becomes 240), the width is no longer negative
        // and later calls add no listener.
        if(mGetCodeButton.getLayoutParams().width < 0) {
            mGetCodeButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so it runs only on the first global
                    // layout.
                    AppUtils.removeGlobalLayoutListener(mGetCodeButton, this);
                    mGetCodeButton.getLayoutParams().width = mGetCodeButton.getWidth();
                }
            });
        }
    }

    /**
     * 显示等待dialog
     */
    protected void showLoadingDialog(String text, boolean canBack, boolean outSide) {

        // The dialog is created on first use and then reused. Later calls only update the cancel
        // flags and the message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(canBack);
        loadingDialog.setCanceledOnTouchOutside(outSide);
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }


    /**
     * 隐藏等待dialog
     */
    protected void hideLoadingDialog() {

        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void showMobile(String mobile) {
        mMobileTv.setText(AccountValidator.formatMobile(mobile));
    }

    protected void showLoadingLayout(){
        // Guards the bound view, which unbind sets to null.
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingLayout(){
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

}
