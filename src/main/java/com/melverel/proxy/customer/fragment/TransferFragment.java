/*
 * Organization transfer screen built on BaseTransferFragment. It binds the count field, remark,
 * organization picker and submit button. Depending on whether both name and id are set, it shows
 * either a choose-organization button or an organization summary. The submit button passes the
 * parsed count and the remark text to the inherited showTransferConfirm. The remark text is
 * replaced by a NoticeEvent that passes EventBusUtils.isSameTag.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.activity.ChooseOrganizationActivity;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.ticket.event.NoticeEvent;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.view.DeletableEditText;

/**
 * 组织转让界面
 */
public class TransferFragment extends BaseTransferFragment {
    @BindView(R.id.btn_newal)
    Button btn_newal;
    @BindView(R.id.edt_remark)
    TextView transferRemark;
    @BindView(R.id.num_edt)
    DeletableEditText num_edt;
    @BindView(R.id.choose_organization)
    View mChooseOrgBtn;
    @BindView(R.id.organization_container)
    View organizationLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.info)
    TextView mInfo;
    @BindView(R.id.checkbox_arrow)
    ImageView mArrawImageView;

    /**
     * These keys match the ones the base class reads in onActivityCreated; a null name or id makes
     * refreshView treat the organization as unset.
     */
    public static TransferFragment newInstance(String name, String id) {
        TransferFragment f = new TransferFragment();
        Bundle b = new Bundle();
        b.putString("organization_name", name);
        b.putString("organization_id", id);
        f.setArguments(b);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_of_transferl;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshView();
        // Also installs the leading-zero watcher on the count field.
        initListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views are bound, so num_edt may still be null here.
        if (isVisibleToUser && num_edt != null) {
            num_edt.requestFocus();
        }
    }

    private void initListeners() {
        // Both views open ChooseOrganizationActivity: the empty-state button passes no id, while
        // the filled container passes the current organizationId.
        RxViews.debounceClicks(mChooseOrgBtn, v -> ChooseOrganizationActivity.start(getActivity(), "", ""));
        RxViews.debounceClicks(organizationLayout, v -> ChooseOrganizationActivity.start(getActivity(), organizationId, ""));
        setupNumberInput(num_edt);
        // Count and remark are read when the button is clicked, not when the listener is set.
        RxViews.debounceClicks(btn_newal, v -> showTransferConfirm(parseNumber(num_edt), getTextOf(transferRemark)));
    }

    @OnClick(R.id.edt_remark)
    void onClickRemark() {
        // Passes the current remark text together with this fragment.
        RemarkActivity.start(mContext, getTextOf(transferRemark), this);
    }

    @OnLongClick(R.id.edt_remark)
    boolean onLongClickRemark() {
        // Returning true consumes the long press, so the view does nothing further with it.
        return true;
    }

    @Override
    protected boolean checkTransferNum(long num) {
        return super.checkTransferNum(num);
    }


    @Override
    protected void refreshView() {
        // Example: id "42" with name "A" shows the container with "A" as title and "42" as info,
        // both in orange. If either value is empty, only the choose button is visible.
        if (TextUtils.isEmpty(organizationId) || TextUtils.isEmpty(organizationName)) {
            organizationLayout.setVisibility(View.GONE);
            mChooseOrgBtn.setVisibility(View.VISIBLE);
        } else {
            organizationLayout.setVisibility(View.VISIBLE);
            mArrawImageView.setVisibility(View.VISIBLE);
            mTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            mInfo.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            mChooseOrgBtn.setVisibility(View.GONE);
            mTitle.setText(organizationName);
            mInfo.setText(organizationId);
        }
    }

    public void onEventMainThread(NoticeEvent event) {
        if (event != null) {
            // Events with another tag are ignored; a match replaces the remark with event.name.
            if (EventBusUtils.isSameTag(this, event.getMessage())) {
                transferRemark.setText(event.name);
            }
        }
    }
}
