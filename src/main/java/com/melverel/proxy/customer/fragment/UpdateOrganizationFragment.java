/*
 * Screen for changing an organization's probation setting. It shows the name, id and member count
 * from a CustomerDetailsModel passed in the arguments. A switch chooses between counting all
 * members or exactly one. After a confirmation dialog, saveProbe is sent through a
 * MemberPresenter. The count shown in mNumEdt is the value the dialog parses for checkCarStatus.
 * The presenter is created in onActivityCreated and released in onDestroyView. showEditResult
 * reports the outcome and, on success, posts a LogEvent, opens the customer main screen and
 * finishes.
 */
package com.melverel.proxy.customer.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.contract.CustomerEditContract;
import com.melverel.proxy.customer.event.LogEvent;
import com.melverel.proxy.customer.model.entity.CustomerEtModel;
import com.melverel.proxy.customer.presenter.MemberPresenter;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.ticket.model.CustomerDetailsModel;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.RoundedButton;
import com.melverel.proxy.view.SwitchButton.SwitchButton;

/**
 * 更新组织信息
 */
public class UpdateOrganizationFragment extends BaseFragment implements CustomerEditContract.CustomerEditView {
    @BindView(R.id.edt_name)
    TextView mOrgName;
    @BindView(R.id.et_id)
    TextView mOrgMember;
    @BindView(R.id.edt_count)
    TextView mNumEdt;
    @BindView(R.id.tv_probationary)
    SwitchButton mSwitchProbe;
    @BindView(R.id.btn_update)
    RoundedButton mBtnUpdate;
    @BindView(R.id.tv_member)
    TextView mMember;

    /**
     * Read once from the arguments; every view here is filled from it.
     */
    private CustomerDetailsModel customerDetail;
    /**
     * Set only in onActivityCreated; setPresenter ignores what it is given.
     */
    private CustomerEditContract.CustomerEditPresenter presenter;

    public static UpdateOrganizationFragment newInstance(CustomerDetailsModel customerDetail) {
        UpdateOrganizationFragment f = new UpdateOrganizationFragment();
        Bundle b = new Bundle();
        // This key must match the one read in onActivityCreated.
        b.putParcelable("customer_detail_model", customerDetail);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_of_update_organization;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        customerDetail = getArguments().getParcelable("customer_detail_model");
        // A missing model finishes the activity, but the setup below still runs;
        // fillOrganizationInfo checks for null itself.
        if (customerDetail == null) {
            getActivity().finish();
        }
        presenter = new MemberPresenter(this, getActivity());
        fillOrganizationInfo();
        mSwitchProbe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When on, the count is the full member count; when off, it is exactly 1. Here
                // an empty getMembers() falls back to "1", as in fillOrganizationInfo.
                if (isChecked) {
                    String members = TextUtils.isEmpty(customerDetail.getMembers()) ? "1" : customerDetail.getMembers();
                    mNumEdt.setText(members);
                    mMember.setText(getString(R.string.contain_member, members));
                } else {
                    mNumEdt.setText("1");
                    mMember.setText(getString(R.string.contain_member, "1"));
                }
            }
        });
        RxViews.debounceClicks(mBtnUpdate, view -> showProbeDialog());
    }

    private void showProbeDialog() {
        String message;
        // Example: with the switch on and getMembers() "5", the message is formatted with "5". The
        // value comes straight from the model, not from the count field.
        if (mSwitchProbe.isChecked()) {
            message = getString(R.string.probe_dialog_contain, customerDetail.getMembers());
        } else {
            message = getString(R.string.probe_dialog_un_contain);
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checks run left to right and stop at the first failure: no network, an
                        // empty count, or a failed checkCarStatus for that count skips the save.
                        // Example: a count of "5" asks checkCarStatus about 5. Non-numeric count
                        // text makes Long.valueOf throw.
                        if (NetworkUtil.checkNetwork(getActivity()) && !TextUtils.isEmpty(mNumEdt.getText().toString()) && LoginHelper.checkCarStatus(getActivity(), Long.valueOf(mNumEdt.getText().toString()))) {
                            // Sends the organization id and the switch state as they are at the
                            // moment of the tap.
                            presenter.saveProbe(customerDetail.getEtId(), mSwitchProbe.isChecked());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .create();
        dialog.show();
    }

    private void fillOrganizationInfo() {
        // Example: an empty getMembers() shows "1" in both the count field and the member text,
        // while "8" shows 8 in both.
        if (customerDetail != null) {
            String members;
            if (TextUtils.isEmpty(customerDetail.getMembers())) {
                members = "1";
            } else {
                members = customerDetail.getMembers();
            }
            mOrgName.setText(customerDetail.getName());
            mOrgMember.setText(customerDetail.getEtId());
            mNumEdt.setText(members);
            mMember.setText(getString(R.string.contain_member, members));
        }
    }

    @Override
    public void showEtModel(CustomerEtModel result) {

    }

    @Override
    public void showEditResult(BaseModel baseModel) {
        // Does nothing once the activity is gone or finishing, since toasts and navigation need a
        // live activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // On success the toast falls back to probe_dialog_opt_success when the message is
            // empty. A LogEvent is posted, CustomerMainActivity opens for this organization with
            // true and 2, and this activity finishes. On failure only the message, or
            // probe_dialog_opt_fail, is shown.
            if (baseModel.getState()) {
                String msg;
                if (TextUtils.isEmpty(baseModel.getMessage())) {
                    msg = getString(R.string.probe_dialog_opt_success);
                } else {
                    msg = baseModel.getMessage();
                }
                ToastUtils.showText(getActivity(), msg);
                LogEvent.post();
                CustomerMainActivity.start(getActivity(), customerDetail.getEtId(), customerDetail.getName(), true, 2);
                getActivity().finish();
            } else {
                String msg;
                if (TextUtils.isEmpty(baseModel.getMessage())) {
                    msg = getString(R.string.probe_dialog_opt_fail);
                } else {
                    msg = baseModel.getMessage();
                }
                ToastUtils.showText(getActivity(), msg);
            }
        }
    }

    @Override
    public void setPresenter(CustomerEditContract.CustomerEditPresenter presenter) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.release();
        }
    }
}
