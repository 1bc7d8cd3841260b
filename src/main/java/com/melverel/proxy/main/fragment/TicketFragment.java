/*
 * Shows the account dashboard. It shows the company and user name, a status text, the remaining
 * coupon count, four figures in a four-column grid and a customer summary. Buttons and rows open
 * other screens through debounced clicks. A checkbox masks or reveals the money values, and its
 * choice is saved in AppPreferences. initIncomeAdapter creates the presenter, which passes itself
 * back through setPresenter. Data is then requested at creation, on resume, on refresh() and on an
 * enabled StatusEvent. Each result arrives in showState and is drawn by renderInfo. The event-bus
 * registration made in initCheckBox is undone, along with presenter release, in onDestroy.
 */
package com.melverel.proxy.main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.activity.CustomerSearchActivity;
import com.melverel.proxy.customer.activity.RenewalActivity;
import com.melverel.proxy.customer.activity.TransferActivity;
import com.melverel.proxy.main.control.contract.ProxyStateContract;
import com.melverel.proxy.main.control.contract.ProxyStatePresenter;
import com.melverel.proxy.main.event.StatusEvent;
import com.melverel.proxy.main.model.BusinessModel;
import com.melverel.proxy.main.provider.BusinessProviderImpl;
import com.melverel.proxy.setting.activity.SalesHelpH5Activity;
import com.melverel.proxy.ticket.activity.StartupActivity;
import com.melverel.proxy.ticket.activity.TicketRecordActivity;
import com.melverel.proxy.ticket.adapter.IncomeAdapter;
import com.melverel.proxy.ticket.event.PositionEvent;
import com.melverel.proxy.ticket.model.IncomeModel;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;

import java.util.ArrayList;
import java.util.List;

