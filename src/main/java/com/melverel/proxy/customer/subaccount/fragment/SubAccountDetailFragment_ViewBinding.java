/*
 * Binds SubAccountDetailFragment's view fields to the views under a given root. The constructor
 * lets the superclass bind its own fields, then looks up each id and assigns it to the matching
 * field, and unbind clears those same fields. Every lookup is required, so a layout missing any of
 * these ids fails at bind time instead of leaving a null field. The class passed with each typed
 * lookup has to match the field's declared type.
 */
package com.melverel.proxy.customer.subaccount.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.view.RoundedImageView;
import com.melverel.proxy.main.fragment.AbsCallSystemContactsFragment_ViewBinding;
import com.melverel.proxy.view.DeletableEditText;
import com.melverel.proxy.view.RoundedButton;

public class SubAccountDetailFragment_ViewBinding<T extends SubAccountDetailFragment> extends AbsCallSystemContactsFragment_ViewBinding<T>{

    public SubAccountDetailFragment_ViewBinding(T target, View source) {
        // The superclass binds its fields first, including the ones the fragment inherits.
        super(target, source);

        // findRequiredViewAsType throws with the quoted field description if the id is missing or
        // the view is not of the given class.
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.tv_subsystem_name, "field 'mEtName'", DeletableEditText.class);
        target.mTvRenewal = Utils.findRequiredViewAsType(source, R.id.tv_renewal, "field 'mTvRenewal'", TextView.class);
        target.mTvRoyaltyRatio = Utils.findRequiredViewAsType(source, R.id.tv_royalty_ratio, "field 'mTvRoyaltyRatio'", TextView.class);
        target.mTvMarchCard = Utils.findRequiredViewAsType(source, R.id.tv_march_card, "field 'mTvMarchCard'", TextView.class);
        target.mBtnStatistics = Utils.findRequiredViewAsType(source, R.id.btn_statistics, "field 'mBtnStatistics'", RoundedButton.class);
        target.mEtPswReset = Utils.findRequiredViewAsType(source, R.id.et_psw_reset, "field 'mEtPswReset'", DeletableEditText.class);
        target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
        target.mTvRemarkDetail = Utils.findRequiredViewAsType(source, R.id.tv_remark_detail, "field 'mTvRemarkDetail'", TextView.class);
        target.mYunCard = Utils.findRequiredViewAsType(source, R.id.label_cloud, "field 'mYunCard'", TextView.class);
        target.mEditTextPhone = Utils.findRequiredViewAsType(source, R.id.subsystem_phone, "field 'mEditTextPhone'", EditText.class);
        target.mRateReduce = Utils.findRequiredViewAsType(source, R.id.rate_reduce, "field 'mRateReduce'", ImageView.class);
        target.mRateAdd = Utils.findRequiredViewAsType(source, R.id.rate_add, "field 'mRateAdd'", RoundedImageView.class);
        // Plain View fields need no cast, so findRequiredView is enough for them.
        target.mBottomEditLayout = Utils.findRequiredView(source, R.id.ll_edit_bottom_layout, "field 'mBottomEditLayout'");
        target.mSubAccountNameLayout = Utils.findRequiredView(source, R.id.subaccount_name_layout, "field 'mSubAccountNameLayout'");
        target.mYunCardLayout = Utils.findRequiredView(source, R.id.rl_label_cloud, "field 'mYunCardLayout'");
        target.mSubSystemMachcard = Utils.findRequiredView(source, R.id.rl_subsystem_machcard, "field 'mSubSystemMachcard'");
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind so that the fields below can still be cleared
        // through it.
        SubAccountDetailFragment target = this.target;
        super.unbind();


        // Clearing every field bound above drops the references to the old view hierarchy once the
        // view is gone.
        target.mEtName = null;
        target.mTvRenewal = null;
        target.mTvRoyaltyRatio = null;
        target.mTvMarchCard = null;
        target.mBtnStatistics = null;
        target.mEtPswReset = null;
        target.mTvRemark = null;
        target.mTvRemarkDetail = null;
        target.mYunCard = null;
        target.mEditTextPhone = null;
        target.mRateReduce = null;
        target.mRateAdd = null;
        target.mBottomEditLayout = null;
        target.mSubAccountNameLayout = null;
        target.mYunCardLayout = null;
        target.mSubSystemMachcard = null;
    }
}
