/*
 * Form fragment for opening an account on a customer's behalf, either as a new application or by
 * reopening one whose id arrives in the arguments. With an id, it loads the application through
 * the detail presenter, fills the form in showEditResult and lets updateButtons decide what stays
 * editable; without one, the form starts empty. The submit button leads to submitApply, which
 * validates and sends a newly built model, or to submitRecharge, which resends the loaded one.
 * Both go through the organization presenter after a confirmation dialog. Category, remark,
 * identity and sub-account choices come back from other screens as events handled by the
 * onEventMainThread methods, and onDestroyView releases the presenters and the event registration.
 */
package com.melverel.proxy.ticket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.api2.CustomerListApiImpl;
import com.melverel.proxy.customer.contract.CustomerContract;
import com.melverel.proxy.customer.contract.CustomerDetailContract;
import com.melverel.proxy.customer.contract.CustomerEditContract;
import com.melverel.proxy.customer.event.SwitchEvent;
import com.melverel.proxy.customer.model.entity.CustomerEtModel;
import com.melverel.proxy.customer.model.entity.CustomerOpenModel;
import com.melverel.proxy.customer.model.entity.CustomerSimpleModel;
import com.melverel.proxy.customer.presenter.CustomerDetailPresenter;
import com.melverel.proxy.customer.presenter.MemberPresenter;
import com.melverel.proxy.customer.presenter.OrganizationPresenter;
import com.melverel.proxy.customer.subaccount.activity.FilterAccountActivity;
import com.melverel.proxy.customer.subaccount.event.SubaccountFieldsEvent;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.ticket.activity.TransferDataActivity;
import com.melverel.proxy.ticket.event.NoticeEvent;
import com.melverel.proxy.ticket.model.ApplyModel;
import com.melverel.proxy.ticket.model.CertifiedFounderModel;
import com.melverel.proxy.ticket.model.Category;
import com.melverel.proxy.ticket.model.CustomerDetailsModel;
import com.melverel.proxy.ticket.model.LevelListResponse;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.DateHelper;
import com.melverel.proxy.ticket.activity.GroupCategoryActivity;
import com.melverel.proxy.ticket.event.ModelEvent;
import com.melverel.proxy.ticket.event.ResetEvent;
import com.melverel.proxy.ticket.event.SelectEvent;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.StringUtils;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.view.PhoneNumberWatcher;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 申请代客开户面板
 */
