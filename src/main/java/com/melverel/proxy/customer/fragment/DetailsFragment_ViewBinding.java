/*
 * Connects DetailsFragment's view fields to views in the inflated layout by id, and routes clicks
 * on seven views to the fragment's onClick. The constructor finds each view in the source view,
 * casts those the fragment keeps as fields, and attaches a debouncing listener to the click
 * targets. Click targets are also kept here so unbind can detach their listeners. unbind clears
 * every fragment field and listener and then drops the target, so a second call throws.
 */
package com.melverel.proxy.customer.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

/**
 * The seven View fields exist only so that unbind can remove the click listeners they were given.
 */
public class DetailsFragment_ViewBinding<T extends DetailsFragment> implements Unbinder {
    protected T target;

    private View viewLocation;
    private View viewCategory;
    private View viewRemark;
    private View viewRenewal;
    private View viewVerification;
    private View viewPhone;
    private View viewRemarkLayout;

    @UiThread
    public DetailsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_et_name, "field 'mNameTv'", TextView.class);
        // A view that is both a field and a click target is found once, cast for the field, then
        // given the listener. Its description names both uses for the error message.
        viewLocation = Utils.findRequiredView(source, R.id.tv_et_location, "field 'mLocationTv' and method 'onClick'");
        target.mLocationTv = Utils.castView(viewLocation, R.id.tv_et_location, "field 'mLocationTv'", TextView.class);
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so rapid repeated taps reach onClick only once.
        viewLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewCategory = Utils.findRequiredView(source, R.id.tv_et_category, "field 'mCategoryTv' and method 'onClick'");
        target.mCategoryTv = Utils.castView(viewCategory, R.id.tv_et_category, "field 'mCategoryTv'", TextView.class);
        viewCategory.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mExpireTv = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'mExpireTv'", TextView.class);
        target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.tv_115_id, "field 'mUserIdTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mPhoneTv'", TextView.class);

        viewRemark = Utils.findRequiredView(source, R.id.tv_remark, "field 'mRemarkTv' and method 'onClick'");
        target.mRemarkTv = Utils.castView(viewRemark, R.id.tv_remark, "field 'mRemarkTv'", EditText.class);
        viewRemark.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // mSellLayout and mWaitButtonLayout are declared as plain View in the fragment, so no cast
        // is needed.
        target.mSellLayout = Utils.findRequiredView(source, R.id.tv_sell_details, "field 'mSellLayout'");
        target.mSellMoney = Utils.findRequiredViewAsType(source, R.id.detail_money, "field 'mSellMoney'", TextView.class);
        target.mSellYunCard = Utils.findRequiredViewAsType(source, R.id.detail_yun_card, "field 'mSellYunCard'", TextView.class);
        target.mYunCard = Utils.findRequiredViewAsType(source, R.id.label_cloud_details, "field 'mYunCard'", TextView.class);
        viewVerification = Utils.findRequiredView(source, R.id.tv_verification, "field 'mVerification' and method 'onClick'");
        target.mVerification = Utils.castView(viewVerification, R.id.tv_verification, "field 'mVerification'", TextView.class);
        viewVerification.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewRemarkLayout = Utils.findRequiredView(source, R.id.ll_remark, "field 'll_remark' and method 'onClick'");
        target.ll_remark = Utils.castView(viewRemarkLayout, R.id.ll_remark, "field 'll_remark'", LinearLayout.class);
        viewRemarkLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);

        target.mWaitButtonLayout = Utils.findRequiredView(source, R.id.btn_wait_process, "field 'mWaitButtonLayout'");
        target.mBtnStop = Utils.findRequiredViewAsType(source, R.id.btn_stop, "field 'mBtnStop'", Button.class);
        target.mBtnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
        target.mHadStopButton = Utils.findRequiredViewAsType(source, R.id.btn_had_stop, "field 'mHadStopButton'", Button.class);
        // image_phone and tv_renewal have no field in the fragment. They are looked up only to
        // attach the click listener.
        viewPhone = Utils.findRequiredView(source, R.id.image_phone, "method 'onClick'");
        viewPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        viewRenewal = Utils.findRequiredView(source, R.id.tv_renewal, "method 'onClick'");
        viewRenewal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * The null check makes a second call throw instead of working on bindings that were already
     * cleared.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the fragment's view references, so the fragment no longer points at views once
        // the binding is released.
        target.mNameTv = null;
        target.mLocationTv = null;
        target.mCategoryTv = null;
        target.mExpireTv = null;
        target.mUserIdTv = null;
        target.mPhoneTv = null;
        target.mRemarkTv = null;
        target.mSellLayout = null;
        target.mSellMoney = null;
        target.mSellYunCard = null;
        target.mYunCard = null;
        target.mVerification = null;
        target.ll_remark = null;
        target.mScrollView = null;
        target.mWaitButtonLayout = null;
        target.mBtnStop = null;
        target.mBtnUpdate = null;
        target.mHadStopButton = null;

        // Each listener captured the target, so removing it stops these views from holding the
        // fragment.
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewCategory.setOnClickListener(null);
        viewCategory = null;
        viewRemark.setOnClickListener(null);
        viewRemark = null;
        viewVerification.setOnClickListener(null);
        viewVerification = null;
        viewRemarkLayout.setOnClickListener(null);
        viewRemarkLayout = null;
        viewPhone.setOnClickListener(null);
        viewPhone = null;
        viewRenewal.setOnClickListener(null);
        viewRenewal = null;

        // Clearing target last marks the binding as released for the check at the top of unbind.
        this.target = null;
    }
}
