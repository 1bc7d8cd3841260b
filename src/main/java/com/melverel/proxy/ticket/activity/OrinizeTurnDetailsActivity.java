/*
 * Shows one ticket detail record fetched by id through TicketCallPresenter, including a recipient
 * photo loaded with Glide. onCreate restores the arguments, hides the to_user and remark rows,
 * shows the to_who row and the loading view, then calls presenter.onMessage. Results come back
 * through the LoadView methods onResult, onError and finishView. Each empty text falls back to the
 * not_records string.
 */
package com.melverel.proxy.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melverel.proxy.R;
import com.melverel.proxy.ticket.model.TicketDetail;
import com.melverel.proxy.ticket.presenter.TicketCallPresenter;
import com.melverel.proxy.ticket.presenter.TicketCallback;
import com.melverel.proxy.ticket.view.LoadView;
import com.melverel.proxy.util.helper.ToastUtils;

public class OrinizeTurnDetailsActivity extends TicketBaseActivity implements LoadView {

    /**
     * The to_who row holds a photo, a name and one more text; initViews makes it visible.
     */
    @BindView(R.id.to_who_photo)
    ImageView to_who_photo;
    @BindView(R.id.to_who_name_show)
    TextView to_who_name_show;
    @BindView(R.id.to_who_show)
    TextView to_who_show;
    @BindView(R.id.to_who_layout)
    LinearLayout to_who_layout;

    @BindView(R.id.op_account_show)
    TextView mOpAccountShow;
    @BindView(R.id.to_user)
    TextView to_user;
    @BindView(R.id.to_user_show)
    TextView mToUserShow;
    @BindView(R.id.to_user_layout)
    LinearLayout to_user_layout;

    @BindView(R.id.op_time_show)
    TextView mOpTimeShow;
    @BindView(R.id.op_account)
    TextView op_account;
    @BindView(R.id.op_account_layout)
    LinearLayout op_account_layout;

    @BindView(R.id.op_nums_show)
    TextView mOpNumberShow;
    @BindView(R.id.op_nums)
    TextView op_nums;
    @BindView(R.id.op_nums_layout)
    LinearLayout op_nums_layout;

    @BindView(R.id.op_remark_show)
    TextView mOpRemarkShow;
    @BindView(R.id.remark_layout)
    LinearLayout remark_layout;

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

    /**
     * Typed as TicketCallback but built as a TicketCallPresenter that reports back to this view.
     */
    private TicketCallback presenter;

    /**
     * The same keys serve the launch bundle and the saved state.
     */
    private static String EXTRA_DETAIL_ID = "detail_id";
    private static String EXTRA_ACCOUNT_NAME = "account_name";
    private static String EXTRA_ACCOUNT_PHONE = "account_phone";

    private String detailId;
    /**
     * start puts only the detail id, so after a fresh launch these two read as null; they are
     * carried through saved state alongside the id.
     */
    private String accountName;
    private String accountPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.renawal_record_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restoreArguments(savedInstanceState);

        initViews();

        presenter = new TicketCallPresenter(this);
        showLoading();
        // showLoading runs first so that onResult can hide the loading view.
        presenter.onMessage(detailId);
    }

    /**
     * Only the detail id is packed into the bundle.
     */
    public static void start(Context context, String detailId) {
        Intent intent = new Intent(context, OrinizeTurnDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DETAIL_ID, detailId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the values across recreation, so the activity does not read the intent again.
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

    /**
     * The remark row stays hidden, so the note text set in onResult is not seen.
     */
    private void initViews() {
        to_user_layout.setVisibility(View.GONE);
        remark_layout.setVisibility(View.GONE);

        to_who_layout.setVisibility(View.VISIBLE);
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

        // Messages that start with "End" are not shown, and a null message shows nothing; the
        // loading view is hidden in every case.
        if (e.getMessage() != null && !e.getMessage().startsWith("End")) {
            ToastUtils.showText(OrinizeTurnDetailsActivity.this, e.getMessage());
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResult(TicketDetail model) {
        // A null model leaves the loading view showing.
        if (model != null) {
            hideLoading();

            setTextOrDefault(mOpAccountShow, model.getProxy());
            setTextOrDefault(mOpTimeShow, model.getTimeLabel());
            setTextOrDefault(to_who_name_show, model.getToUser());
            setTextOrDefault(to_who_show, model.getYunUser());
            setTextOrDefault(mOpNumberShow, model.getNum());
            setTextOrDefault(mOpRemarkShow, model.getNote());
            setTextOrDefault(mOpDevice_show, model.getAgent());
            setTextOrDefault(mClientVersionShow, model.getClient());
            setTextOrDefault(mDeviceSerial_show, model.getAgentNo());
            setTextOrDefault(mOpNetworkShow, model.getNetwork());
            setTextOrDefault(mOpIpAddrShow, model.getIp());
            setTextOrDefault(mOpLocationShow, model.getMapAddr());
            // A null or empty image path shows the placeholder image.
            loadPhoto(to_who_photo, model.getImg());

            // Hands the map point and address to the base class's showLocation.
            showLocation(model.getMapPoint(), model.getMapAddr());
        }
    }

    /**
     * Null or "" gives the not_records resource text; any other string is shown as is.
     */
    private void setTextOrDefault(TextView tv, String s) {
        tv.setText(TextUtils.isEmpty(s) ? getResources().getString(R.string.not_records) : s);
    }

    /**
     * The placeholder shows until the image loads. The signature is keyed on the path, with null
     * mapped to "", so each path gets its own cache entry. DiskCacheStrategy.ALL stores both the
     * source and the cropped result.
     */
    private void loadPhoto(ImageView iv, String path) {
        Glide.with(this)
                .load(path)
                .placeholder(R.mipmap.ic_handle_id_card)
                .centerCrop()
                .signature(new com.bumptech.glide.signature.StringSignature(path == null ? "" : path))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }
}