public class TicketFragment extends BaseFragment implements ProxyStateContract.View2 {
    @BindView(R.id.ll_ticket_header)
    LinearLayout ll_ticket_header;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.tv_proxy_name)
    TextView mProxyName;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_customer)
    View mLlCustomer;
    @BindView(R.id.tv_customer)
    TextView mTvCustomer;
    @BindView(R.id.ll_saler)
    View mLlSaler;
    @BindView(R.id.btn_startup)
    TextView mStartBtn;
    @BindView(R.id.btn_transfer)
    TextView mTransferBtn;
    @BindView(R.id.btn_renewal)
    TextView mRenewalBtn;

    @BindView(R.id.tv_pend)
    TextView mPendTxt;
    @BindView(R.id.tv_remaining_quantity)
    TextView mRremainingQuantity;

    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.record_account)
    LinearLayout mRecordAccount;
    @BindView(R.id.record_ticket)
    LinearLayout mRecordTicket;
    @BindView(R.id.iv_search)
    ImageView mSearchView;
    /**
     * status holds the status text from the last successful result, and remaining holds its coupon
     * count as text. Both are shown only while moneyVisible is set. status is also compared with
     * the in-development text to lock the settlement entry.
     */
    private String status;
    private String remaining;
    private boolean moneyVisible = true;
    /**
     * True until the first successful result. That first coupon count is posted as a
     * PositionEvent, and later ones are stored on the application.
     */
    private boolean firstLoad;

    private IncomeAdapter incomeAdapter;
    private ProxyStateContract.Presenter presenter;



    /**
     * This can also fire from setChecked in initCheckBox when the saved value differs from the
     * default, which happens before the adapter exists; that is why incomeAdapter is null-checked
     * here.
     */
    @OnCheckedChanged(R.id.checkbox)
    public void onCheckedMoneyChanged(CompoundButton button, boolean selected) {
        moneyVisible = selected;
        AppPreferences.getInstance().setShowMoney(moneyVisible);

        if (null != incomeAdapter) {
            incomeAdapter.setShowInfo(moneyVisible);
        }
        refreshMoneyView();
    }

    public static TicketFragment newInstance() {
        return new TicketFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_ticket_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initCheckBox must run before initIncomeAdapter so the saved money-visibility choice is
        // already loaded when it is applied to the new adapter.
        applyStatusBarPadding();
        bindClicks();
        initCheckBox();

        initIncomeAdapter();

    }

    private void applyStatusBarPadding() {
        int version = Build.VERSION.SDK_INT;

        // The header is pushed down by the status bar height only on KitKat and later. Older
        // versions keep their layout padding.
        if (version >= Build.VERSION_CODES.KITKAT) {
            ll_ticket_header.setPadding(0, getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension. If the lookup gives no id (0), the height
     * is 0 and no padding is added.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initIncomeAdapter() {
        firstLoad = true;

        BusinessProviderImpl dataProvider = new BusinessProviderImpl(getActivity());

        // the presenter hands itself to this view through setPresenter
        new ProxyStatePresenter(this, dataProvider);

        incomeAdapter = new IncomeAdapter(getActivity());
        // Tile positions 0 to 3 match the order of the four figures built in renderInfo. Any other
        // position, or a tap while offline, does nothing.
        incomeAdapter.setOnItemClickListener((view, position) -> {
            if (NetworkUtil.checkNetwork(getActivity())) {
                switch (position) {
                    case 0:
                        TicketRecordActivity.start(getActivity(), "TYPE_RECORD_MONTH");
                        break;
                    case 1:
                        TicketRecordActivity.start(getActivity(), "TYPE_RECORD_TODAY");
                        break;
                    case 2:
                        TicketRecordActivity.start(getActivity(), "TYPE_RECORD_TICKET_MONTH");
                        break;
                    case 3:
                        TicketRecordActivity.start(getActivity(), "TYPE_RECORD_TICKET_TODAY");
                        break;
                    default:
                        break;
                }
            }
        });
        // Four columns, so the four figures sit in one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(incomeAdapter);
        incomeAdapter.setShowInfo(moneyVisible);

        requestData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData(false);
    }

    /**
     * Unlike the other request paths, this one asks the presenter to show the loading indicator.
     */
    public void refresh() {
        requestData(true);
    }

    private void initCheckBox() {
        moneyVisible = AppPreferences.getInstance().isShowMoney();
        mCheckBox.setChecked(moneyVisible);

        EventBusUtils2.register(this);
    }

    /**
     * Nothing is requested when there is no network or before the presenter has been set.
     */
    private void requestData(boolean show) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (null != presenter) {
                presenter.onToggle(show);
            }
        }
    }


    private void bindClicks() {

        RxViews.debounceClicks(mStartBtn, aVoid -> StartupActivity.start(getActivity()));
        RxViews.debounceClicks(mTransferBtn, aVoid -> TransferActivity.start(getActivity()));
        RxViews.debounceClicks(mRenewalBtn, aVoid -> RenewalActivity.start(getActivity()));

        RxViews.debounceClicks(mLlCustomer, aVoid -> {
            if (NetworkUtil.checkNetwork(getActivity())) {
                CustomerMainActivity.start(getActivity());
            }
        });

        RxViews.debounceClicks(mLlSaler, aVoid -> {
            if (NetworkUtil.checkNetwork(getActivity())) {
                SalesHelpH5Activity.start(getActivity());
            }
        });
        RxViews.debounceClicks(mSearchView, aVoid -> CustomerSearchActivity.start(getActivity()));


        RxViews.debounceClicks(mRecordAccount, aVoid -> {

            // While the status is the in-development text, this row shows a notice instead of
            // opening the settlement record screen.
            if (!TextUtils.isEmpty(status) && "开发中".equals(status)) {
                ToastUtils.showText(getActivity(), "结算功能紧张开发中");
                return;
            }

            if (NetworkUtil.checkNetwork(getActivity())) {
                TicketRecordActivity.start(getActivity(), "TYPE_RECORD_TICKET");
            }
        });

        RxViews.debounceClicks(mRecordTicket, aVoid -> {
            if (NetworkUtil.checkNetwork(getActivity())) {
                TicketRecordActivity.start(getActivity(), "TYPE_RECORD_ALL");
            }
        });
    }

    /**
     * When values are masked, both texts are replaced by the same masked string. The lock icon is
     * updated in either case, since it depends only on status.
     */
    private void refreshMoneyView() {
        if (moneyVisible) {
            mPendTxt.setText(status);
            mRremainingQuantity.setText(remaining);
        } else {
            mPendTxt.setText(getString(R.string.account_money_xxx));
            mRremainingQuantity.setText(getString(R.string.account_money_xxx));
        }
        updateDeveloperLock();

    }

    private void updateDeveloperLock() {
        // The lock icon is shown at the left of the status text only for the in-development
        // status. Otherwise all drawables are cleared.
        if ("开发中".equals(status)) {
            mPendTxt.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_developing_lock), null, null, null);
        } else {
            mPendTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void renderInfo(BusinessModel model) {

        // Results that arrive after the fragment is detached or its activity is finishing, or null
        // results, are ignored.
        if (getActivity() == null || getActivity().isFinishing() || model == null) {
            return;
        }
        if (model.getState()) {
            if (firstLoad) {
                firstLoad = false;
                PositionEvent.sendPosition(model.getCoupon());
            } else {
                ProxyApplication.getInstance().setCardCount(model.getCoupon());
            }

            if (LoginHelper.isSailer()) {
                mProxyName.setText(model.getUserName());
            } else {
                mProxyName.setText(R.string.sub_filter_main_account);
            }
            mToolbarTitle.setText(model.getCompany());

            status = model.getPend();
            remaining = String.valueOf(model.getCoupon());
            refreshMoneyView();

            // The figures are paired by index with the names in income_item_name, so that array
            // must list them in this order and have at most four entries.
            List<IncomeModel> list = new ArrayList<>();
            String[] incomeDesc = getResources().getStringArray(R.array.income_item_name);
            String[] incomeValue = {model.getMonthIncome(), model.getTodayIncome(), model.getOfflineMcount(), model.getOfflineDcount()};

            for (int i = 0; i < incomeDesc.length; i++) {
                IncomeModel income = new IncomeModel(incomeDesc[i], incomeValue[i]);
                list.add(income);
            }
            incomeAdapter.setIncomes(list);

            // For example, 0 customers clears the text, 12 customers with 0 near expiry shows only
            // 12, and 12 with 3 shows both numbers.
            if (model.getCustomerCount() == 0) {
                mTvCustomer.setText("");
            } else if (model.getCustomerReadyExpCount() == 0) {
                mTvCustomer.setText(getString(R.string.customer_sum_tip, model.getCustomerCount()));
            } else {
                mTvCustomer.setText(getString(R.string.customer_sum_and_tip, model.getCustomerCount(), model.getCustomerReadyExpCount()));
            }

        } else {
            // One specific failure code also logs the user out before the server message is shown.
            if (41799037 == model.getCode()) {
                LoginHelper.logout(getActivity());
            }
            ToastUtils.showText(getActivity(), model.getMessage());
        }
    }

    @Override
    public void showState(BusinessModel model) {
        renderInfo(model);
    }

    /**
     * Only an event whose enabled flag is set triggers a reload; others are ignored.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event != null) {
            if (event.getEnabled()) {
                requestData(false);
            }
        }
    }

    @Override
    public void setPresenter(ProxyStateContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(boolean visible) {
        if (visible) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Unregisters from the bus and releases the presenter before the base teardown, so neither
     * keeps calling into this fragment afterwards.
     */
    @Override
    public void onDestroy() {
        EventBusUtils2.unregister(this);

        if (null != presenter) {
            presenter.release();
        }

        super.onDestroy();
    }
}
