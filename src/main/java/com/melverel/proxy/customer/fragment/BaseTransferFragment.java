/*
 * Shared logic for screens that transfer or renew tickets to an organization. It holds the chosen
 * organization and an optional owner location, checks the entered count, asks for confirmation and
 * sends the request through the presenter. Organization name and id come from the fragment
 * arguments at start. They are replaced whenever a ModelEvent arrives, and each change is followed
 * by refreshView, which subclasses override to redraw. Owner fields are filled only by a
 * ContactEvent whose tag equals this class's simple name, the same string handed to
 * LocationHelper.start. Results come back through the CustomerMemberView callbacks, which hide the
 * loading indicator, show a toast and, on success, open a record screen and finish the activity.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.LocationHelper;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.customer.api2.CustomerRequestApiImpl;
import com.melverel.proxy.customer.contract.CustomerMemberContract;
import com.melverel.proxy.customer.event.ModelEvent;
import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.customer.model.entity.CustomerLogResult;
import com.melverel.proxy.customer.presenter.ApplyPresenter;
import com.melverel.proxy.main.event.ContactEvent;
import com.melverel.proxy.ticket.activity.RenawalRecordActivity;
import com.melverel.proxy.ticket.activity.TransferTicketRecordActivity;
import com.melverel.proxy.ticket.event.RefreshEvent;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;

/**
 * 转让与续费界面的基类
 */
public class BaseTransferFragment extends BaseFragment implements CustomerMemberContract.CustomerMemberView {

    /**
     * The selected organization; both name and id must be non-empty before checkTransferNum lets a
     * transfer through.
     */
    protected String organizationName;
    protected String organizationId;
    /**
     * Copied from a matching ContactEvent and null until one arrives; showTransferConfirm falls
     * back to the application-wide location when any of the three is empty.
     */
    protected String ownerId;
    protected String ownerName;
    protected String ownerCode;
    /**
     * Assigned only in setPresenter; used to send the transfer and released in onDestroy.
     */
    protected CustomerMemberContract.CustomerMemberPresenter presenter;

    @Override
    protected int getLayoutId() {
        // Subclasses override this with their real layout id.
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are optional; without them the organization stays unset until a ModelEvent
        // supplies it.
        if (getArguments() != null) {
            organizationName = getArguments().getString("organization_name");
            organizationId = getArguments().getString("organization_id");
        }
        // Registration lets the onEventMainThread handlers receive events; it is undone in
        // onDestroy.
        EventBusUtils2.register(this);
        // getClass() gives the subclass here, so the tag is a name such as "TransferFragment",
        // which is also the string the ContactEvent handler compares against.
        LocationHelper.start(getActivity(), getClass().getSimpleName());
        CustomerRequestApiImpl api2 = new CustomerRequestApiImpl(getActivity());
        // The new presenter is not stored here; the presenter field gets its value only through
        // setPresenter.
        new ApplyPresenter(this, api2);
        // Lets the subclass draw whatever organization the arguments supplied.
        refreshView();
    }

    /**
     * A null event is ignored; otherwise getModel() is read without a null check and the view is
     * redrawn with the new organization.
     */
    public void onEventMainThread(ModelEvent event) {
        if (event != null) {
            organizationName = event.getModel().getOrgName();
            organizationId = event.getModel().getOrgId();
            refreshView();
        }
    }

    public void onEventMainThread(ContactEvent event) {
        // Events tagged for another fragment class are dropped; the values are copied as given,
        // even when empty.
        if (event.getTag().equals(getClass().getSimpleName())) {
            ownerId = event.getLongitude();
            ownerName = event.getLatitude();
            ownerCode = event.getAddress();
        }
    }

    /**
     * Hook with no default behaviour; called at start and after every ModelEvent.
     */
    protected void refreshView() {
    }

