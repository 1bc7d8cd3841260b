/*
 * Binds the ticket fragment's views and the checkbox callback, then undoes both on unbind. The
 * constructor looks up each required id and assigns it to the target. It also routes checkbox
 * state changes to onCheckedMoneyChanged through a listener. unbind nulls every field, detaches
 * that listener through the kept checkbox reference, then drops the target, so a second call
 * throws.
 */
package com.melverel.proxy.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class TicketFragment_ViewBinding<T extends TicketFragment> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's field so the listener can still be detached after the target's
     * mCheckBox has been nulled.
     */
    private View checkBoxView;

    public TicketFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mProxyName = Utils.findRequiredViewAsType(source, R.id.tv_proxy_name, "field 'mProxyName'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLlCustomer = Utils.findRequiredView(source, R.id.ll_customer, "field 'mLlCustomer'");
        target.mTvCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'mTvCustomer'", TextView.class);
        target.mLlSaler = Utils.findRequiredView(source, R.id.ll_saler, "field 'mLlSaler'");
        target.mStartBtn = Utils.findRequiredViewAsType(source, R.id.btn_startup, "field 'mStartBtn'", TextView.class);
        target.mTransferBtn = Utils.findRequiredViewAsType(source, R.id.btn_transfer, "field 'mTransferBtn'", TextView.class);
        target.mRenewalBtn = Utils.findRequiredViewAsType(source, R.id.btn_renewal, "field 'mRenewalBtn'", TextView.class);
        target.mPendTxt = Utils.findRequiredViewAsType(source, R.id.tv_pend, "field 'mPendTxt'", TextView.class);
        target.mRremainingQuantity = Utils.findRequiredViewAsType(source, R.id.tv_remaining_quantity, "field 'mRremainingQuantity'", TextView.class);

        // The checkbox is looked up once and used both for the field and for the method binding.
        // castView checks that it really is a CheckBox.
        View mCheckBoxView = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckBox' and method 'onCheckedMoneyChanged'");
        target.mCheckBox = Utils.castView(mCheckBoxView, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
        checkBoxView = mCheckBoxView;
        ((CompoundButton) mCheckBoxView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Every checked-state change, from the user or from setChecked, is forwarded to
                // the fragment's handler.
                target.onCheckedMoneyChanged(button, checked);
            }
        });

        target.mRecordAccount = Utils.findRequiredViewAsType(source, R.id.record_account, "field 'mRecordAccount'", LinearLayout.class);
        target.mRecordTicket = Utils.findRequiredViewAsType(source, R.id.record_ticket, "field 'mRecordTicket'", LinearLayout.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mSearchView'", ImageView.class);
        target.ll_ticket_header = Utils.findRequiredViewAsType(source, R.id.ll_ticket_header, "field 'll_ticket_header'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means bindings were already cleared, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mProxyName = null;
        target.mRecyclerView = null;
        target.mLlCustomer = null;
        target.mTvCustomer = null;
        target.mLlSaler = null;
        target.mStartBtn = null;
        target.mTransferBtn = null;
        target.mRenewalBtn = null;
        target.mPendTxt = null;
        target.mRremainingQuantity = null;
        target.mCheckBox = null;
        target.mRecordAccount = null;
        target.mRecordTicket = null;
        target.mSearchView = null;
        target.ll_ticket_header = null;

        ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
        // The listener was detached in the step just above, so the checkbox no longer calls into
        // the fragment once this reference is dropped.
        checkBoxView = null;

        // Clearing the target marks the binding as spent for the check at the top of unbind.
        this.target = null;
    }
}
