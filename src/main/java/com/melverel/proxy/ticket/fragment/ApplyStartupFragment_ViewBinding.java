/*
 * Connects ApplyStartupFragment's annotated fields to views found by id in the inflated layout. It
 * also attaches debounced click listeners that call gotoRemark, onChildClick and setIgnoreClick.
 * Each required lookup throws if its id is missing from the layout or has the wrong type. unbind
 * reverses everything: it sets the fields to null and removes the listeners, and it may run only
 * once per binding.
 */
package com.melverel.proxy.ticket.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class ApplyStartupFragment_ViewBinding<T extends ApplyStartupFragment> implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View remarkView;

  private View childAccountView;

  private View dismissView;

  public ApplyStartupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mNameEdt = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mNameEdt'", EditText.class);
    target.mUserIdEdt = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'mUserIdEdt'", EditText.class);
    // One view is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.edt_remark, "field 'mRemarkEdt' and method 'gotoRemark'");
    target.mRemarkEdt = Utils.castView(view, R.id.edt_remark, "field 'mRemarkEdt'", TextView.class);
    remarkView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRemark();
      }
    });
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn_startup, "field 'mButton'", Button.class);
    target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mCategoryTv'", TextView.class);
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocationTv'", TextView.class);
    target.mVerification = Utils.findRequiredViewAsType(source, R.id.tv_verification, "field 'mVerification'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_about_childaccount, "field 'mTvAboutChildaccount' and method 'onChildClick'");
    target.mTvAboutChildaccount = Utils.castView(view, R.id.tv_about_childaccount, "field 'mTvAboutChildaccount'", TextView.class);
    childAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildClick(p0);
      }
    });
    target.mApplyTime = Utils.findRequiredView(source, R.id.apply_out_time, "field 'mApplyTime'");
    target.mContactTime = Utils.findRequiredViewAsType(source, R.id.tv_contacttime, "field 'mContactTime'", TextView.class);
    target.mTransferCard = Utils.findRequiredViewAsType(source, R.id.tv_tranfercard, "field 'mTransferCard'", EditText.class);
    target.mNameEdt2 = Utils.findRequiredViewAsType(source, R.id.edt_name2, "field 'mNameEdt2'", EditText.class);
    target.ll_recommender = Utils.findRequiredViewAsType(source, R.id.ll_recommender, "field 'll_recommender'", LinearLayout.class);
    target.mRecomMender = Utils.findRequiredViewAsType(source, R.id.tv_recommender, "field 'mRecomMender'", TextView.class);
    // btn_dismiss has no field. It is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.btn_dismiss, "method 'setIgnoreClick'");
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIgnoreClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEdt = null;
    target.mUserIdEdt = null;
    target.mRemarkEdt = null;
    target.mButton = null;
    target.mCategoryTv = null;
    target.mLocationTv = null;
    target.mVerification = null;
    target.mTvAboutChildaccount = null;
    target.mApplyTime = null;
    target.mContactTime = null;
    target.mTransferCard = null;
    target.mNameEdt2 = null;
    target.ll_recommender = null;
    target.mRecomMender = null;

    // Listeners are removed so the views no longer call back into the fragment after unbinding.
    remarkView.setOnClickListener(null);
    remarkView = null;
    childAccountView.setOnClickListener(null);
    childAccountView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
