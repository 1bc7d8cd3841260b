/*
 * Attaches the sub-account form's views to SubAccountAddFragment. The constructor looks up each
 * required view by id and assigns it to its field, failing with the quoted description if it is
 * missing or of the wrong type. The remark view is found once and serves both as mRemarkEdt and as
 * the click target that calls onRemark through a debouncing listener. unbind releases the base
 * binding, clears every field and detaches that listener, so the fragment no longer holds its
 * views.
 */
package com.melverel.proxy.customer.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.view.RoundedImageView;
import com.melverel.proxy.main.fragment.AbsCallSystemContactsFragment_ViewBinding;

public class SubAccountAddFragment_ViewBinding<T extends SubAccountAddFragment> extends AbsCallSystemContactsFragment_ViewBinding<T> {
    /**
     * Kept only so unbind can remove the remark click listener.
     */
    private View remarkView;

    public SubAccountAddFragment_ViewBinding(final T target, View source) {
        super(target, source);

        target.userName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'userName'", EditText.class);
        target.numTransfer = Utils.findRequiredViewAsType(source, R.id.et_subsystem_quota_count, "field 'numTransfer'", EditText.class);
        target.userPhone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'userPhone'", EditText.class);
        target.userPassword = Utils.findRequiredViewAsType(source, R.id.et_user_password, "field 'userPassword'", EditText.class);
        target.userPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_user_password_confirm, "field 'userPasswordConfirm'", EditText.class);
        View view;
        // One lookup serves both the field and the onRemark click, so its description names both.
        view = Utils.findRequiredView(source, R.id.edt_remark, "field 'mRemarkEdt' and method 'onRemark'");
        target.mRemarkEdt = Utils.castView(view, R.id.edt_remark, "field 'mRemarkEdt'", EditText.class);
        remarkView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onRemark once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemark();
            }
        });
        target.mTvRoyaltyRatio = Utils.findRequiredViewAsType(source, R.id.tv_royalty_ratio, "field 'mTvRoyaltyRatio'", TextView.class);
        target.mRateReduce = Utils.findRequiredViewAsType(source, R.id.rate_reduce, "field 'mRateReduce'", RoundedImageView.class);
        target.mRateAdd = Utils.findRequiredViewAsType(source, R.id.rate_add, "field 'mRateAdd'", RoundedImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.userName = null;
        target.numTransfer = null;
        target.userPhone = null;
        target.userPassword = null;
        target.userPasswordConfirm = null;
        target.mRemarkEdt = null;
        target.mTvRoyaltyRatio = null;
        target.mRateReduce = null;
        target.mRateAdd = null;

        remarkView.setOnClickListener(null);
        remarkView = null;
    }
}
