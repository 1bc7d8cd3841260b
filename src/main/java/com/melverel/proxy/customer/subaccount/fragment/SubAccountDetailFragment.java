/*
 * Shows one sub-account's details and lets the user step its royalty ratio by five, switch its
 * status from the options menu, transfer cards to it, and open related record screens. The mode is
 * fixed in onActivityCreated: a "sub_account_detail" parcelable in the arguments means edit mode,
 * otherwise the form is read-only, and newInstance does not put that key. Detail data arrives
 * through onDetailsResult, which binds the views and the status field that the menu and renewal
 * button follow. Card transfers go through a separate ApplyPresenter whose anonymous view callback
 * handles the outcome, and event-bus handlers update the remark and repeat loadDetail.
 */
package com.melverel.proxy.customer.subaccount.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.LocationHelper;
import com.melverel.proxy.customer.api2.CustomerRequestApiImpl;
import com.melverel.proxy.customer.contract.CustomerMemberContract;
import com.melverel.proxy.customer.event.LoadEvent;
import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.customer.model.entity.CustomerLogResult;
import com.melverel.proxy.customer.presenter.ApplyPresenter;
import com.melverel.proxy.customer.subaccount.activity.SubAccountDetailActivity;
import com.melverel.proxy.customer.subaccount.event.SubaccountEnabledEvent;
import com.melverel.proxy.customer.subaccount.model.SalerPhoneModel;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.customer.view.RoundedImageView;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.module.user.subaccount.activity.MachCardRecordListActivity;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.ticket.activity.TicketRecordActivity;
import com.melverel.proxy.ticket.activity.TransferTicketRecordActivity;
import com.melverel.proxy.ticket.event.NoticeEvent;
import com.melverel.proxy.ticket.event.RefreshEvent;
import com.melverel.proxy.ticket.util.TimeSelectView.ChoiceTimeFragment;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.KeyboardUtils;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.DeletableEditText;
import com.melverel.proxy.view.InputDialog;
import com.melverel.proxy.view.RoundedButton;

/**
 * 描述 子账号详情 fragment
 */
public class SubAccountDetailFragment extends AccountBaseFragment {
    @BindView(R.id.tv_subsystem_name)
    DeletableEditText mEtName;
    @BindView(R.id.tv_royalty_ratio)
    protected TextView mTvRoyaltyRatio;
    @BindView(R.id.label_cloud)
    TextView mYunCard;
    @BindView(R.id.subsystem_phone)
    EditText mEditTextPhone;
    @BindView(R.id.tv_march_card)
    TextView mTvMarchCard;

