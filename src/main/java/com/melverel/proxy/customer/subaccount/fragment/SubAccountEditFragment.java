/*
 * Edits an existing sub-account. A save click copies the form into the name, phone, remark and
 * password fields and validates them. With an unchanged phone the presenter gets the edit at once.
 * With a changed phone a check runs first, and its success in onCheckResult opens
 * SubAccountUpdatePhoneActivity. A later SubaccountNameEvent then submits the edit using the
 * copied fields, so that handler depends on a save click having run first. onSaveFailed handles
 * either outcome of a save: it closes the screen after posting refresh events, or it shows the
 * error.
 */
package com.melverel.proxy.customer.subaccount.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.event.LoadEvent;
import com.melverel.proxy.customer.subaccount.activity.SubAccountUpdatePhoneActivity;
import com.melverel.proxy.customer.subaccount.event.SubaccountEnabledEvent;
import com.melverel.proxy.customer.subaccount.event.SubaccountNameEvent;
import com.melverel.proxy.customer.subaccount.event.SubaccountRefreshEvent;
import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.customer.subaccount.model.SalerPhoneModel;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.customer.util.CommonParams;
import com.melverel.proxy.ticket.event.NoticeEvent;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.PhoneNumberWatcher;

import java.util.List;

public class SubAccountEditFragment extends SubAccountDetailFragment {
    private long accountId;
    /**
     * Snapshots of the form, written by setupListeners on each save click and read by the save
     * paths; they stay null until the first click.
     */
    private String name;
    private String phone;
    private String remark;
    private String password;

