/*
 * Collects the details of a new sub-account and submits them to the presenter in two steps. The
 * details are name, phone, password twice, quota, royalty ratio and remark. The menu action caches
 * the field values, validates them and calls presenter.onCheckPassed. onCheckResult then opens
 * SubAccountUpdatePhoneActivity for the cached phone. A later SubaccountNameEvent revalidates the
 * same cached values and calls presenter.onSubaccountAdded with the event's name, a location
 * string and the ratio. On success, onSaveResult posts LoadEvent, SubaccountSelectedEvent and
 * SubaccountEnabledEvent and finishes the activity; the bus handlers are live between
 * onActivityCreated and onDestroy.
 */
package com.melverel.proxy.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.LocationHelper;
import com.melverel.proxy.customer.subaccount.activity.SubAccountUpdatePhoneActivity;
import com.melverel.proxy.customer.subaccount.fragment.AccountBaseFragment;
import com.melverel.proxy.customer.view.RoundedImageView;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.KeyboardUtils;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.customer.util.CommonParams;
import com.melverel.proxy.customer.event.LoadEvent;
import com.melverel.proxy.customer.subaccount.event.SubaccountEnabledEvent;
import com.melverel.proxy.customer.subaccount.event.SubaccountNameEvent;
import com.melverel.proxy.customer.subaccount.event.SubaccountSelectedEvent;
import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.customer.subaccount.model.SalerPhoneModel;
import com.melverel.proxy.main.event.UserInfoEvent;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.ticket.event.NoticeEvent;
import com.melverel.proxy.view.PhoneNumberWatcher;

import java.util.List;

/**
 * 添加子账户
 */
public class SubAccountAddFragment extends AccountBaseFragment {

    @BindView(R.id.et_user_name)
    EditText userName;
    @BindView(R.id.et_subsystem_quota_count)
    EditText numTransfer;
    @BindView(R.id.et_user_phone)
    EditText userPhone;
    @BindView(R.id.et_user_password)
    EditText userPassword;
    @BindView(R.id.et_user_password_confirm)
    EditText userPasswordConfirm;
    @BindView(R.id.edt_remark)
    EditText mRemarkEdt;
    @BindView(R.id.tv_royalty_ratio)
    TextView mTvRoyaltyRatio;
    @BindView(R.id.rate_reduce)
    RoundedImageView mRateReduce;
    @BindView(R.id.rate_add)
    RoundedImageView mRateAdd;

    /**
     * Snapshot of the form taken by onOptionsItemSelected. The SubaccountNameEvent handler and
     * onCheckResult read these cached values rather than the live fields, so they are null until a
     * menu item has been selected.
     */
    private String userNameText;                // 用户名
    private String phoneText;
    private String passwordText;
    private String passwordConfirmText;
    private String remarkText;                                  // 备注
    private String quotaText;

    /**
     * Set only by the UserInfoEvent handler whose token matches this class's simple name. While
     * any of them is empty, the SubaccountNameEvent handler uses the application's stored
     * coordinates instead.
     */
    protected String province;
    protected String city;
    protected String district;

