/*
 * Shows one organization's details and lets the user change its location, category, remark and
 * founder verification, stop it, or open related screens. onActivityCreated reads the id and
 * status from the arguments, registers for bus events, builds the presenters and requests the
 * details. The detail view callback fills the views, then showStatus picks which action buttons
 * appear. Edits made here or returned from other screens arrive as bus events and are submitted
 * through remarkPresenter with the current remark, location and categoryId, so those values are
 * shared state between the handlers. onDestroy releases the presenters and unregisters from the
 * bus.
 */
package com.melverel.proxy.customer.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.activity.RenewalActivity;
import com.melverel.proxy.customer.activity.UpdateOrganizationActivity;
import com.melverel.proxy.customer.contract.CustomerDetailContract;
import com.melverel.proxy.customer.contract.CustomerEditContract;
import com.melverel.proxy.customer.event.FailureEvent;
import com.melverel.proxy.customer.event.LogEvent;
import com.melverel.proxy.customer.event.SaveResult;
import com.melverel.proxy.customer.identity.CustomerSubmitter;
import com.melverel.proxy.customer.model.entity.CustomerEtModel;
import com.melverel.proxy.customer.model.entity.CustomerSimpleModel;
import com.melverel.proxy.customer.presenter.CustomerDetailPresenter;
import com.melverel.proxy.customer.presenter.MemberPresenter;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.ticket.activity.GroupCategoryActivity;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.ticket.activity.TicketRecordActivity;
import com.melverel.proxy.ticket.activity.TransferDataActivity;
import com.melverel.proxy.ticket.event.ModelEvent;
import com.melverel.proxy.ticket.event.NoticeEvent;
import com.melverel.proxy.ticket.event.RefreshEvent;
import com.melverel.proxy.ticket.event.ResetEvent;
import com.melverel.proxy.ticket.event.SelectEvent;
import com.melverel.proxy.ticket.model.ApplyModel;
import com.melverel.proxy.ticket.model.CertifiedFounderModel;
import com.melverel.proxy.ticket.model.CustomerDetailsModel;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.DateFormatter;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;

import java.util.Date;

import org.json.JSONException;

public class DetailsFragment extends BaseFragment implements CustomerEditContract.CustomerEditView {

    public static final String TAG = DetailsFragment.class.getSimpleName();