    /**
     * The subaccount and detail id travel through setArguments, so Android hands them back when
     * the fragment is re-created.
     */
    public static SubAccountEditFragment newInstance(SubAccountUser subAccountUser, String id) {
        SubAccountEditFragment fragment = new SubAccountEditFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("sub_account_detail", subAccountUser);
        bundle.putString("mDetailId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
        getActivity().setTitle(R.string.edit_sub_label);
    }

    private void initPresenter() {
        mEditTextPhone.addTextChangedListener(new PhoneNumberWatcher(mEditTextPhone, getActivity()));
        mEtPswReset.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onContactPicked(String name, List<String> list, boolean isSuccess) {
        // The contact's name and its number list go to a selection dialog bound to the phone
        // field; isSuccess is not consulted, so an empty list still reaches the dialog.
        AppUtils.showSelectionDialog(getActivity(), mEditTextPhone, list, name);
    }

    // A password shorter than 6 characters is sent as empty (left unchanged)
    private String setupViewState() {
        // password is written by setupListeners, so this must run after a save click; for example
        // "abc12" (5 characters) is sent as "" while "abc123" is sent as is.
        return password.length() < 6 ? "" : password;
    }

    @Override
    public void onEventMainThread(NoticeEvent event) {
        // The remark changes only when the event's tag matches this fragment and the fragment is
        // visible to the user; notices for other fragments and for hidden instances are ignored.
        if (event != null) {
            if (EventBusUtils.isSameTag(this, event.getMessage())) {
                if (getUserVisibleHint()) {
                    mTvRemark.setText(event.name);
                }
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing drops whatever the parent just added, so the menu holds only what
        // menu_subsystemsave defines.
        menu.clear();
        inflater.inflate(R.menu.menu_subsystemsave, menu);
    }

    private void setupListeners() {
        name = mEtName.getText().toString().trim();
        // Every space is removed, so a formatted entry such as "138 0013 8000" becomes
        // "13800138000" before validation and before the comparison with the stored mobile; name,
        // remark and password are only trimmed.
        phone = mEditTextPhone.getText().toString().replaceAll(" ", "");
        remark = mTvRemark.getText().toString().trim();
        password = mEtPswReset.getText().toString().trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.subsystem_save:
                setupListeners();
                if (validateInput(name, accountId, phone, password)) {
                    // With an unchanged phone, the save goes out at once with an empty phone
                    // argument. A changed phone goes through onCheckPassed, whose result arrives
                    // in onCheckResult.
                    if (phone.equals(subAccountDetail.getMobile())) {
                        // Integer.valueOf throws NumberFormatException unless mTvRoyaltyRatio
                        // holds a plain integer: "30" works, "30%" or an empty text fails. The
                        // eighth argument, which the name-event path fills with event.getName(),
                        // is empty here.
                        presenter.onSubaccountEdited(detailId, name, "", accountId, 0, remark, subAccountDetail.getStatus(),
                                "", setupViewState(), getString(R.string.save_sub_user_success), Integer.valueOf(mTvRoyaltyRatio.getText().toString()));
                        return super.onOptionsItemSelected(item);
                    }
                    // Nothing is saved on this path until the SubaccountNameEvent handler runs.
                    presenter.onCheckPassed(name, phone, subAccountDetail.getUserName(), subAccountDetail.getMobile());
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveFailed(SalerPhoneModel result) {
        // On success the keyboard is hidden and LoadEvent, SubaccountEnabledEvent(true) and
        // SubaccountRefreshEvent are posted before the activity finishes. On failure the screen
        // stays open and SubaccountEnabledEvent(false) is posted instead.
        if (result.isSuccess()) {
            hideSoftInput();
            LoadEvent.post();
            SubaccountEnabledEvent.post(true);
            SubaccountRefreshEvent.post();
            ToastUtils.showText(getActivity(), result.getMessage());
            getActivity().finish();
        } else {
            ToastUtils.showTypedToast(getActivity(), result.getMessage(), 3);//错误信息提示
            SubaccountEnabledEvent.post(false);
        }
    }

    private boolean validateInput(String userName, long royaltyRatio, String phone, String password) {
        // Checks run in order, and the first failure shows its toast and returns false, so one
        // click shows at most one message. The maximum name length is tested before the emoji
        // check and the minimum after it: a one-letter name "A" passes the first three checks and
        // fails the minimum.
        boolean isValidated = false;
        int ratio = ProxyApplication.getInstance().royaltyRatio;
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showResource(getActivity(), R.string.hint_sub_user, new Object[0]);
        } else if (userName.length() > 30) {
            ToastUtils.showText(getActivity(), getString(R.string.hint_sub_user_length, 30));
        } else if (CommonParams.containsEmoji(userName)) {
            ToastUtils.showResource(getActivity(), R.string.please_enter_save_han_letter_number, new Object[0]);
        } else if (userName.length() < 2) {
            ToastUtils.showText(getActivity(), getString(R.string.hint_sub_user_min_length, 2));
        } else if (TextUtils.isEmpty(phone) || !AccountValidator.isMobile(phone)) {
            ToastUtils.showResource(getActivity(), R.string.hint_sub_phone, new Object[0]);
        } else if (!TextUtils.isEmpty(password) && AppUtils.checkPasswordLength(getActivity(), password)) {//判断密码是否合法
        } else {
            isValidated = true;
        }
        return isValidated;
    }

    public void onEventMainThread(SubaccountNameEvent event) {
        if (event != null) {
            // Completes the changed-phone path with the new phone and the event's name, reusing
            // the snapshot from the last save click, so setupListeners must have run first.
            presenter.onSubaccountEdited(detailId, name, phone, accountId, 0, remark, subAccountDetail.getStatus(), event.getName(), setupViewState(),
                    getString(R.string.save_sub_user_success), Integer.valueOf(mTvRoyaltyRatio.getText().toString()));
        }

    }

    @Override
    public void onCheckResult(SalerCardModel result) {
        // Loading is hidden for both outcomes. On success the space-free phone from the last
        // snapshot goes to SubAccountUpdatePhoneActivity; on failure the message is toasted and
        // nothing is saved.
        hideLoading();
        if (result.isSuccess()) {
            SubAccountUpdatePhoneActivity.start(getActivity(), false,phone);
        } else {
            ToastUtils.showText(getActivity(), result.getMessage());
        }
    }
}
