/*
 * Shows a record's details and a remarks box, and hands its views to TicketDetailPresenter through
 * the FormViews getters. onCreate reads "et_id" from the intent and asks the presenter to load
 * that record; the two click handlers open RemarkActivity or let the presenter place a call.
 */
package com.melverel.proxy.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.ticket.presenter.TicketDetailPresenter;
import com.melverel.proxy.ticket.view.FormViews;

/**
 * 在线转单 转单备注
 */
public class TransferOnlineRecordActivity extends BaseActivity implements FormViews {

  @BindView(R.id.record_etid_show)
  TextView mEtidShow;

  @BindView(R.id.record_area_show)
  TextView mCityShow;

  @BindView(R.id.record_industry_show)
  TextView mIndustryShow;

  @BindView(R.id.record_servertime_show)
  TextView mServerTimeShow;

  @BindView(R.id.record_phone_show)
  TextView mRecordPhoneShow;

  @BindView(R.id.record_account_show)
  TextView mAccountShow;

  @BindView(R.id.record_iden_show)
  TextView mIdenShow;

  @BindView(R.id.record_sellrecord_show)
  TextView mSellRecordShow;

  @BindView(R.id.record_remarks)
  EditText mRemarks;

  @BindView(R.id.record_renewal_show)
  Button mRenewal;

  private TicketDetailPresenter presenter;


  private String etId;

  @Override protected int getLayoutId() {
    return R.layout.transfer_online_ticket_record_activity;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The activity serves as both the context and the FormViews passed to the presenter.
    presenter = new TicketDetailPresenter(this, this);
    etId = getIntent().getStringExtra("et_id");
    // etId is null when the intent has no "et_id" extra, and it is passed on as it is.
    presenter.requestAction(etId);
  }

  /**
   * The presenter fills whichever view each getter returns, so changing a return moves that data
   * to another row of the layout.
   */
  @Override public TextView getCategoryView() {
    return mEtidShow;
  }

  @Override public TextView getContactTimeView() {
    return mCityShow;
  }


  @Override public TextView getRemarkView() {
    return mIndustryShow;
  }

  @Override public TextView getRecommenderView() {
    return mServerTimeShow;
  }

  @Override public TextView getVerificationView() {
    return mRecordPhoneShow;
  }

  @Override public TextView getStartupNameView() {
    return mAccountShow;
  }

  @Override public TextView getAccountView() {
    return mIdenShow;
  }

  @Override public TextView getLocationView() {
    return mSellRecordShow;
  }

  /**
   * The remarks EditText is the only editable view given to the presenter.
   */
  @Override public EditText getAccountEditView() {
    return mRemarks;
  }

  /**
   * Opens RemarkActivity without extras, so nothing from this record goes with it.
   */
  @OnClick(R.id.record_renewal_show) void Renewal() {
    openRemarkActivity(this);
  }

  @OnClick(R.id.record_callmoble_show) void callPhoneNum() {
    presenter.callCustomer();
  }

  /**
   * Static and takes any Context; a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
   * to start it.
   */
  public static void openRemarkActivity(Context context){
    Intent intent = new Intent(context, RemarkActivity.class);
    context.startActivity(intent);
  }
}