    /**
     * Keeps leading zeros out of a count field: a lone "0" is cleared and "05" becomes "5".
     * Editing the Editable inside afterTextChanged fires the watcher again, so "007" becomes "07"
     * and then "7". A null field is skipped.
     */
    protected void setupNumberInput(EditText num_edt) {
        if (num_edt != null) {
            num_edt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        if (s.length() != 0) {
                            if (s.toString().equals("0")) {
                                s.clear();
                            } else if (s.toString().startsWith("0")) {
                                String substring = s.toString().substring(1);
                                s.clear();
                                s.append(substring);
                            }
                        }
                    }
                }
            });
            // Puts the cursor after any text already in the field.
            num_edt.setSelection(num_edt.getText().length());
        }
    }

    /**
     * Runs the checks in order: checkCarStatus, then checkTransferNum, then a confirmation dialog.
     * Only a confirmed tap with the network available starts loading and calls addMemberWithTime.
     */
    protected void showTransferConfirm(long num, String remark) {
        if (!LoginHelper.checkCarStatus(getActivity())) {
            return;
        }
        if (checkTransferNum(num)) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getActivity().getString(R.string.transfer_ticket_dialog_tip, num, organizationName))
                    .setPositiveButton(R.string.ok, (dialog1, which) -> {
                        if (NetworkUtil.checkNetwork(getActivity())) {
                            String str = "";
                            String addr = ownerCode;
                            // All three owner fields are needed. If any is empty, the location
                            // LocationHelper saved ("longitude,latitude" and the address) is sent
                            // instead.
                            if (TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(ownerName) || TextUtils.isEmpty(ownerCode)) {
                                str = ProxyApplication.getInstance().longitude + "," + ProxyApplication.getInstance().latitude;
                                addr = ProxyApplication.getInstance().address;
                            } else {
                                // Example: ownerId "12" and ownerName "34" give "12,34", which is
                                // sent with ownerCode as the address.
                                str = ownerId + "," + ownerName;
                            }
                            // The loading indicator is cleared by hideLoading at the top of each
                            // result callback below.
                            showLoading();
                            presenter.addMemberWithTime("", num, remark, str, addr, organizationId);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            dialog.setCancelable(true);
        }
    }

    /**
     * Parses the trimmed text as a long; a null field or blank text gives 0, which
     * checkTransferNum then rejects. Non-numeric or out-of-range text makes Long.valueOf throw
     * NumberFormatException.
     */
    protected long parseNumber(EditText num_edt) {
        return num_edt != null && !TextUtils.isEmpty(num_edt.getText().toString().trim()) ? Long.valueOf(num_edt.getText().toString().trim()) : 0;
    }

    protected String getTextOf(TextView transferRemark) {
        // Null and empty text both give "".
        return TextUtils.isEmpty(transferRemark.getText()) ? "" : transferRemark.getText().toString();
    }

    /**
     * Example with cardCount 10: 0 fails with the empty-count toast, 12 fails with the maximum
     * toast showing 10, and 10 passes. The organization check runs first, so a missing
     * organization is reported even when the count is also wrong.
     */
    protected boolean checkTransferNum(long num) {
        if (TextUtils.isEmpty(organizationId) || TextUtils.isEmpty(organizationName)) {
            ToastUtils.showText(getActivity(), getString(R.string.please_choose_transfer_organization));
            return false;
        }
        if (num == 0) {
            ToastUtils.showResource(getActivity(), R.string.transfer_ticket_num_null);
            return false;
        }
        if (num > ProxyApplication.getInstance().cardCount) {
            ToastUtils.showText(getActivity(), getActivity().getString(R.string.transfer_ticket_max, ProxyApplication.getInstance().cardCount));
            return false;
        }
        return true;
    }

    @Override
    public void showLogModel(CustomerLogModel result) {
        hideLoading();
        // On success a RefreshEvent is sent before the transfer record for the returned log id
        // opens and this activity finishes. On failure the server message is shown, or
        // transfer_fail when it is empty. The toast type is 1 on the success path and 2 on the
        // failure path.
        if (result.isSuccess()) {
            ToastUtils.showTypedToast(getActivity(), getString(R.string.transfer_succ), 1);
            RefreshEvent.send();
            TransferTicketRecordActivity.start(mContext, "" + result.getLogId());
            getActivity().finish();
        } else {
            String msg;
            if (TextUtils.isEmpty(result.getMessage())) {
                msg = getString(R.string.transfer_fail);
            } else {
                msg = result.getMessage();
            }
            ToastUtils.showTypedToast(getActivity(), msg, 2);
        }
    }


    /**
     * Same flow as showLogModel, but with the renewal strings, and success opens
     * RenawalRecordActivity with an empty second argument.
     */
    @Override
    public void showLogResult(CustomerLogResult result) {
        // 续费界面使用
        hideLoading();
        if (result.isSuccess()) {
            ToastUtils.showTypedToast(getActivity(), getString(R.string.renewal_complete), 1);
            RefreshEvent.send();
            RenawalRecordActivity.start(mContext, "" + result.getLogId(), "");
            getActivity().finish();
        } else {
            String msg;
            if (TextUtils.isEmpty(result.getMessage())) {
                msg = getString(R.string.renewal_complete_fail);
            } else {
                msg = result.getMessage();
            }
            ToastUtils.showTypedToast(getActivity(), msg, 2);
        }
    }

    @Override
    public void appendLogModel(CustomerLogModel result) {
        hideLoading();
        if (result.isSuccess()) {
            ToastUtils.showTypedToast(getActivity(), getString(R.string.transfer_succ), 1);
            RefreshEvent.send();
            TransferTicketRecordActivity.start(mContext, "" + result.getLogId());
            getActivity().finish();
        } else {
            String msg;
            if (TextUtils.isEmpty(result.getMessage())) {
                msg = getString(R.string.transfer_fail);
            } else {
                msg = result.getMessage();
            }
            ToastUtils.showTypedToast(getActivity(), msg, 2);
        }
    }

    @Override
    public void showLoading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setPresenter(CustomerMemberContract.CustomerMemberPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        EventBusUtils2.unregister(this);
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
