/*
 * Shows the read-only detail of one ticket operation fetched by its id. onCreate restores the id
 * and the account name and phone from the saved state or the intent. It then relabels the layout,
 * shows the loading view and asks TicketOperationPresenter for the detail with "1" as the second
 * argument. The presenter answers through the SubmitView methods onResult, onError and finishView.
 * Each empty field shows the not_records string.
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
import com.melverel.proxy.ticket.model.TicketDetailResponse;
import com.melverel.proxy.ticket.presenter.TicketOperationCallback;
import com.melverel.proxy.ticket.presenter.TicketOperationPresenter;
import com.melverel.proxy.ticket.view.SubmitView;
import com.melverel.proxy.util.helper.ToastUtils;

public class MachCardRecordActivity extends TicketBaseActivity implements SubmitView {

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

    @BindView(R.id.op_nums)
    TextView op_nums;
    @BindView(R.id.op_account_layout)
    LinearLayout op_account_layout;
    @BindView(R.id.remark_layout)
    LinearLayout remark_layout;

    @BindView(R.id.loading_view)
    View loadingView;

    /**
     * Typed as TicketOperationCallback but built as a TicketOperationPresenter that reports back
     * to this view.
     */
    private TicketOperationCallback presenter;

    /**
     * The same keys serve the launch bundle and the saved state, so restoreArguments reads both
     * the same way.
     */
    private static String EXTRA_DETAIL_ID = "detail_id";
    private static String EXTRA_ACCOUNT_NAME = "account_name";
    private static String EXTRA_ACCOUNT_PHONE = "account_phone";

    private String detailId;
    /**
     * The account name and phone come only from the launch; onResult shows them together in
     * mToUserShow.
     */
    private String accountName;
    private String accountPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.transfer_ticket_record_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the presenter call, which needs detailId.
        restoreArguments(savedInstanceState);

        initViews();

        presenter = new TicketOperationPresenter(this);
        showLoading();
        // showLoading runs first so that onResult can hide the loading view.
        presenter.onResult(detailId, "1");

        // The remark row is hidden, so the remark text set in onResult is never seen.
        remark_layout.setVisibility(View.GONE);
    }

    /**
     * Packs all three values into one bundle under the keys restoreArguments reads.
     */
    public static void start(Context context, String detailId, String accountName, String accountPhone) {
        Intent intent = new Intent(context, MachCardRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DETAIL_ID, detailId);
        bundle.putString(EXTRA_ACCOUNT_NAME, accountName);
        bundle.putString(EXTRA_ACCOUNT_PHONE, accountPhone);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the values across recreation, so the activity does not depend on the intent again.
        outState.putString(EXTRA_DETAIL_ID, detailId);
        outState.putString(EXTRA_ACCOUNT_NAME, accountName);
        outState.putString(EXTRA_ACCOUNT_PHONE, accountPhone);
    }

    private void restoreArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // start always sets an extras bundle, and these reads rely on it.
            detailId = getIntent().getExtras().getString(EXTRA_DETAIL_ID);
            accountName = getIntent().getExtras().getString(EXTRA_ACCOUNT_NAME);
            accountPhone = getIntent().getExtras().getString(EXTRA_ACCOUNT_PHONE);
        } else {
            detailId = savedInstanceState.getString(EXTRA_DETAIL_ID);
            accountName = savedInstanceState.getString(EXTRA_ACCOUNT_NAME);
            accountPhone = savedInstanceState.getString(EXTRA_ACCOUNT_PHONE);
        }
    }

    private void initViews() {
        // Relabels the count row and hides the operator account row of this layout.
        op_nums.setText("配卡数量");
        op_account_layout.setVisibility(View.GONE);
    }

    @Override
    public void onResult(TicketDetailResponse model) {
        // A null model leaves the loading view showing.
        if (model != null) {
            hideLoading();

            mOpAccountShow.setText(textOrDefault(model.getProxyNote()));
            mOpTimeShow.setText(textOrDefault(model.getTimeStr()));
            // A null name or phone prints as "null", because Java string concatenation renders
            // null references that way.
            mToUserShow.setText(accountName + "(" + accountPhone + ")");
            mOpNumberShow.setText(textOrDefault(model.getNums()));
            mOpRemarkShow.setText(textOrDefault(model.getRemark()));
            mOpDevice_show.setText(textOrDefault(model.getAgent()));
            mClientVersionShow.setText(textOrDefault(model.getClient()));
            mDeviceSerial_show.setText(textOrDefault(model.getAgentNo()));
            mOpNetworkShow.setText(textOrDefault(model.getNetwork()));
            mOpIpAddrShow.setText(textOrDefault(model.getIp()));
            mOpLocationShow.setText(textOrDefault(model.getMapAddr()));

            // Hands the map point and address to the base class's showLocation.
            showLocation(model.getMapPoint(), model.getMapAddr());
        }
    }

    /**
     * Null or "" gives the not_records resource text; "12" stays "12".
     */
    private String textOrDefault(String s) {
        return TextUtils.isEmpty(s) ? getResources().getString(R.string.not_records) : s;
    }

    /**
     * Gives the presenter this screen as its host activity.
     */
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

        // Messages that start with "End" are not shown, and a null message shows nothing; the
        // loading view is hidden in every case.
        if (e.getMessage() != null && !e.getMessage().startsWith("End")) {
            ToastUtils.showText(MachCardRecordActivity.this, e.getMessage());
        }
    }

    /**
     * Toggles the same view that finishView and onError hide.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
