/*
 * Shows the details of one ticket record, fetched by its detail id and optional line id. onCreate
 * restores those ids from the saved state or the launching Intent, hides the recipient row, and
 * asks TicketCallPresenter for the record; the presenter answers through the LoadView methods.
 * onResult fills the text fields and the map location. onError hides the loading view and may show
 * the message, and finishView hides it when nothing was requested. The ids are written back in
 * onSaveInstanceState so a recreated activity asks for the same record.
 */
package com.melverel.proxy.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.ticket.model.TicketDetail;
import com.melverel.proxy.ticket.presenter.TicketCallPresenter;
import com.melverel.proxy.ticket.presenter.TicketCallback;
import com.melverel.proxy.ticket.view.LoadView;
import com.melverel.proxy.util.StringUtils;
import com.melverel.proxy.util.helper.ToastUtils;

public class RenawalRecordActivity extends TicketBaseActivity implements LoadView {
  /**
   * Bundle keys shared by start, readArguments and onSaveInstanceState; all three must use the
   * same strings or the restored values come back null.
   */
  private static String detailIdKey = "detail_id";
  private static String lineIdKey = "line_id";
  private static String accountNameKey = "account_name";
  private static String accountPhoneKey = "account_phone";
  @BindView(R.id.op_account_show)
  TextView mOpAccountShow;

  @BindView(R.id.op_time_show)
  TextView mOpTimeShow;

  @BindView(R.id.to_user_show)
  TextView mToUserShow;

  @BindView(R.id.op_nums_show)
  TextView mOpNumberShow;

  @BindView(R.id.op_remark_show)
  TextView mOpRemarkShow;

  @BindView(R.id.op_device_show)
  TextView mOpDevice_show;

  @BindView(R.id.client_version_show)
  TextView mClientVersionShow;

  @BindView(R.id.device_serial_show)
  TextView mDeviceSerial_show;

  @BindView(R.id.op_network_show)
  TextView mOpNetworkShow;

  @BindView(R.id.op_ipaddr_show)
  TextView mOpIpAddrShow;

  @BindView(R.id.op_location_show)
  TextView mOpLocationShow;

  @BindView(R.id.loading_view)
  View loadingView;

  @BindView(R.id.op_nums)
  TextView op_nums;

  @BindView(R.id.op_account)
  TextView op_account;

  @BindView(R.id.to_user)
  TextView to_user;

  @BindView(R.id.op_account_layout)
  LinearLayout op_account_layout;

  @BindView(R.id.remark_layout)
  LinearLayout remark_layout;

  @BindView(R.id.to_who_layout)
  LinearLayout to_who_layout;

  private TicketCallback presenter;
  private String detailId;
  private String accountName;
  private String accountPhone;
  /**
   * Empty rather than null when not supplied, since both read paths default it to "".
   */
  private String lineId = "";

  @Override
  protected int getLayoutId() {
    return R.layout.renawal_record_activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before the request below, which uses the ids it sets.
    readArguments(savedInstanceState);
    // The recipient row is hidden for every record shown here.
    hideToWhoLayout();
    presenter = new TicketCallPresenter(this);

    // Without a detail id no request is made and the loading view is not shown.
    if (!TextUtils.isEmpty(detailId)) {
      showLoading();
      presenter.onResult(detailId, lineId);
    }
  }

  /**
   * The account name and phone keys are never put here, so on a fresh start through this method
   * those fields are null.
   */
  public static void start(Context context, String detailId, String lineId) {
    Intent intent = new Intent(context, RenawalRecordActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(detailIdKey, detailId);
    bundle.putString(lineIdKey, lineId);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(detailIdKey, detailId);
    outState.putString(accountNameKey, accountName);
    outState.putString(accountPhoneKey, accountPhone);
    outState.putString(lineIdKey, lineId);
  }

  private void readArguments(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      // Assumes the Intent has extras, which start always provides.
      detailId = getIntent().getExtras().getString(detailIdKey);
      accountName = getIntent().getExtras().getString(accountNameKey);
      accountPhone = getIntent().getExtras().getString(accountPhoneKey);
      lineId = getIntent().getExtras().getString(lineIdKey, "");
    } else {
      detailId = savedInstanceState.getString(detailIdKey);
      accountName = savedInstanceState.getString(accountNameKey);
      accountPhone = savedInstanceState.getString(accountPhoneKey);
      lineId = savedInstanceState.getString(lineIdKey, "");
    }
  }

  private void hideToWhoLayout() {
    to_who_layout.setVisibility(View.GONE);
  }

  @Override
  public void onResult(TicketDetail order) {
    if (order != null) {
      hideLoading();
      // The same num value fills both the duration and the count: "3" shows as "3年" and as "3张".
      // An empty num shows the not-recorded text in both.
      mToUserShow.setText(!TextUtils.isEmpty(order.getNum()) ? order.getNum() + "年" : getResources().getText(R.string.not_records));
      mOpNumberShow.setText(!TextUtils.isEmpty(order.getNum()) ? order.getNum() + "张" : getResources().getText(R.string.not_records));

      StringUtils.setText(mOpAccountShow, order.getProxy());
      StringUtils.setText(mOpTimeShow, order.getTimeLabel());
      // The remark field shows the service time.
      StringUtils.setText(mOpRemarkShow, order.getServiceTime());
      StringUtils.setText(mOpDevice_show, order.getAgent());
      StringUtils.setText(mClientVersionShow, order.getClient());
      StringUtils.setText(mDeviceSerial_show, order.getAgentNo());
      StringUtils.setText(mOpNetworkShow, order.getNetwork());
      StringUtils.setText(mOpIpAddrShow, order.getIp());
      StringUtils.setText(mOpLocationShow, order.getMapAddr());

      // Passes both the map point and its address to the inherited location display.
      showLocation(order.getMapPoint(), order.getMapAddr());
    }
  }

  @Override
  public AppCompatActivity getActivity() {
    return this;
  }

  @Override
  public void finishView() {
    // Without network nothing is requested: the loading view goes.
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onError(Exception e) {
    loadingView.setVisibility(View.GONE);
    // Messages starting with "End", and exceptions without a message, are not shown to the user.
    if (e.getMessage() != null && !e.getMessage().startsWith("End")) {
      ToastUtils.showText(this, e.getMessage());
    }
  }

  public void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
  }

  public void hideLoading() {
    loadingView.setVisibility(View.GONE);
  }

}