    public static SubAccountAddFragment newInstance() {
        return new SubAccountAddFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
        // The simple class name is the tag that the UserInfoEvent handler later compares with the
        // event's token.
        LocationHelper.start(this.getActivity(), getClass().getSimpleName());
        KeyboardUtils.showKeyboard(userName, 100L);
        // Registration enables the onEventMainThread handlers for NoticeEvent, UserInfoEvent and
        // SubaccountNameEvent; onDestroy undoes it.
        EventBusUtils2.register(this);
        userPhone.addTextChangedListener(new PhoneNumberWatcher(userPhone, getActivity()));

        // 去掉数量开头的 0
        numTransfer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Editing the Editable here fires this callback again, so leading zeros go one per
            // nested call: "007" becomes "07" then "7". "00" becomes "0" and then empty, because a
            // lone "0" is cleared. The call fired by clear() sees an empty buffer and does
            // nothing.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() != 0) {
                    if (s.toString().equals("0")) {
                        s.clear();
                    } else if (s.toString().startsWith("0")) {
                        String tmp = s.toString().substring(1);
                        s.clear();
                        s.append(tmp);
                    }
                }
            }
        });

        // Minus starts disabled; adjustRate enables both buttons once a step lands strictly
        // between 0 and 100.
        mRateReduce.setEnabled(false);
        mRateAdd.setOnClickListener(v -> adjustRate(true));
        mRateReduce.setOnClickListener(v -> adjustRate(false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_opensubsystem;
    }

    @Override
    protected void onContactPicked(String str, List<String> data, boolean hasGesture) {
        AppUtils.showSelectionDialog(getActivity(), userPhone, data, str);
    }

    /**
     * The edited remark comes back through the NoticeEvent handler, which matches it to this
     * fragment.
     */
    @OnClick(R.id.edt_remark)
    void onRemark() {
        RemarkActivity.start(getActivity(), getRemark(), SubAccountAddFragment.this);
    }

    private String getRemark() {
        return TextUtils.isEmpty(mRemarkEdt.getText()) ? "" : mRemarkEdt.getText().toString();
    }

    /**
     * An event is applied only if EventBusUtils matches its message to this fragment and the
     * fragment is visible to the user. This keeps other screens' remark results out of this field.
     */
    public void onEventMainThread(NoticeEvent noticeEvent) {
        if (noticeEvent != null && EventBusUtils.isSameTag(this, noticeEvent.getMessage())) {
            if (getUserVisibleHint()) {
                mRemarkEdt.setText(noticeEvent.name);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host or other fragments, so only this screen's
        // entries show.
        menu.clear();
        inflater.inflate(R.menu.menu_subsystemstart, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Values are captured for every menu item, before the id is checked. Spaces are removed
        // from the phone; name, remark and quota are trimmed; passwords are kept exactly as typed.
        userNameText = userName.getText().toString().trim();
        phoneText = userPhone.getText().toString().replace(" ", "");
        passwordText = userPassword.getText().toString();
        passwordConfirmText = userPasswordConfirm.getText().toString();
        remarkText = mRemarkEdt.getText().toString().trim();
        quotaText = numTransfer.getText().toString().trim();
        if (item.getItemId() == R.id.subsystem_startup) {
            if (validateInput(userNameText, phoneText, passwordText, passwordConfirmText, quotaText)) {
                showLoading();
                // Only the phone is checked here. onSubaccountAdded is sent from the
                // SubaccountNameEvent handler, which revalidates the cached fields.
                presenter.onCheckPassed(userNameText, phoneText, "", "");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Steps the ratio label by 5 and clamps it to 0..100, so 97 + 5 = 102 becomes 100 and 3 - 5 =
     * -2 becomes 0. An empty label emits nothing and the view is unchanged. Non-numeric text makes
     * Integer.valueOf throw, and the error handler only prints the trace.
     */
    private void adjustRate(boolean adding) {
        rx.Observable.create((rx.Observable.OnSubscribe<String>) subscriber -> {
            String rateText = mTvRoyaltyRatio.getText().toString();
            if (!subscriber.isUnsubscribed() && !TextUtils.isEmpty(rateText)) {
                subscriber.onNext(rateText);
            }
            subscriber.onCompleted();
        }).map(rateText -> {
            int rateInt = Integer.valueOf(rateText);
            if (adding) {
                rateInt += 5;
            } else {
                rateInt -= 5;
            }
            if (rateInt > 100) {
                rateInt = 100;
            } else if (rateInt < 0) {
                rateInt = 0;
            }
            return rateInt;
        }).subscribe(rate -> {
            // Reaching 0 disables only minus and reaching 100 disables only plus. Any value in
            // between enables both, so one minus press from 100 (to 95) turns plus back on.
            switch (rate) {
                case 0:
                    mRateReduce.setEnabled(false);
                    break;
                case 100:
                    mRateAdd.setEnabled(false);
                    break;
                default:
                    mRateAdd.setEnabled(true);
                    mRateReduce.setEnabled(true);
            }
            mTvRoyaltyRatio.setText(String.valueOf(rate));
        }, Throwable::printStackTrace);
    }

    /**
     * Does nothing without an activity or a focused view, since the window token comes from the
     * focused view.
     */
    @Override
    public void hideSoftInput() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Checks run in order and stop at the first failure. The password-length and checkCarStatus
     * checks return false without a toast here; the others show a message. The name is tested
     * against 30 and for emoji before the 2-character minimum. The quota must be non-empty, at
     * most 10 digits, not above cardCount and at least 200. With cardCount 1000, "150" fails the
     * minimum, "1500" opens the no-car dialog and "500" passes.
     */
    private boolean validateInput(String userName, String phone, String password, String passwordConfirm, String quotaCount) {
        int noCarLimit = ProxyApplication.getInstance().cardCount;
        // 1.子用户名验证
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showResource(getActivity(), R.string.hint_sub_user);
            return false;
        } else if (userName.length() > 30) {
            ToastUtils.showText(getActivity(), getString(R.string.hint_sub_user_length, 30));
            return false;
        } else if (CommonParams.containsEmoji(userName)) {
            ToastUtils.showResource(getActivity(), R.string.please_enter_save_han_letter_number);
            return false;
        } else if (userName.length() < 2) {
            ToastUtils.showText(getActivity(), getString(R.string.hint_sub_user_min_length, 2));
            return false;
        }
        // 2.子用户电话验证
        if (TextUtils.isEmpty(phone) || !AccountValidator.isMobile(phone)) {
            ToastUtils.showTypedToast(getActivity(), getString(R.string.hint_sub_phone), 2);
            return false;
        }
        // 3.子用户密码验证
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showResource(getActivity(), R.string.hint_sub_password);
            return false;
        } else if (TextUtils.isEmpty(passwordConfirm)) {
            ToastUtils.showResource(getActivity(), R.string.hint_sub_password_confirm);
            return false;
        } else if (AppUtils.checkPasswordLength(getActivity(), password)) {
            return false;
        } else if (!passwordConfirm.equals(password)) {
            ToastUtils.showResource(getActivity(), R.string.hint_sub_password_confirm_error);
            return false;
        } else if (!LoginHelper.checkCarStatus(this.getActivity())) {
            return false;
        } else if (quotaCount.length() == 0) {
            ToastUtils.showResource(getActivity(), R.string.input_positiveinteger);
            return false;
        } else if (quotaCount.length() > 10 || Long.valueOf(quotaCount) > noCarLimit) {
            LoginHelper.showNoCarDialog((Context) getActivity());
            return false;
        } else if (Long.valueOf(quotaCount) < 200L) {
            ToastUtils.showResource(getActivity(), R.string.assignment_ticket_error_hint);
            return false;
        }
        return true;
    }

    /**
     * LocationHelper's area of the fix started in onActivityCreated: token = tag, userId =
     * province, phone = city, nickname = district.
     */
    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        // Results of other location requests are skipped because their token differs from the tag
        // given to LocationHelper.start.
        if (getClass().getSimpleName().equals(userInfoEvent.token)) {
            province = userInfoEvent.userId;
            city = userInfoEvent.phone;
            district = userInfoEvent.nickname;
        }
    }

    public void onEventMainThread(SubaccountNameEvent subaccountNameEvent) {
        // Revalidates the snapshot from the last menu action instead of rereading the fields, so
        // later edits are not sent.
        if (validateInput(userNameText, phoneText, passwordText, passwordConfirmText, quotaText)) {
            String location;
            // The located area (province, city, district, from UserInfoEvent) is used only when
            // all three parts are non-empty; otherwise the point LocationHelper saved in the
            // application is used, joined as "longitude,latitude", as the
            // transfer screens send map_point.
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                location = province + "," + city;
            } else {
                ProxyApplication instance = ProxyApplication.getInstance();
                location = instance.longitude + "," + instance.latitude;
            }
            // The quota is parsed as a long and the ratio from its label, which adjustRate keeps
            // within 0..100.
            presenter.onSubaccountAdded(userNameText, phoneText, Long.valueOf(quotaText), passwordText, passwordConfirmText, 0, remarkText, subaccountNameEvent.getName(), location, district, Integer.valueOf(mTvRoyaltyRatio.getText().toString()));
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events reaching this fragment once it is
        // destroyed.
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCheckResult(SalerCardModel salerCardModel) {
        // Either outcome ends the loading started by onOptionsItemSelected. Success passes the
        // cached, space-free phone on; failure shows the server message.
        hideLoading();
        if (salerCardModel.isSuccess()) {
            SubAccountUpdatePhoneActivity.start(getActivity(), true, phoneText);
        } else {
            ToastUtils.showText(getActivity(), salerCardModel.getMessage());
        }
    }

    /**
     * A missing server message falls back to a local string. LoadEvent makes
     * SubAccountMainFragment refresh its list before this activity finishes. Failure posts
     * SubaccountEnabledEvent(false) and leaves the screen open for another try.
     */
    @Override
    public void onSaveResult(SalerPhoneModel salerPhoneModel) {
        hideLoading();
        if (salerPhoneModel.isSuccess()) {
            ToastUtils.showText(getActivity(), TextUtils.isEmpty(salerPhoneModel.getMessage()) ? getString(R.string.add_sub_account_success) : salerPhoneModel.getMessage());
            LoadEvent.post();
            SubaccountSelectedEvent.post(getClass().getSimpleName());
            SubaccountEnabledEvent.post(true);

            getActivity().finish();
        } else {
            ToastUtils.showText(getActivity(), TextUtils.isEmpty(salerPhoneModel.getMessage()) ? getString(R.string.add_sub_account_fail) : salerPhoneModel.getMessage());
            SubaccountEnabledEvent.post(false);
        }
    }

}
