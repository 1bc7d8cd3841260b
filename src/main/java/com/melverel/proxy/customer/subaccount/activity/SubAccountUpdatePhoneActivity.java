/*
 * Verification-code screen for adding or changing a sub-account's phone number, built on the
 * shared validate-code activity. Requesting a code calls the presenter with the add-or-update flag
 * and the phone. The result arrives in onSubaccountSelected, which shows a toast and starts the
 * countdown on success. Submitting a four-character code shows loading, disables the confirm
 * button and posts it as a SubaccountNameEvent. EventBus events then re-enable the button on
 * failure, or close the screen 800 ms after success. The activity registers on the bus in onCreate
 * and unregisters in onDestroy.
 */
package com.melverel.proxy.customer.subaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.fragment.SubAccountAddFragment;
import com.melverel.proxy.customer.subaccount.event.SubaccountEnabledEvent;
import com.melverel.proxy.customer.subaccount.event.SubaccountNameEvent;
import com.melverel.proxy.customer.subaccount.event.SubaccountRefreshEvent;
import com.melverel.proxy.customer.subaccount.event.SubaccountSelectedEvent;
import com.melverel.proxy.customer.subaccount.model.SalerModel;
import com.melverel.proxy.customer.subaccount.presenter.SalerBindPresenter;
import com.melverel.proxy.customer.subaccount.view.SubaccountActions;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.user.login.activity.BaseValidateCodeActivity;
import com.melverel.proxy.user.login.model.Account;

import java.util.concurrent.TimeUnit;

public class SubAccountUpdatePhoneActivity extends BaseValidateCodeActivity implements SubaccountActions.SubaccountSelectionView {

    private String phone;
    /**
     * true by default, and the Intent value read in onCreate also defaults to true.
     */
    private boolean isAdd = true;
    private Account account;
    private SubaccountActions.SubaccountSelectionResultView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils2.register(this);
        // start(context, isAdd, phone) is the method that writes these two extras.
        isAdd = getIntent().getBooleanExtra("isAdd",true);
        phone = getIntent().getStringExtra("itemPhone");
        account = ProxyApplication.getInstance().getAccount();
        // An empty or missing phone extra falls back to the logged-in account's mobile number.
        if (TextUtils.isEmpty(phone))
            phone = account.getMobile();
        showMobile(phone);
        // Toolbar back finishes only when handleBackPress did not consume it.
        toolbar.setNavigationOnClickListener(v -> {
            if (!handleBackPress()) {
                finish();
            }
        });
        // Created after the views are set up. The presenter reports back to this activity through
        // onSubaccountSelected.
        presenter = new SalerBindPresenter(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The presenter is called with true for adding and false for updating, always together with
     * the current phone.
     */
    private void showBackConfirmDialog(){
        if (isAdd){
            presenter.onSelectionChanged(true,phone);
        } else {
            presenter.onSelectionChanged(false,phone);
        }
    }

    private void submitVerifyCode(String code){
        // The button stays disabled until a SubaccountEnabledEvent reports false.
        mConfirmButton.setEnabled(false);
        SubaccountNameEvent.post(code);
    }

    /**
     * Only a false value is acted on: it clears loading and lets the user submit again. A true
     * value leaves the screen unchanged.
     */
    public void onEventMainThread(SubaccountEnabledEvent event) {
        if (!event.isEnabled()) {
            hideLoadingLayout();
            mConfirmButton.setEnabled(true);
        }
    }

    /**
     * Only events whose name equals SubAccountAddFragment's simple class name close this screen.
     * Events with any other name are ignored.
     */
    public void onEventMainThread(SubaccountSelectedEvent event) {
        if (event.getName().equals(SubAccountAddFragment.class.getSimpleName())) {
            // exitPage runs once, 800 ms later.
            rx.Observable.timer(800L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(aLong -> exitPage());

        }
    }

    /**
     * Every refresh event closes the screen after the same 800 ms delay on the main thread.
     */
    public void onEventMainThread(SubaccountRefreshEvent event) {
        rx.Observable.timer(800L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> exitPage());
    }

    @Override
    protected void onDestroy() {
        // presenter is always set in onCreate, so release here is reached with it non-null.
        presenter.release();
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }

    public static void start(Context context, boolean isAdd, String phone) {
        Intent intent = new Intent(context, SubAccountUpdatePhoneActivity.class);
        intent.putExtra("isAdd", isAdd);
        intent.putExtra("itemPhone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void requestCode() {
        // Requesting a code does not send it directly: the presenter call and its callback handle
        // the request.
        showBackConfirmDialog();
    }

    @Override
    protected void submitCode(String code) {
        // The code must be non-empty and exactly 4 characters. For example, "123" shows the
        // wrong-code toast and sends nothing.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showResource(this, R.string.password_find_vcode_empty_tip);
        } else if(code.length() != 4){
            ToastUtils.showText(this,getString(R.string.please_enter_true_password));
        } else {
            showLoadingLayout();
            submitVerifyCode(code);
        }
    }

    @Override
    public void onSubaccountSelected(SalerModel result) {
        // A null result, or a result arriving while the activity is finishing, is dropped without
        // touching the UI.
        if (result != null ){
            if (!isFinishing()) {
                hideLoadingLayout();
                if (result.isSuccess()) {
                    ToastUtils.showResource(this, R.string.get_validate_code_success);
                    startTimer();
                } else {
                    // An empty server message falls back to the generic failure string.
                    String message = TextUtils.isEmpty(result.getMessage()) ?
                            getString(R.string.get_validate_code_fail)
                            : result.getMessage();
                    ToastUtils.showText(this, message);
                }
            }
        }
    }

    @Override
    public void setPresenter(SubaccountActions.SubaccountSelectionResultView presenter) {

    }

}
