/*
 * Connects a startup form's views to its fragment's fields and routes four clickable views back to
 * fragment methods, on top of whatever the parent binding sets up. The constructor looks up each
 * view by id in the inflated source tree, casts it and stores it on the target. Clickable views
 * are also kept in private fields so unbind() can detach their listeners. unbind() runs the
 * parent's unbind first, then nulls this class's fields and removes the listeners, so the fragment
 * holds no references into the released layout.
 */
package com.melverel.proxy.ticket.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.main.fragment.AbsCallSystemContactsFragment_ViewBinding;
import com.melverel.proxy.view.DeletableEditText;
import com.melverel.proxy.view.QuickCardClearEditText;
import com.melverel.proxy.view.SwitchButton.SwitchButton;

public class StartupFragment_ViewBinding<T extends StartupFragment> extends AbsCallSystemContactsFragment_ViewBinding<T> {
    /**
     * Clickable views are kept here only so unbind() can remove the listeners attached in the
     * constructor. The other bound views get no listener and so need no such field.
     */
    private View llRemarkView;
    private View remarkView;
    private View categoryView;
    private View locationView;

    public StartupFragment_ViewBinding(final T target, View source) {
        // The parent binding runs before this constructor adds the startup form's own bindings.
        super(target, source);

        // Each required lookup throws if the layout lacks the id or the view is of another type.
        // The quoted description names the field in that error.
        target.mNameEdt = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mNameEdt'", DeletableEditText.class);
        target.mUserIdEdt = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'mUserIdEdt'", EditText.class);
        target.mUserIdConfirmEdt = Utils.findRequiredViewAsType(source, R.id.edt_account_confirm, "field 'mUserIdConfirmEdt'", EditText.class);
        // One lookup serves both the field and the click handler. The same view is cast for the
        // field and kept as remarkView for unbinding.
        View view = Utils.findRequiredView(source, R.id.edt_remark, "field 'mRemarkEdt' and method 'gotoRemark'");
        target.mRemarkEdt = Utils.castView(view, R.id.edt_remark, "field 'mRemarkEdt'", TextView.class);
        remarkView = view;
        // The listener is debounced, so a tap arriving before an earlier one has been handled is
        // dropped and gotoRemark is not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRemark();
            }
        });
        target.mButton = Utils.findRequiredViewAsType(source, R.id.btn_startup, "field 'mButton'", Button.class);
        // Category and location both route to the same target.onClick and pass the tapped view, so
        // onClick must tell them apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.tv_category, "field 'mCategoryTv' and method 'onClick'");
        target.mCategoryTv = Utils.castView(view, R.id.tv_category, "field 'mCategoryTv'", TextView.class);
        categoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'mLocationTv' and method 'onClick'");
        target.mLocationTv = Utils.castView(view, R.id.tv_location, "field 'mLocationTv'", TextView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mVerification = Utils.findRequiredViewAsType(source, R.id.tv_verification, "field 'mVerification'", TextView.class);
        target.mBtnProbationary = Utils.findRequiredViewAsType(source, R.id.tv_probationary, "field 'mBtnProbationary'", SwitchButton.class);
        target.mLLProbationary = Utils.findRequiredViewAsType(source, R.id.ll_probationary, "field 'mLLProbationary'", LinearLayout.class);
        target.mProbationary = Utils.findRequiredViewAsType(source, R.id.probationary_text, "field 'mProbationary'", TextView.class);
        target.mTransferCard = Utils.findRequiredViewAsType(source, R.id.tv_tranfercard, "field 'mTransferCard'", QuickCardClearEditText.class);
        target.mLlAccountConfirm = Utils.findRequiredViewAsType(source, R.id.ll_account_confirm, "field 'mLlAccountConfirm'", LinearLayout.class);
        target.mLName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mLName'", TextView.class);
        target.ll_tranfercard = Utils.findRequiredViewAsType(source, R.id.ll_tranfercard, "field 'll_tranfercard'", LinearLayout.class);
        // The remark row has a click binding but no field. Tapping either the row or the remark
        // text leads to gotoRemark.
        view = Utils.findRequiredView(source, R.id.ll_remark, "method 'gotoRemark'");
        llRemarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoRemark();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(), so the fields below stay
        // reachable even if the parent clears its own reference.
        StartupFragment target = (StartupFragment) this.target;

        super.unbind();

        target.mNameEdt = null;
        target.mUserIdEdt = null;
        target.mUserIdConfirmEdt = null;
        target.mRemarkEdt = null;
        target.mButton = null;
        target.mCategoryTv = null;
        target.mLocationTv = null;
        target.mVerification = null;
        target.mBtnProbationary = null;
        target.mLLProbationary = null;
        target.mProbationary = null;
        target.mTransferCard = null;
        target.mLlAccountConfirm = null;
        target.mLName = null;
        target.ll_tranfercard = null;

        // Listeners are removed before the references are dropped. Otherwise the views would keep
        // holding handlers that point at the fragment.
        remarkView.setOnClickListener(null);
        remarkView = null;
        categoryView.setOnClickListener(null);
        categoryView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        llRemarkView.setOnClickListener(null);
        llRemarkView = null;
    }
}