    @BindView(R.id.tv_et_name)
    TextView mNameTv; //企业名称
    @BindView(R.id.tv_et_location)
    TextView mLocationTv; //所在地区
    @BindView(R.id.tv_et_category)
    TextView mCategoryTv; //所属分类
    @BindView(R.id.tv_expire)
    TextView mExpireTv; //服务期限
    @BindView(R.id.tv_115_id)
    TextView mUserIdTv;
    @BindView(R.id.tv_user_phone)
    TextView mPhoneTv;
    @BindView(R.id.tv_remark)
    EditText mRemarkTv;
    @BindView(R.id.tv_sell_details)
    View mSellLayout;
    @BindView(R.id.detail_money)
    TextView mSellMoney;
    @BindView(R.id.detail_yun_card)
    TextView mSellYunCard;
    @BindView(R.id.label_cloud_details)
    TextView mYunCard;
    @BindView(R.id.tv_verification)
    TextView mVerification;
    @BindView(R.id.ll_remark)
    LinearLayout ll_remark;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.btn_wait_process)
    View mWaitButtonLayout;

    @BindView(R.id.btn_stop)
    Button mBtnStop;

    @BindView(R.id.btn_update)
    Button mBtnUpdate;

    @BindView(R.id.btn_had_stop)
    Button mHadStopButton;

    /**
     * Founder verification data. It is set only when a loaded detail has both a person name and an
     * ID image, or when a SelectEvent supplies one. It is handed unchanged to the verification
     * screen, and may still be null at that point.
     */
    private CertifiedFounderModel verifyData = null;
    /**
     * Area tree parsed from the raw location resource on the first location tap. It is kept
     * together with cityPicker, and later taps reuse the dialog that was already built.
     */
    private soltanix.dusunboy.github.com.library.model.AreaData cityData;
    private soltanix.dusunboy.github.com.library.dialog.LinkageDialog cityPicker;
    private CustomerSubmitter remarkPresenter;

    private CustomerEditContract.CustomerEditPresenter stopPresenter;
    private CustomerDetailContract.CustomerDetailPresenter detailsPresenter;
    private String organizationId;
    /**
     * Only a ModelEvent pick sets this field. Until then every submission sends an empty category
     * id.
     */
    private String categoryId;
    /**
     * Holds the last successfully loaded details. It is null before the first load, and the stop,
     * update, phone and renewal actions read it.
     */
    private CustomerDetailsModel organization;
    /**
     * Comes from the arguments. A value of 2 selects load mode 0 and is never overwritten. Any
     * other value selects mode 1 and is replaced by the server's status after each successful
     * load.
     */
    private int organizationStatus = 2;

    /**
     * Stores the id and status in the fragment arguments, which Android restores when it recreates
     * the fragment. onActivityCreated reads them back using the same keys.
     */
    public static DetailsFragment newInstance(String enterpriseId, int enterpriseType) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("organization_id", enterpriseId);
        bundle.putInt("organization_status", enterpriseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_details;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Registers before the first load starts, so events posted in reply are not missed.
        // onDestroy unregisters.
        EventBusUtils2.register(this);
        organizationId = getArguments().getString("organization_id");
        // Falls back to 2 when the caller left the status out.
        organizationStatus = getArguments().getInt("organization_status", 2);

        // The view callback is an anonymous class, and only showTicketList does any work. The
        // other contract methods are intentionally empty.
        detailsPresenter = new CustomerDetailPresenter(getActivity(), new CustomerDetailContract.CustomerDetailView() {
            @Override
            public void showTicketList(CustomerDetailsModel organization) {
                // Drops a response that arrives after the host activity is gone or finishing,
                // because the views below would be updated for a closing screen.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                hideLoading();
                // A false state means the request failed. In that case the else branch shows the
                // server message and closes the screen.
                if (organization.getState()) {   //根据状态让控件显示效果
                    //更新UI数据
                    DetailsFragment.this.organization = organization;
                    StringBuilder builder = new StringBuilder();
                    // Times arrive in seconds. The 1000L literal makes the product a long, so a
                    // value such as 2,000,000,000 seconds becomes 2,000,000,000,000 ms without the
                    // wrap-around an int product would cause.
                    String stime = DateFormatter.format2(new Date(organization.getStime() * 1000L),
                            "yyyy-MM-dd");
                    String etime = DateFormatter.format2(new Date(organization.getEtime() * 1000L),
                            "yyyy-MM-dd");
                    builder.append(stime).append("至").append(etime);

                    // The id is taken from the response, so later submissions and the sales-record
                    // link use the id the server returned.
                    organizationId = organization.getEtId();
                    mNameTv.setText(organization.getName());
                    mExpireTv.setText(builder.toString());
                    mUserIdTv.setText(organization.getYunNameStr());
                    mPhoneTv.setText(organization.getMobile());

                    // An empty income is shown as 0.00.
                    mSellMoney.setText(TextUtils.isEmpty(organization.getIncome()) ? "0.00" : organization.getIncome());
                    mSellYunCard.setText(String.valueOf(organization.getYunCard()));
                    mYunCard.setText(String.valueOf(organization.getUnusedYunCard()));

                    mCategoryTv.setText(organization.getIndustry());

                    // The remark view is filled and shown only for a non-empty description. An
                    // empty one leaves the earlier text and visibility in place.
                    if (!organization.getDesc().isEmpty()) {
                        mRemarkTv.setText(organization.getDesc());
                        mRemarkTv.setVisibility(View.VISIBLE);
                    }

                    // An empty location shows a fixed placeholder. showLocationPicker later splits
                    // whatever text is displayed here.
                    mLocationTv.setText(TextUtils.isEmpty(organization.getLocation()) ? "无":organization.getLocation());
                    // Scrolls back to the top so that a reload does not leave the page part-way
                    // down.
                    mScrollView.fullScroll(ScrollView.FOCUS_UP);

                    // Verification counts as present only when both the name and the ID image are
                    // non-empty. The ID number is copied without any check. In the else branch
                    // verifyData keeps any earlier value.
                    if (!TextUtils.isEmpty(organization.getPersonName()) && !TextUtils.isEmpty(organization.getIdImg())) {
                        mVerification.setText(getActivity().getString(R.string.verification_yes));
                        verifyData = new CertifiedFounderModel();
                        verifyData.setApplyName(organization.getPersonName());
                        verifyData.setApplyIdCardNo(organization.getIdCode());
                        verifyData.setApplyLocalImagePath(organization.getIdImg());
                    } else {
                        mVerification.setText(getActivity().getString(R.string.verification_no));
                    }

                    if (organizationStatus != 2) {
                        organizationStatus = DetailsFragment.this.organization.getStatus();
                    }

                    // The title and header change only when the host is CustomerMainActivity and
                    // the name is non-empty.
                    if (getActivity() instanceof
                            CustomerMainActivity && !TextUtils.isEmpty(organization.getName())) {
                        getActivity().setTitle(organization.getName());
                        ((CustomerMainActivity) getActivity()).updateHeader(organization.getName());
                    }
                    // showStatus only ever makes buttons visible. Buttons shown by an earlier load
                    // therefore stay visible after a reload.
                    showStatus();
                } else {
                    ToastUtils.showText(getActivity(), organization.getMessage());
                    // Closes the host activity once the failure message has been shown.
                    getActivity().finish();
                }
            }

            @Override
            public void showTicket(ApplyModel model) {

            }

            @Override
            public void appendTicket(ApplyModel model) {

            }

            @Override
            public void showSimpleModel(CustomerSimpleModel model) {

            }

            @Override
            public void setPresenter(CustomerDetailContract.CustomerDetailPresenter detailsPresenter) {

            }
        });

        // remarkPresenter carries the location, category, remark and identity submissions.
        // stopPresenter receives this fragment, which implements CustomerEditView.
        remarkPresenter = new CustomerSubmitter(getActivity());

        stopPresenter = new MemberPresenter(this, getActivity());

        bindClicks();
        // Starts the first load. The result arrives in showTicketList.
        loadDetails();
    }

    /**
     * Status 0 shows the stopped button and status 1 shows the pending-action layout. Any other
     * value, including 2, shows neither.
     */
    private void showStatus() {
        //根据订单状态现实不同
        switch (organizationStatus) {
            case 0:
                mHadStopButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                mWaitButtonLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Binds three debounced click handlers. The stop and update handlers do nothing when
     * NetworkUtil.checkNetwork reports no connection.
     */
    private void bindClicks() {
        RxViews.debounceClicks(mBtnStop, view -> {
            if (NetworkUtil.checkNetwork(getActivity())) {
                // Stopping needs an explicit confirmation. Cancel or dismiss sends nothing.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.organization_stop_probationary_dialog_tip)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the id from the loaded details rather than organizationId.
                                stopPresenter.loadCustomer(organization.getEtId());
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(true)
                        .create()
                        .show();
            }
        });

        RxViews.debounceClicks(mBtnUpdate, view -> {
            if (NetworkUtil.checkNetwork(getActivity())) {
                // Passes the whole loaded model to the edit screen.
                UpdateOrganizationActivity.start(getActivity(), organization);
            }
        });


        RxViews.debounceClicks(mSellLayout, view -> {
            // organizationId is the argument id until a successful load replaces it with the
            // server's id.
            TicketRecordActivity.startByEtid(getActivity(), organizationId);
        });

    }

    /**
     * Shows the loading indicator, which showTicketList hides. It then requests mode 0 for status
     * 2 and mode 1 for every other status.
     */
    private void loadDetails() {
        showLoading();
        if (organizationStatus == 2) {
            detailsPresenter.loadDetailPage(organizationId, 0);
        } else {
            detailsPresenter.loadDetailPage(organizationId, 1);
        }
    }

    /**
     * Submits the remark and location exactly as currently displayed, with type 1 and the picked
     * category id, or an empty string when none was picked. It runs after a location, category or
     * remark change.
     */
    private void updateRemark() {
        String remark = mRemarkTv.getText().toString();
        String location = mLocationTv.getText().toString();
        if (!TextUtils.isEmpty(categoryId)) {
            remarkPresenter.submit(1, organizationId, remark, location, categoryId);
        } else {
            remarkPresenter.submit(1, organizationId, remark, location, "");
        }
    }

    /**
     * One handler serves the seven views wired in the generated binding, branching on the clicked
     * view's id. ll_remark and tv_remark share a branch.
     */
    @OnClick({R.id.tv_remark, R.id.tv_verification, R.id.tv_et_location, R.id.tv_et_category,
            R.id.ll_remark, R.id.image_phone, R.id.tv_renewal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_remark:
            case R.id.tv_remark:
                // Passes this fragment along. The NoticeEvent handler accepts only replies whose
                // tag matches this fragment.
                RemarkActivity.start(mContext, getRemarkText(), DetailsFragment.this);
                break;
            case R.id.tv_verification:
                // Uses keyword 1 and the current verifyData, which may be null. The SelectEvent
                // handler acts only on replies that carry keyword 1.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    TransferDataActivity.start(getActivity(), "1", verifyData);
                } else {
                    ToastUtils.showNetworkError(getActivity());
                }
                break;
            case R.id.tv_et_location:
                // The picker is built once and then reused. Later taps show its last selection
                // instead of re-reading the location text.
                if (cityPicker != null) {
                    cityPicker.show();
                } else {
                    showLocationPicker();
                }
                break;
            case R.id.tv_et_category:
                // Passes the trimmed current category name and this fragment. The pick comes back
                // as a ModelEvent tagged for this fragment.
                GroupCategoryActivity.startWithCategoryName(getActivity(), mCategoryTv.getText().toString().trim(), this);
                break;
            case R.id.image_phone:
                // Dials only when details are loaded and include a phone number.
                if (organization != null && !TextUtils.isEmpty(organization.getMobile()))
                    AppUtils.dialPhone(getActivity(), organization.getMobile());
                break;
            case R.id.tv_renewal:
                // Renews this organization.
                if (organization != null)
                    RenewalActivity.start(getActivity(), organization.getName(), organizationId);
                break;
            default:
                break;
        }
    }

    @NonNull
    private String getRemarkText() {
        // Returns an empty string for an empty field, so callers can compare the result with
        // equals.
        return TextUtils.isEmpty(mRemarkTv.getText()) ? "" : mRemarkTv.getText().toString();
    }

    /**
     * Parses the area data, builds a linkage dialog, preselects the currently displayed location,
     * and submits the pick only if it changed.
     */
    private void showLocationPicker() {
        try {
            cityData = new soltanix.dusunboy.github.com.library.model.AreaData(AppUtils.readRawResource(getActivity(), R.raw.location));
        } catch (JSONException e) {
            // A parse failure is only logged, and cityData keeps its previous value.
            e.printStackTrace();
        }
        soltanix.dusunboy.github.com.library.model.AreaData data = cityData;
        cityPicker = new soltanix.dusunboy.github.com.library.dialog.LinkageDialog(getActivity(), 4);
        cityPicker.setTitle("选择地区");
        // The displayed location is split on single spaces into province, city and district names.
        // One word positions the province only, with city and town at 0; three words position all
        // three levels. An empty text still yields one empty element, so only text made entirely
        // of spaces reaches the plain setData branch.
        String[] area = mLocationTv.getText().toString().split(" ");
        if (area.length >= 1) {
            int province = data.indexOfProvince(area[0]);
            int city = 0, town = 0;
            if (area.length >= 2) {
                // The city index is looked up inside the chosen province, and the district index
                // inside the chosen city.
                city = data.getProvinces().get(province).indexOfCity(area[1]);
            }
            if (area.length >= 3) {
                town = data.getProvinces().get(province).getCities().get(city).indexOfDistrict(area[2]);
            }
            cityPicker.setDataWithPosition(data, province, city, town);
        } else {
            cityPicker.setData(data);
        }

        cityPicker.setPositiveButton(mContext.getString(R.string.ok), new soltanix.dusunboy.github.com.library.dialog.OnLinkageClickListener() {
            @Override
            public void onClick(soltanix.dusunboy.github.com.library.dialog.LinkageDialog dialog, String location, int[] ids, int[] positions) {
                dialog.dismiss();
                // Only a changed location updates the text and triggers a submission. Picking the
                // same value just closes the dialog.
                if (!TextUtils.equals(mLocationTv.getText(), location)) {
                    mLocationTv.setText(location);
                    updateRemark();
                }
            }
        });

        cityPicker.setNegativeButton(mContext.getString(R.string.cancel), null);
        cityPicker.show();
    }

    /**
     * Shows a toast of type 1 on success and type 2 on failure, and hides the loading indicator in
     * both cases. A successful probe result also marks verification as done and sends ResetEvent.
     */
    public void onEventMainThread(SaveResult result) {
        if (result != null) {
            if (result.isSuccess()) {
                ToastUtils.showTypedToast(getActivity(), result.getMessage(), 1);
                if (result.isProbe()) {
                    mVerification.setText(getActivity().getString(R.string.verification_yes));
                    ResetEvent.send();
                }

            } else {
                ToastUtils.showTypedToast(getActivity(), result.getMessage(), 2);
            }
            hideLoading();
        }
    }

    /**
     * Any non-null LogEvent closes the host activity.
     */
    public void onEventMainThread(LogEvent logEvent) {
        if (logEvent != null) {
            getActivity().finish();
        }
    }

    /**
     * Unlike the other handlers, this one needs a non-null event. Only failed results reload.
     */
    public void onEventMainThread(FailureEvent event) {
        if (!event.isSuccess()) {
            loadDetails();
        }
    }

    /**
     * Handles only keyword 1, the value the verification click sends. The chosen founder replaces
     * verifyData and is submitted with the current remark and the category id, or an empty id when
     * none was picked.
     */
    public void onEventMainThread(SelectEvent selected) {
        if ("1".equals(selected.getKeyword())) {
            this.verifyData = selected.getFounder();
            String remak = mRemarkTv.getText().toString();
            if (!TextUtils.isEmpty(categoryId)) {
                remarkPresenter.submitWithIdentity(organizationId, remak, categoryId, verifyData);
            } else {
                remarkPresenter.submitWithIdentity(organizationId, remak, "", verifyData);
            }
        }
    }

    public void onEventMainThread(ModelEvent model) {
        // Only a pick this fragment asked for is applied; the category id is kept for later submissions before saving.
        if (!EventBusUtils.isSameTag(this, model.getTag())) {
            return;
        }
        categoryId = model.getModel().getId();
        mCategoryTv.setText(model.getModel().getName());
        updateRemark();
    }

    /**
     * The tag travels in the event's message field and the remark text in name. A remark equal to
     * the one shown is not submitted again.
     */
    public void onEventMainThread(NoticeEvent event) {
        if (event != null) {
            if (!EventBusUtils.isSameTag(this, event.getMessage())) return;
            if (!getRemarkText().equals(event.name)) {
                mRemarkTv.setText(event.name);
                updateRemark();
            }
        }
    }

    /**
     * Reloads for any non-null ticket RefreshEvent. showEtModel posts the customer RefreshEvent,
     * which is a different class and does not reach this handler.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event != null) {
            loadDetails();
        }
    }

    /**
     * Null checks cover presenters that were never created. Unregistering happens before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        if (detailsPresenter != null) {
            detailsPresenter.release();
        }

        if (stopPresenter != null) {
            stopPresenter.release();
        }

        EventBusUtils2.unregister(this);
        super.onDestroy();
    }

    /**
     * Handles the stop result. On success it posts the customer RefreshEvent and swaps the pending
     * buttons for the stopped button. Otherwise it shows the server message. It is skipped when
     * the activity is gone or finishing.
     */
    @Override
    public void showEtModel(CustomerEtModel etModel) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (etModel.getState()) {
            com.melverel.proxy.customer.event.RefreshEvent.post();
            mWaitButtonLayout.setVisibility(View.GONE);
            mHadStopButton.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showText(getActivity(), etModel.getMessage());
        }
    }

    @Override
    public void showEditResult(BaseModel model) {
    }

    @Override
    public void setPresenter(CustomerEditContract.CustomerEditPresenter presenter) {

    }
}
