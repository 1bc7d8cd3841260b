/*
 * Header with two buttons that open the transfer and renewal screens for one organization. Name
 * and id come from the arguments, defaulting to empty strings. The click lambdas read the fields
 * when tapped, so a later setOrganizationName changes what the next screen receives.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.customer.activity.RenewalActivity;
import com.melverel.proxy.customer.activity.TransferActivity;
import com.melverel.proxy.f.view.RxViews;

public class TransferRenewalHeaderFragment extends BaseFragment {

    @BindView(R.id.btn_transfer)
    View mBtnTransfer;
    @BindView(R.id.btn_renewal)
    View mBtnRenewal;

    private String organizationName;
    private String organizationId;


    public static TransferRenewalHeaderFragment newInstance(String name, String id) {
        TransferRenewalHeaderFragment f = new TransferRenewalHeaderFragment();
        Bundle b = new Bundle();
        b.putString("organization_name", name);
        b.putString("organization_id", id);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_transfer_and_renewal;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading the arguments here overwrites any name set earlier through setOrganizationName.
        organizationName = getArguments().getString("organization_name", "");
        organizationId = getArguments().getString("organization_id", "");
        RxViews.debounceClicks(mBtnTransfer, (view) -> TransferActivity.start(getActivity(), organizationName, organizationId));
        RxViews.debounceClicks(mBtnRenewal, (view) -> RenewalActivity.start(getActivity(), organizationName, organizationId));
    }

    public void setOrganizationName(String organizationName) {
        // Null or empty names are ignored, so the current name is kept.
        if (!TextUtils.isEmpty(organizationName)) {
            this.organizationName = organizationName;
        }
    }
}