public class ApplyStartupFragment extends BaseFragment implements CustomerEditContract.CustomerEditView {
    public final static String TAG = ApplyStartupFragment.class.getSimpleName();
    @BindView(R.id.edt_name)
    EditText mNameEdt;
    @BindView(R.id.edt_account)
    EditText mUserIdEdt;
    @BindView(R.id.edt_remark)
    TextView mRemarkEdt;
    @BindView(R.id.btn_startup)
    Button mButton;
    @BindView(R.id.tv_category)
    TextView mCategoryTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_start_up;
    }

    @BindView(R.id.tv_location)
    TextView mLocationTv;

    @BindView(R.id.tv_verification)
    TextView mVerification;
    @BindView(R.id.tv_about_childaccount)
    TextView mTvAboutChildaccount;
    @BindView(R.id.apply_out_time)
    View mApplyTime;
    @BindView(R.id.tv_contacttime)
    TextView mContactTime;
    @BindView(R.id.tv_tranfercard)
    EditText mTransferCard;
    @BindView(R.id.edt_name2)
    EditText mNameEdt2;
    @BindView(R.id.ll_recommender)
    LinearLayout ll_recommender;
    @BindView(R.id.tv_recommender)
    TextView mRecomMender;

    /**
     * Stays null until a SelectEvent with keyword "0" arrives. It is handed to
     * TransferDataActivity and packed into the model built by submitApply.
     */
    private CertifiedFounderModel transferInfo = null;
    /**
     * Set only by a matching ModelEvent, and validateInput refuses to submit while it is still
     * null.
     */
    Category selectedCategory;

    /**
     * Starts as "-1" and is replaced by the second field of a matching SubaccountFieldsEvent. It
     * is passed as the account type whenever the sub-account filter screen is opened.
     */
    private String selectedId = "-1";

    /**
     * All three presenters are built in initPresenters and released in onDestroyView.
     */
    private CustomerEditContract.CustomerEditPresenter ticketPresenter;
    private CustomerDetailContract.CustomerDetailPresenter subAccountPresenter;
    private CustomerContract.CustomerPresenter customerPresenter;//代客开户等


    private String applyId;//为空时提交新申请，不为空时加载已有申请并重新开户

    /**
     * Null until showEditResult receives a loaded application; updateButtons and submitRecharge
     * both read it.
     */
    ApplyModel ticketDetail;//申请账号对象--反显用

    /**
     * Both stay blank until the first confirmed submitApply fills them, and later submits reuse
     * those values.
     */
    private String managerIds;
    private String ownerId;
    private String userAccount;//登录帐号

    /**
     * Stores applyId under "apply_id", which onCreate reads back; a null or empty id means a new
     * application.
     */
    public static ApplyStartupFragment newInstance(String applyId) {
        ApplyStartupFragment fragment = new ApplyStartupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("apply_id", applyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was created through newInstance.
        applyId = getArguments().getString("apply_id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is matched by the unregister call in onDestroyView.
        EventBusUtils2.register(this);
        // Runs after the views exist, because the detail load it may start ends in showEditResult
        // writing to them.
        initPresenters();
        mUserIdEdt.addTextChangedListener(new PhoneNumberWatcher(mUserIdEdt, getActivity()));
        // Places the cursor after any text already in the field.
        mUserIdEdt.setSelection(mUserIdEdt.getText().length());
        mVerification.setText(getActivity().getString(R.string.verification_no));

        // A click does nothing unless LoginHelper.checkCarStatus passes; the branch then depends
        // only on whether applyId was given.
        RxViews.debounceClicks(mButton, aVoid -> {
            //防抖动
            if(LoginHelper.checkCarStatus(getActivity())){
                if (TextUtils.isEmpty(applyId)) {
                    submitApply();
                } else {
                    submitRecharge();
                }
            }

        });
        // Only the first tap in each 800 ms window opens TransferDataActivity, and the chosen
        // identity returns as a SelectEvent.
        com.jakewharton.rxbinding.view.RxView.clicks(mVerification).throttleFirst(800L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    TransferDataActivity.start(getActivity(), "0", transferInfo);
                });
        // Both start hidden for an existing application. Only updateButtons shows them again,
        // after a detail load for the user's own pending application.
        mButton.setVisibility(TextUtils.isEmpty(applyId) ? View.VISIBLE : View.GONE);
        mTvAboutChildaccount.setVisibility(View.GONE);
        // The category comes back as a ModelEvent tagged for this fragment.
        mCategoryTv.setOnClickListener(v -> GroupCategoryActivity.startWithCategory(getActivity(), selectedCategory, this));
    }

    private void initPresenters() {
        ticketPresenter = new MemberPresenter(this, getActivity());
        // Callbacks for the detail presenter. showTicket fills the form, and the other callbacks
        // report an outcome and mostly close the screen.
        subAccountPresenter = new CustomerDetailPresenter(getActivity(), new CustomerDetailContract.CustomerDetailView() {

            @Override
            public void showTicketList(CustomerDetailsModel ticketDetailsResponse) {

            }

            @Override
            public void showTicket(ApplyModel ticketdetail) {
                // Ends the spinner started before loadDetail. A failed load finishes the activity,
                // because there is nothing to show.
                hideLoading();
                if (ticketdetail.isSuccess()) {
                    showEditResult(ticketdetail);
                } else {
                    ToastUtils.showText(getActivity(), ticketdetail.getMessage());
                    getActivity().finish();
                }
            }


            @Override
            public void appendTicket(ApplyModel ticketdetail) {
                // The activity closes only on success. A failure just shows getMessage(), or
                // ignore_fail when that is empty, and leaves the screen open.
                if (ticketdetail.isSuccess()) {
                    ToastUtils.showText(getActivity(), TextUtils.isEmpty(ticketdetail.getMessage2())
                            ? getString(R.string.ignore_success) : ticketdetail.getMessage2());
                    getActivity().finish();
                } else {
                    ToastUtils.showText(getActivity(), TextUtils.isEmpty(ticketdetail.getMessage())
                            ? getString(R.string.ignore_fail) : ticketdetail.getMessage());
                }
            }


            @Override
            public void showSimpleModel(CustomerSimpleModel accountListResponse) {
                // The callback can arrive after the activity has gone or is closing; nothing is
                // done in that case.
                if(getActivity()==null||getActivity().isFinishing()) return;
                // The outcome is posted before the toast, and the activity finishes in both cases.
                SwitchEvent.post(accountListResponse.isSuccess());
                if (accountListResponse.isSuccess()) {
                    ToastUtils.showTypedToast(getActivity(), TextUtils.isEmpty(accountListResponse.getMessage()) ? getString(R.string.organization_transfer_success) : accountListResponse.getMessage(), 1);
                } else {
                    ToastUtils.showTypedToast(getActivity(), TextUtils.isEmpty(accountListResponse.getMessage()) ? getString(R.string.organization_transfer_fail) : accountListResponse.getMessage(), 2);
                }
                getActivity().finish();
            }

            @Override
            public void setPresenter(CustomerDetailContract.CustomerDetailPresenter presenter) {

            }
        });

        // Only an existing application is loaded, and the spinner stays up until showTicket hides
        // it.
        if (!TextUtils.isEmpty(applyId)) {
            showLoading();
            subAccountPresenter.loadDetail(applyId);
        }

        CustomerListApiImpl listApi = new CustomerListApiImpl(getActivity());
        // Callbacks for the open-account request. showLoading maps the presenter's flag onto the
        // fragment's own spinner.
        customerPresenter = new OrganizationPresenter(new CustomerContract.OpenCustomerView() {

            @Override
            public void setPresenter(CustomerContract.CustomerPresenter presenter) {

            }

            @Override
            public void showLoading(boolean isLoading) {
                if (isLoading) {
                    ApplyStartupFragment.this.showLoading();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void showOpenModel(CustomerOpenModel ticket) { //代客开户
                hideLoading();
                // On success it opens CustomerMainActivity with the returned id and name, then
                // finishes. On failure the form stays so the input can be corrected.
                if (ticket.isSuccess()) {//true
                    ToastUtils.showTypedToast(mContext,
                            mContext.getResources().getString(R.string.open_ognazition_ok), 1);
                    CustomerMainActivity.start(getActivity(), ticket.getEtId(), ticket.getName(), false, 2);
                    getActivity().finish();
                } else {//false--msg
                    ToastUtils.showText(getActivity(), TextUtils.isEmpty(ticket.getMessage())
                            ? getString(R.string.open_ognazition_fail) : ticket.getMessage());
                }
            }

            @Override
            public void showCertifiedFounder(LevelListResponse data) {

            }
        }, listApi);
    }

    /**
     * The filter screen is tagged with CustomerMainActivity's simple name, and the pick comes back
     * as a SubaccountFieldsEvent carrying that same sign.
     */
    @OnClick(R.id.tv_about_childaccount)
    public void onChildClick(View view) {
        new FilterAccountActivity.Builder(getActivity())
                .setAccountType(String.valueOf(selectedId))
                .setSourceSign(CustomerMainActivity.class.getSimpleName())
                .setShowAllAccount(false)
                .setDefaultOpen(true)
                .setTargetClass(FilterAccountActivity.class)
                .start();
    }

    /**
     * A null model is ignored. Otherwise the model is kept in ticketDetail and copied into the
     * fields before updateButtons settles visibility.
     */
    public void showEditResult(ApplyModel ticket) {//反显
        if (ticket != null) {
            ticketDetail = ticket;
            mNameEdt2.setText(ticket.getYunName());//登录帐号
            mUserIdEdt.setText(ticket.getMobile());

            mLocationTv.setText(ticket.getLocationStr());
            mCategoryTv.setText(ticket.getIndustry());
            mNameEdt.setText(ticket.getCompany());
            //认证信息--根据后台返回
            if (!TextUtils.isEmpty(ticket.getIdImg())) {
                // The label changes only when an ID image exists. Otherwise it keeps
                // verification_no, set in onActivityCreated.
                mVerification.setText(getString(R.string.verification_yes));
            }
            if (!TextUtils.isEmpty(ticket.getContactStime())) {
                // The value is milliseconds since the epoch as text, and "0" shows the hint
                // instead. Any other value must be digits for Long.parseLong.
                mContactTime.setText("0".equals(ticket.getContactStime())
                        ? getString(R.string.contact_time_hint) : DateHelper.formatDateTime(new Date(Long.parseLong(ticket.getContactStime()))));
            }
            mTransferCard.setText(ticket.getMembers());
            // updateButtons may hide this link again, depending on who applied and the status.
            if (LoginHelper.isSailer()) {//非管理员状态
                mTvAboutChildaccount.setVisibility(View.VISIBLE);
            }

            // The recommender row shows only when a manager mobile is present.
            if (TextUtils.isEmpty(ticket.getManagerMobile())) {//推荐人
                ll_recommender.setVisibility(View.GONE);
            } else {
                mRecomMender.setText(ticket.getManagerMobile());
                ll_recommender.setVisibility(View.VISIBLE);
            }

            // Runs last, so the visibility it sets overrides anything set above.
            updateButtons();
        }
    }

    //防止多种状态的显示隐藏等---
    private void updateButtons() {
        // Before an application has loaded, nothing changes. Afterwards there are three states:
        // own and status 0 is editable, own with any other status is read-only, and another user's
        // application is read-only with the apply-time row shown.
        if (ticketDetail != null) {
            // The account's user id must be non-null here. Only the applicant gets the editable
            // state.
            if (ProxyApplication.getInstance().getAccount().getUserId().equals(ticketDetail.getProxyId())) {
                //申请人--自己
                mApplyTime.setVisibility(View.GONE);
                if (ticketDetail.getStatus() == 0) {//待认证
                    mRemarkEdt.setEnabled(true);
                    mButton.setVisibility(View.VISIBLE);
                    if (LoginHelper.isSailer()) {//非管理员状态
                        mTvAboutChildaccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mRemarkEdt.setEnabled(false);
                    mButton.setVisibility(View.GONE);
                    mTvAboutChildaccount.setVisibility(View.GONE);
                }
            } else {
                //被申请人---其他账号 帐号等信息都是不可编辑
                mApplyTime.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.GONE);
                mTvAboutChildaccount.setVisibility(View.GONE);
                mRemarkEdt.setEnabled(false);
            }
        }
    }

    @OnClick(R.id.btn_dismiss)
    public void setIgnoreClick(View view) {//忽略该申请
        // Sends the loaded application's id; the outcome is reported through the detail
        // presenter's callbacks.
        subAccountPresenter.deleteCustomer(applyId);
    }

    public void onEventMainThread(SubaccountFieldsEvent event) {//子账号事件
        if (event != null) {
            // Only picks from the screen opened by onChildClick match this sign. The picked id is
            // stored and then searched together with applyId.
            if (event.getThird().equals(CustomerMainActivity.class.getSimpleName())) {
                if (subAccountPresenter != null) {
                    selectedId = event.getSecond();
                    subAccountPresenter.searchTickets(event.getSecond(), applyId);
                }
            }
        }
    }

    public void onEventMainThread(ModelEvent event) {
        // Only a pick this fragment asked for is applied.
        if (EventBusUtils.isSameTag(this, event.getTag())) {
            selectedCategory = event.getModel();
            mCategoryTv.setText(selectedCategory.getName());
        }
    }

    public void onEventMainThread(SelectEvent event) {
        // Keyword "0" is what this fragment hands TransferDataActivity; the identity is kept and
        // the form closed.
        if ("0".equals(event.getKeyword()) && mVerification != null) {
            mVerification.setText(getActivity().getString(R.string.verification_yes));
            transferInfo = event.getFounder();
            ResetEvent.send();
        }
    }

    @OnClick(R.id.edt_remark)
    public void gotoRemark() {
        // The fragment itself is passed as the tag, and the edited text returns through the
        // NoticeEvent handler below.
        RemarkActivity.start(mContext, getRemarkText(), this);
    }

    /**
     * An empty remark gives "" rather than the view's text.
     */
    private String getRemarkText() {
        return TextUtils.isEmpty(mRemarkEdt.getText())
                ? "" : mRemarkEdt.getText().toString();
    }

    /**
     * Validates the form, confirms the cost, fills in any blank location values, and then sends a
     * new model; the reply arrives in showOpenModel.
     */
    public void submitApply() {//提交申请代客开户
        String name = mNameEdt.getText().toString().trim();
        // Every space is removed, so "12 34" becomes "1234".
        String account = mUserIdEdt.getText().toString().replace(" ", "");
        userAccount = account;

        // Read from the same field as account, after the same space removal.
        String confirm = mUserIdEdt.getText().toString().replace(" ", "");
        String remark = mRemarkEdt.getText().toString();
        String location = mLocationTv.getText().toString();

        if (validateInput(name, account, confirm, remark, location)) {
            // The dialog shows one more than the amount entered. Entering 3 shows 4, while the
            // model still receives 3.
            long money = 1 + getTransferAmount(mTransferCard);
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.open_task_message, money))
                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> {
                        // Without a network the dialog simply closes and nothing is sent.
                        if (NetworkUtil.checkNetwork(mContext)) {
                            showLoading();
                            // validateInput has already rejected a null category, so the empty
                            // fallback is not reached from this path.
                            String categoryid = selectedCategory != null ? selectedCategory.getId() : "";
                            // If either value is blank, both are refilled from the location kept on
                            // the application (sent as map_point and map_addr): managerIds becomes
                            // "longitude,latitude" and ownerId the address. Later submits reuse them.
                            if(StringUtils.isBlank(managerIds)||StringUtils.isBlank(ownerId)){
                                //为空时从全局用户信息补全
                                managerIds = ProxyApplication.getInstance().longitude+","+ProxyApplication.getInstance().latitude;
                                ownerId = ProxyApplication.getInstance().address;
                            }
                            customerPresenter.openCustomer(new CustomerOpenModel(
                                    name,
                                    account,
                                    categoryid,
                                    location, remark,
                                    getTransferAmount(mTransferCard),
                                    0, 0,
                                    transferInfo,
                                    managerIds,
                                    ownerId
                            ));
                        }
                    }).setNegativeButton(mContext.getString(R.string.cancel), null).show();

        }
    }

    /**
     * An empty field counts as 0. Any other text must be a whole number within long range for
     * Long.valueOf.
     */
    private long getTransferAmount(EditText editText) {//判断转入金额
        return TextUtils.isEmpty(editText.getText().toString()) ? 0 : Long.valueOf(editText.getText().toString());
    }

    //重新开户
    public void submitRecharge() {
        // getMembers() must be a numeric string within int range. For example, "5" shows 6 in
        // the dialog.
        int money = Integer.parseInt(ticketDetail.getMembers()) + 1;
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.open_task_message, money))
                .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> {
                    // An empty remark keeps the description that was loaded. Only non-empty text
                    // replaces it.
                    if (!TextUtils.isEmpty(mRemarkEdt.getText())) {
                        ticketDetail.setDesc(mRemarkEdt.getText().toString());
                    }
                    if (NetworkUtil.checkNetwork(mContext)) {
                        showLoading();
                        // The model is built from ticketDetail and the context, so form fields
                        // other than the remark are not read here.
                        customerPresenter.openCustomer(new CustomerOpenModel(ticketDetail, mContext));
                    }
                }).setNegativeButton(mContext.getString(R.string.cancel), null).show();
    }

    //验证输入账号
    private boolean validateInput(String name,
                                  String account,
                                  String confirm,
                                  String remark,
                                  String location) {
        // Checks run in a fixed order, and the first one that fails shows its message and returns
        // false. Only a form that passes every check returns true.
        boolean validate = false;
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showTypedToast(getActivity(), getString(R.string.hint_startup_account_tip), 2);
        } else if (!AccountValidator.isValidAccount(account)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_account_error);
        } else if (TextUtils.isEmpty(confirm)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_account_confirm);
        } else if (!account.equals(confirm)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_account_confirm_error);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_name);
        } else if (TextUtils.isEmpty(location)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_location);
        } else if (selectedCategory == null) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_category);
        } else if (getTransferAmount(mTransferCard) == 0)
            ToastUtils.showResource(getActivity(), R.string.hint_yun_card_tip);
        else if (getTransferAmount(mTransferCard) > 0 && ProxyApplication.getInstance().cardCount < getTransferAmount(mTransferCard)) {
            LoginHelper.showNoCarDialog((Context) getActivity());
        } else {
            validate = true;
        }
        return validate;
    }

    public void onEventMainThread(NoticeEvent event) {
        if (event != null) {
            // Only a remark edit started by this fragment is applied.
            if (EventBusUtils.isSameTag(this, event.getMessage())) {
                mRemarkEdt.setText(event.name);
            }
        }
    }

    /**
     * The null checks cover a view destroyed before initPresenters ran. Unregistering here pairs
     * with the register call in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ticketPresenter != null) {
            ticketPresenter.release();
        }
        if (customerPresenter != null) {
            customerPresenter.release();
        }
        if (subAccountPresenter != null)
            subAccountPresenter.release();
        EventBusUtils2.unregister(this);
    }

    @Override
    public void showEtModel(CustomerEtModel data) {

    }

    @Override
    public void showEditResult(BaseModel modelMsg) {

    }

    @Override
    public void setPresenter(CustomerEditContract.CustomerEditPresenter presenter) {

    }
}
