/*
 * Lets the user pick an organization and a number of years, then confirms and submits a renewal
 * through the inherited presenter's addMember. onActivityCreated draws the organization state,
 * binds the click handlers, then builds the year picker, so the picker exists before any click can
 * reach it. Choosing an organization starts ChooseOrganizationActivity. The renew button runs a
 * card-status check, validation, a confirm dialog and a network check, in that order, before
 * anything is sent.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.activity.ChooseOrganizationActivity;
import com.melverel.proxy.customer.activity.RenewalActivity;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.view.PickerPopup;
import com.melverel.proxy.view.RoundedButton;
import com.melverel.proxy.view.SimplePickView;

public class RenewalFragment extends BaseTransferFragment {

  @BindView(R.id.title)
  TextView mTitle;
  @BindView(R.id.info)
  TextView mInfo;
  @BindView(R.id.checkbox_arrow)
  ImageView mCheckboxArrow;
  @BindView(R.id.organization_container)
  View mOrganizationContainer;
  @BindView(R.id.choose_organization)
  View mChooseOrganization;
  @BindView(R.id.renewal_layout)
  LinearLayout mRenewalLayout;
  @BindView(R.id.btn_newal)
  RoundedButton mBtnNewal;


  private PickerPopup pickerPopup;
  @BindView(R.id.renewal_year)
  TextView orginize_num;

  /**
   * Years to renew, 1 by default; only the picker changes it.
   */
  private int renewalYears = 1;

  public static RenewalFragment newInstance(String organizationName, String organizationId) {
    RenewalFragment fragment = new RenewalFragment();
    Bundle args = new Bundle();
    args.putString("organization_name", organizationName);
    args.putString("organization_id", organizationId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_of_renewal;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    refreshView();
    bindClickListeners();
    initPicker();
  }

  private void initPicker() {
    SimplePickView pickView = new SimplePickView(getActivity());
    pickView.setPickListener(new SimplePickView.PickListener() {
      @Override
      public void onSubmit(int position) {
        pickerPopup.dismiss();
        // Picker positions start at 0, so position 0 gives 1 year and position 2 gives 3 years.
        renewalYears = position + 1;
        orginize_num.setText(getString(R.string.one_year,renewalYears));
      }

      @Override
      public void onCancel() {
        pickerPopup.dismiss();
      }
    });
    // Anchored to getAnchorView(), which is null unless the host is a RenewalActivity.
    pickerPopup = new PickerPopup(pickView, getActivity())
        .setGravity(Gravity.CENTER_HORIZONTAL)
        .setAnimationStyle(R.style.AnimationFromBottom)
        .setAnchorView(getAnchorView())
        .setOutsideTouchable(false);
    pickerPopup.setStateListener(new PickerPopup.StateListener() {
      @Override
      public void onShow() {
      }

      @Override
      public void onDismiss() {
      }
    });
  }

  private View getAnchorView() {
    if (getActivity() instanceof RenewalActivity) {
      return ((RenewalActivity) getActivity()).getBackgroundView();
    }
    return null;
  }

  private void bindClickListeners() {
    RxViews.debounceClicks(mChooseOrganization, v -> {
      if (NetworkUtil.checkNetwork(getActivity())) {
        // The empty prompt starts selection with no current id, while the filled container below
        // passes organizationId.
        ChooseOrganizationActivity.start(getActivity(), "", "");
      }
    });
    RxViews.debounceClicks(mOrganizationContainer, v -> {
      if (NetworkUtil.checkNetwork(getActivity())) {
        ChooseOrganizationActivity.start(getActivity(), organizationId, "");
      }
    });
    RxViews.debounceClicks(mRenewalLayout, v -> {
      // A click while the popup is already showing does nothing.
      if (!pickerPopup.isShowing())
        pickerPopup.show();
    });
    RxViews.debounceClicks(mBtnNewal, v -> {
      // The card-status check comes first; validation and the dialog follow only when it passes.
      if (LoginHelper.checkCarStatus(getActivity())) {
        if (validateRenewal()) {
          new AlertDialog.Builder(getActivity())
              .setMessage(getString(R.string.renewal_card,
                  renewalYears, renewalYears, organizationName))
              .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
              .setPositiveButton(R.string.ok, (dialog, which) -> {
                // The network is checked again when the user confirms; without a network the
                // dialog closes and nothing is sent.
                if (NetworkUtil.checkNetwork(getActivity())) {
                  String proxyUserInfo;
                  // addr starts as ownerCode and is replaced only in the location branch.
                  String addr = ownerCode;
                  // If any owner field is empty, the location LocationHelper saved (longitude,
                  // latitude; address) is sent instead. Otherwise
                  // "ownerId,ownerName" and ownerCode.
                  if (TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(ownerName) ||
                      TextUtils.isEmpty(ownerCode)) {
                    proxyUserInfo = ProxyApplication.getInstance().longitude +
                        "," + ProxyApplication.getInstance().latitude;
                    addr = ProxyApplication.getInstance().address;
                  } else {
                    proxyUserInfo = ownerId + "," + ownerName;
                  }
                  presenter.addMember(organizationId,
                      renewalYears, proxyUserInfo, addr);
                }
              })
              .setCancelable(true)
              .create()
              .show();
        }
      }
    });
  }

  /**
   * Rejects a missing id or name, and any year count above the application's cardCount. For
   * example, cardCount 2 with 3 years shows the transfer_ticket_max message with 2. Each failure
   * shows one message and returns false.
   */
  private boolean validateRenewal() {
    if (TextUtils.isEmpty(organizationId) || TextUtils.isEmpty(organizationName)) {
      ToastUtils.showText(getActivity(), getString(R.string.please_choose_renew_organization));
      return false;
    }
    if (renewalYears > ProxyApplication.getInstance().cardCount) {
      ToastUtils.showText(getActivity(), getActivity().getString(R.string.transfer_ticket_max,
          ProxyApplication.getInstance().cardCount));
      return false;
    }
    return true;
  }

  @Override
  protected void refreshView() {
    // With either field empty, only the choose prompt shows. Otherwise the container shows the
    // name and id in orange, and the prompt is hidden.
    if (TextUtils.isEmpty(organizationId) || TextUtils.isEmpty(organizationName)) {
      mOrganizationContainer.setVisibility(View.GONE);
      mChooseOrganization.setVisibility(View.VISIBLE);
    } else {
      mOrganizationContainer.setVisibility(View.VISIBLE);
      mCheckboxArrow.setVisibility(View.VISIBLE);
      mTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
      mInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
      mChooseOrganization.setVisibility(View.GONE);
      mTitle.setText(organizationName);
      mInfo.setText(organizationId);
    }
  }
}