    @BindView(R.id.rate_reduce)
    ImageView mRateReduce;
    @BindView(R.id.rate_add)
    RoundedImageView mRateAdd;

    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.tv_remark_detail)
    TextView mTvRemarkDetail;
    @BindView(R.id.btn_statistics)
    RoundedButton mBtnStatistics;
    @BindView(R.id.et_psw_reset)
    DeletableEditText mEtPswReset;
    @BindView(R.id.tv_renewal)
    TextView mTvRenewal;
    @BindView(R.id.ll_edit_bottom_layout)
    View mBottomEditLayout;

    @BindView(R.id.subaccount_name_layout)
    View mSubAccountNameLayout;

    @BindView(R.id.rl_label_cloud)
    View mYunCardLayout;

    @BindView(R.id.rl_subsystem_machcard)
    View mSubSystemMachcard;


    /**
     * Starts from the arguments and is replaced by each successful onDetailsResult.
     */
    protected SubAccountUser subAccountDetail;
    protected String detailId;
    /**
     * Status 1 shows the launch menu entry and hides renewal; any other value shows the force
     * entry, and showForceStopDialog checks for 0.
     */
    private int status;
    /**
     * True only when a detail came in through the arguments; it picks the edit title in bindDetail
     * and is never reset.
     */
    private boolean editMode;
    private MenuItem stopMenuItem;
    /**
     * Built on the first renewal click and reused afterwards.
     */
    private InputDialog renewalDialog;
    private CustomerMemberContract.CustomerMemberPresenter ticketPresenter;

    /**
     * These four values are only forwarded: all of them to TicketRecordActivity, and subType also
     * to the edit screen.
     */
    private int subType;
    private long startTime;
    private long endTime;
    private String keyword;

    /**
     * Packs the arguments that onActivityCreated reads back under the same keys.
     */
    public static SubAccountDetailFragment newInstance(String detailId, int subType, long
            startTime, long endTime, String keyword) {
        SubAccountDetailFragment
                createTeamFragment = new SubAccountDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mDetailId", detailId);
        bundle.putInt("sub_type", subType);
        bundle.putLong(ChoiceTimeFragment.EXTRA_START_TIME, startTime);
        bundle.putLong(ChoiceTimeFragment.EXTRA_END_TIME, endTime);
        bundle.putString(ChoiceTimeFragment.EXTRA_TIME_TEXT, keyword);
        createTeamFragment.setArguments(bundle);
        return createTeamFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subsystem_details;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super must run first because the base creates the presenter there and loadDetail below
        // uses it; the arguments are read before setupViewState because its branch depends on
        // subAccountDetail.
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        EventBusUtils2.register(this);
        detailId = getArguments().getString("mDetailId");
        subType = getArguments().getInt("sub_type");
        startTime = getArguments().getLong(ChoiceTimeFragment.EXTRA_START_TIME);
        endTime = getArguments().getLong(ChoiceTimeFragment.EXTRA_END_TIME);
        keyword = getArguments().getString(ChoiceTimeFragment.EXTRA_TIME_TEXT);
        subAccountDetail = getArguments().getParcelable("sub_account_detail");
        // Uses this fragment's EventBusUtils tag, the same kind of tag that
        // onEventMainThread(NoticeEvent) matches against.
        LocationHelper.start(getActivity(), EventBusUtils.getTag(this));
        setupViewState();
        setupListeners();
        loadDetail();
        initPresenter();
        // Opens the card record list only after a detail is bound and the network check passes;
        // before that, clicks do nothing.
        RxViews.debounceClicks(mSubSystemMachcard, v -> {
            if (subAccountDetail != null && NetworkUtil.checkNetwork(getActivity())) {
                MachCardRecordListActivity.Companion.start
                        (getActivity(), detailId, subAccountDetail.getUserName(),
                                subAccountDetail.getMobile());
            }
        });
    }

    /**
     * ticketPresenter carries out card transfers from the renewal dialog; only appendLogModel in
     * its view callback does work, and the other callbacks are empty.
     */
    private void initPresenter() {
        CustomerRequestApiImpl api = new CustomerRequestApiImpl(getActivity());
        ticketPresenter = new ApplyPresenter(new CustomerMemberContract.CustomerMemberView() {
            @Override
            public void showLogModel(CustomerLogModel model) {

            }

            @Override
            public void showLogResult(CustomerLogResult result) {

            }

            @Override
            public void appendLogModel(CustomerLogModel model) {
                // The result can arrive after the screen closed, so it is dropped when the
                // activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                hideLoading();
                // On success the dialog closes, a RefreshEvent is sent, the transfer record for
                // the model's log id opens, and this screen finishes.
                if (model.isSuccess()) {
                    if (renewalDialog != null) {
                        renewalDialog.dismiss();
                    }
                    ToastUtils.showTypedToast(getActivity(),
                            getString(R.string.transfer_succ), 1);
                    RefreshEvent.send();
                    TransferTicketRecordActivity.start(getActivity(), model.getLogId());
                    getActivity().finish();
                } else {
                    // On failure the dialog stays open and the keyboard is shown again on its
                    // input; the server message is used, or transfer_fail when that message is
                    // empty.
                    KeyboardUtils.showKeyboard(renewalDialog.getInput(), 200);
                    String msg = TextUtils.isEmpty(model.getMessage()) ?
                            getString(R.string.transfer_fail) :
                            model
                                    .getMessage();
                    ToastUtils.showTypedToast(getActivity(), msg, 2);
                }
            }

            @Override
            public void showLoading(boolean isLoading) {

            }

            @Override
            public void setPresenter(CustomerMemberContract.CustomerMemberPresenter presenter) {

            }
        }, api);
    }

    @Override
    public void onDestroyView() {
        // Removes the EventBusUtils2 registration made in onActivityCreated, after the base has
        // released the presenter.
        super.onDestroyView();
        EventBusUtils2.unregister(this);
    }

    private void setupViewState() {
        // Edit mode: the form stays editable, and the statistics, cloud-card and card-record rows
        // are hidden.
        if (subAccountDetail != null) {
            status = subAccountDetail.getStatus();
            editMode = true;
            mBtnStatistics.setVisibility(View.GONE);
            mYunCardLayout.setVisibility(View.GONE);
            mSubSystemMachcard.setVisibility(View.GONE);
            KeyboardUtils.showKeyboard(mEtName, 500);
            // DeletableEditText's single line replaces the layout's password masking.
            mEtPswReset.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            // Read-only mode: the text fields lose focus, the edit-only rows and rate buttons are
            // hidden, and the cloud-card row is shown.
            mEtName.setFocusable(false);
            mEditTextPhone.setFocusable(false);
            mEtPswReset.setFocusable(false);
            mSubAccountNameLayout.setVisibility(View.GONE);
            mRateReduce.setVisibility(View.GONE);
            mRateAdd.setVisibility(View.GONE);
            mBottomEditLayout.setVisibility(View.GONE);
            // mEditPhoneImageView is not declared in this class, so it comes from the superclass
            // and can be null.
            if (mEditPhoneImageView != null) {
                mEditPhoneImageView.setVisibility(View.GONE);
            }
            mYunCardLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {
        RxViews.debounceClicks(mTvRenewal, v -> {
            // Captured before showRenewalDialog creates the dialog, so the TextWatcher is added
            // only on the first click and does not stack on later ones.
            boolean firstShow = renewalDialog == null;
            showRenewalDialog();
            renewalDialog.show();
            // Each opening resets the amount to 200 and puts the cursor at its end.
            renewalDialog.getInput().setText("200");
            renewalDialog.getInput().setSelection(renewalDialog.getInput().getText().length());
            if (firstShow) renewalDialog.getInput().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // drop a leading zero
                    if (!TextUtils.isEmpty(s) && s.toString().startsWith("0")) {
                        String s1 = s.toString().substring(1);
                        s.clear();
                        s.append(s1);
                    }
                }
            });
            // Set on every opening, replacing the previous listener on that button.
            renewalDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
                String inputStr = renewalDialog.getInput().getText().toString().trim();
                // The checks run in order: empty input, then the amount against
                // ProxyApplication.cardCount, then the transfer. For example, with cardCount 150,
                // input "200" stops at the second check and input "100" reaches addMemberByIdCard.
                if (TextUtils.isEmpty(inputStr)) {
                    ToastUtils.showTypedToast(getActivity(), getActivity().getResources().getString
                            (R.string.input_positiveinteger), 2);
                } else if (ProxyApplication.getInstance().cardCount < Long.valueOf(inputStr)) {
                    // Reached when the entered amount is larger than ProxyApplication's card count.
                    ToastUtils.showTypedToast(getActivity(), "云卡不足", 1);
                } else {
                    // Sends detailId and the amount as strings with two empty trailing arguments;
                    // the outcome is handled in appendLogModel.
                    ticketPresenter.addMemberByIdCard(detailId, inputStr, "", "");
                }
            });
        });
        RxViews.debounceClicks(mBtnStatistics, v -> {
            // Needs a bound detail for the user id and name.
            if (subAccountDetail != null) {
                TicketRecordActivity.start(getActivity(), subAccountDetail.getUserId(), "type_record_sub_account",
                        subAccountDetail.getUserName(), subType, startTime, endTime, keyword);
            }
        });
        // The rate buttons use plain click listeners, not debounced ones, so every tap steps the
        // ratio.
        mRateAdd.setOnClickListener(view -> adjustRoyaltyRatio(true));
        mRateReduce.setOnClickListener(view -> adjustRoyaltyRatio(false));
        // Passes the current remark text and this fragment; onEventMainThread(NoticeEvent) writes
        // a remark back when an event carries this fragment's tag.
        RxViews.debounceClicks(mTvRemark, v -> RemarkActivity
                .start(getActivity(), getRemarkText(), this));
    }

    private String getRemarkText() {
        // Empty text yields "" instead of the TextView's CharSequence.
        return TextUtils.isEmpty(mTvRemark.getText()) ? "" : mTvRemark
                .getText().toString();
    }

    private void loadDetail() {
        // Skipped while no presenter has been set; the same showError call is repeated after a
        // successful save and on each LoadEvent.
        if (presenter != null) {
            presenter.showError(detailId);
        }
    }

    private void adjustRoyaltyRatio(final boolean addOrReduce) {
        // Reads the ratio text when subscribed; empty text emits nothing, so no step happens.
        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            @Override
            public void call(rx.Subscriber<? super String> subscriber) {
                String ratio = mTvRoyaltyRatio.getText().toString();
                if (!subscriber.isUnsubscribed() && !TextUtils.isEmpty(ratio)) {
                    subscriber.onNext(ratio);
                }
                subscriber.onCompleted();
            }
        }).map(s -> {
            // Non-numeric text makes valueOf throw, which RxJava routes to printStackTrace below,
            // leaving the text unchanged.
            int origDiscount = Integer.valueOf(s);
            if (addOrReduce) {
                origDiscount += 5;
            } else {
                origDiscount -= 5;
            }
            return origDiscount;
        }).subscribe(integer -> {
            // For example, 95 plus 5 gives 100 and disables add, 5 minus 5 gives 0 and disables
            // reduce, and 10 minus 5 gives 5 and re-enables both. Values are not clamped here; the
            // disabled buttons are what stop further steps at 0 and 100.
            switch (integer) {
                case 0:
                    mRateReduce.setEnabled(false);
                    break;
                case 100:
                    mRateAdd.setEnabled(false);
                    break;
                default:
                    mRateAdd.setEnabled(true);
                    mRateReduce.setEnabled(true);
                    break;
            }
            mTvRoyaltyRatio.setText(String.valueOf(integer));
        }, Throwable::printStackTrace);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears first so that this fragment's menu replaces any items already added.
        menu.clear();
        inflater.inflate(R.menu.menu_subsystem_more, menu);
        // Kept so that onPrepareOptionsMenu can retitle it for the current status.
        stopMenuItem = menu.findItem(R.id.action_stop);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Null until onCreateOptionsMenu has run; after supportInvalidateOptionsMenu in
        // bindDetail, the title and icon follow the newly bound status.
        if (stopMenuItem != null) {
            if (status == 1) {
                stopMenuItem.setTitle(getResources().getString(R.string.sub_account_launch));
                stopMenuItem.setIcon(R.mipmap.ic_menu_start);
                mTvRenewal.setVisibility(View.GONE);
            } else {
                stopMenuItem.setTitle(getResources().getString(R.string.sub_account_force));
                stopMenuItem.setIcon(R.mipmap.ic_me_stop);
                mTvRenewal.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.subsystem_edit:
                // Opens SubAccountDetailActivity with the current detail, which is still null if
                // nothing has been bound yet.
                SubAccountDetailActivity.startWithDetail(getActivity(), subAccountDetail,
                        detailId, subType);
                break;
            case R.id.action_stop:
                showForceStopDialog();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showRenewalDialog() {
        // Built once and cached, so later calls reuse the same dialog and its input.
        if (renewalDialog == null) {
            // Numeric input only, capped at 20 characters.
            renewalDialog = new InputDialog.InputDialogBuilder(getActivity())
                    .setMessage(getActivity().getResources().getString(R.string
                            .machcard_to_account))
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setMaxLength(20)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    })
                    .setPositiveButton(R.string.ok, (dialog, which) -> {

                    })
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .build();
        }
    }


    private void showForceStopDialog() {
        // Status 0 gets the force prompt and sends 1 as the new status; any other status gets the
        // other prompt and sends 0.
        String message = status == 0 ? getResources().getString(R.string.force_sub_account_tip) :
                getResources().getString(R.string.del_force_sub_account_tip);
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (status == 0) {
                        // Only detailId, the status flag, the success message and the current
                        // ratio carry data; the other arguments are blank or zero.
                        presenter.onSubaccountEdited(detailId, "", "", 0, 0, "", 1, "", ""
                                , getResources().getString(R.string.force_sub_account_success)
                                , Integer.valueOf(mTvRoyaltyRatio.getText().toString()));
                    } else {
                        presenter.onSubaccountEdited(detailId, "", "", 0, 0, "", 0, "", ""
                                , getResources().getString(R.string.del_force_sub_account_success)
                                , Integer.valueOf(mTvRoyaltyRatio.getText().toString()));
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onDetailsResult(SubAccountUser result) {
        // Guards against a result that arrives after the activity is gone.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            bindDetail(result);
        } else {
            // A failed load shows the message and closes the screen.
            ToastUtils.showText(getActivity(), result.getMessage());
            getActivity().finish();
        }
    }


    private void bindDetail(SubAccountUser bean) {
        // Stored so that the card-record click, statistics button and edit menu use the fresh
        // detail.
        subAccountDetail = bean;
        status = bean.getStatus();
        if (editMode) {
            getActivity().setTitle(R.string.edit_sub_label);
        } else {
            getActivity().setTitle(bean.getUserName());
        }
        mEtName.setText(bean.getUserName());
        mEtName.setSelection(bean.getUserName().length());
        mYunCard.setText(getString(R.string.quota_owner_count, bean.getQuotaTotal()));
        mEditTextPhone.setText(bean.getMobile());
        // Only the edge rates disable a button here; a mid-range rate leaves both buttons as they
        // were.
        if (bean.getRate() == 0) {
            mRateReduce.setEnabled(false);
        } else if (bean.getRate() == 100) {
            mRateAdd.setEnabled(false);
        }
        mTvRoyaltyRatio.setText(String.valueOf(bean.getRate()));
        mTvMarchCard.setText(getString(R.string.tv_card_sell,
                bean.getQuotaUsed()));

        // The remark line under the form appears only in read-only mode and only when the remark
        // is non-empty.
        if (!editMode && !TextUtils.isEmpty(bean.getRemark())) {
            mTvRemarkDetail.setVisibility(View.VISIBLE);
        } else {
            mTvRemarkDetail.setVisibility(View.GONE);
        }
        mTvRemarkDetail.setText(bean.getRemark());
        mTvRemark.setText(bean.getRemark());
        // Rebuilds the menu so that onPrepareOptionsMenu picks up the new status.
        getActivity().supportInvalidateOptionsMenu();
        // Renewal visibility is also set here: visible only for status 0.
        if (subAccountDetail.status == 0) {
            mTvRenewal.setVisibility(View.VISIBLE);
        } else {
            mTvRenewal.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveFailed(SalerPhoneModel result) {
        hideLoading();
        // On success the detail is requested again, the message is shown, and LoadEvent is posted,
        // the event type whose handler here calls loadDetail. SubaccountEnabledEvent carries the
        // outcome in both branches.
        if (result.isSuccess()) {
            presenter.showError(detailId);
            ToastUtils.showTypedToast(getActivity(), result.getMessage(), 1);
            onSaveResult(result);
            LoadEvent.post();
            SubaccountEnabledEvent.post(true);
        } else {
            ToastUtils.showText(getActivity(), result.getMessage());
            SubaccountEnabledEvent.post(false);
        }
    }

    public void onEventMainThread(NoticeEvent event) {
        if (event == null) {
            return;
        }
        // Only a NoticeEvent whose message matches this fragment's tag updates the remark, so
        // events for other screens are ignored.
        if (EventBusUtils.isSameTag(this, event.getMessage())) {
            mTvRemark.setText(event.name);
        }
    }

    public void onEventMainThread(LoadEvent event) {
        if (event == null) {
            return;
        }
        // Reloads on any non-null LoadEvent, including the one posted after a successful save.
        loadDetail();
    }


}
