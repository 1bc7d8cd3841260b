/*
 * Looks up the nine text and remark views and the renewal button of TransferOnlineRecordActivity
 * by id and assigns them to its fields. It also attaches debounced click listeners that call
 * Renewal and callPhoneNum on the target. Both clicked views are kept in fields so unbind can
 * remove their listeners after clearing the target's fields. A second unbind throws
 * IllegalStateException.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class TransferOnlineRecordActivity_ViewBinding<T extends TransferOnlineRecordActivity>
        implements Unbinder {
  protected T target;
  private View renewalView;
  private View callView;

  /**
   * target is final so the anonymous listeners can call it.
   */
  public TransferOnlineRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEtidShow =
            Utils.findRequiredViewAsType(source, R.id.record_etid_show, "field 'mEtidShow'",
                    TextView.class);
    target.mCityShow =
            Utils.findRequiredViewAsType(source, R.id.record_area_show, "field 'mCityShow'",
                    TextView.class);
    target.mIndustryShow =
            Utils.findRequiredViewAsType(source, R.id.record_industry_show, "field 'mIndustryShow'",
                    TextView.class);
    target.mServerTimeShow = Utils.findRequiredViewAsType(source, R.id.record_servertime_show,
            "field 'mServerTimeShow'", TextView.class);
    target.mRecordPhoneShow =
            Utils.findRequiredViewAsType(source, R.id.record_phone_show, "field 'mRecordPhoneShow'",
                    TextView.class);
    target.mAccountShow =
            Utils.findRequiredViewAsType(source, R.id.record_account_show, "field 'mAccountShow'",
                    TextView.class);
    target.mIdenShow =
            Utils.findRequiredViewAsType(source, R.id.record_iden_show, "field 'mIdenShow'",
                    TextView.class);
    target.mSellRecordShow =
            Utils.findRequiredViewAsType(source, R.id.record_sellrecord_show, "field 'mSellRecordShow'",
                    TextView.class);
    target.mRemarks =
            Utils.findRequiredViewAsType(source, R.id.record_remarks, "field 'mRemarks'",
                    EditText.class);
    // One local is reused for both clickable views; the fields renewalView and callView keep each
    // one for unbind.
    View view;
    // Looked up untyped first, because the same view gets both a listener and a Button field; the
    // message names both, so a missing id reports what depended on it.
    view = Utils.findRequiredView(source, R.id.record_renewal_show, "field 'mRenewal' and method 'Renewal'");
    target.mRenewal =
            Utils.castView(view, R.id.record_renewal_show, "field 'mRenewal'", Button.class);
    renewalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Renewal();
      }
    });
    // This view has only a click method and no field on the target, so it is never cast.
    view = Utils.findRequiredView(source, R.id.record_callmoble_show, "method 'callPhoneNum'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callPhoneNum();
      }
    });
  }

  /**
   * Clears the fields first, then the listeners, then the target.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtidShow = null;
    target.mCityShow = null;
    target.mIndustryShow = null;
    target.mServerTimeShow = null;
    target.mRecordPhoneShow = null;
    target.mAccountShow = null;
    target.mIdenShow = null;
    target.mSellRecordShow = null;
    target.mRemarks = null;
    target.mRenewal = null;

    // Removing the listeners drops their captured reference to the target, so the views no longer
    // reach the activity.
    renewalView.setOnClickListener(null);
    renewalView = null;
    callView.setOnClickListener(null);
    callView = null;

    this.target = null;
  }
}
