/*
 * Builds the profile screen: rows for proxy info, reconciliation, sub-accounts, notices, customer
 * service and settings, plus a search icon. After the activity is created, it registers on the
 * event bus and creates a SettingSwitchPresenter. It then shows the stored account details and
 * asks the presenter for fresh proxy info. The info comes back in onSettingSelected, which fills
 * the rows, updates the notice badge and saves a changed company or proxy ID into the account.
 * Loads are also triggered on resume, by a StatusEvent with enabled set, and by a StopEvent.
 */
package com.melverel.proxy.main.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.customer.activity.CustomerSearchActivity;
import com.melverel.proxy.customer.activity.SubAccountMainActivity;
import com.melverel.proxy.main.activity.NoticeActivity;
import com.melverel.proxy.main.control.SettingSwitchContract;
import com.melverel.proxy.main.control.presenter.SettingSwitchPresenter;
import com.melverel.proxy.main.provider.SettingProviderImpl;
import com.melverel.proxy.main.event.CountEvent;
import com.melverel.proxy.main.event.StatusEvent;
import com.melverel.proxy.push.event.StopEvent;
import com.melverel.proxy.setting.activity.BillH5Activity;
import com.melverel.proxy.setting.activity.HelpAndFeedBackH5Activity;
import com.melverel.proxy.setting.activity.SettingActivity;
import com.melverel.proxy.setting.model.ProxyInfo;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.util.DrawableUtils;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.view.MeSettingLayoutView;

public class MeFragment extends BaseFragment implements SettingSwitchContract.View2 {
    @BindView(R.id.ll_proxy)
    MeSettingLayoutView mLlProxy;

    @BindView(R.id.ll_agency_reconciliation)
    MeSettingLayoutView mLlReconciliaction;

    @BindView(R.id.ll_sub_proxy)
    MeSettingLayoutView mLlSubProxy;

    @BindView(R.id.ll_agency_notice)
    MeSettingLayoutView mLlNotice;

    @BindView(R.id.ll_customer_service)
    MeSettingLayoutView mLlService;

    @BindView(R.id.ll_setting)
    MeSettingLayoutView mLlSetting;

    @BindView(R.id.yyw_search)
    ImageView mSearchView;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.ll_proxy_account_layout)
    View mProxyLayout;

    /**
     * Assigned only in setPresenter; loadData dereferences it, so setPresenter must have run
     * before the first online loadData call.
     */
    private SettingSwitchContract.Presenter presenter;

    private Account account;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBusUtils2.register(this);
        // Read once here; bindAccountInfo and onSettingSelected dereference it, so an account must
        // exist when the fragment is created.
        account = ProxyApplication.getInstance().getAccount();
        SettingProviderImpl provider = new SettingProviderImpl(getActivity());
        new SettingSwitchPresenter(this, provider);
        bindAccountInfo();
        bindClickListeners();
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_me_fragment;
    }

    @Override
    public void onDestroy() {
        EventBusUtils2.unregister(this);
        // The presenter is released only if setPresenter was ever called.
        if (this.presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    private void bindClickListeners() {
        // Each network-backed row checks connectivity before opening its screen, while settings
        // and search open without the check.
        RxViews.debounceClicks(mLlReconciliaction, v -> {
            if (NetworkUtil.checkNetwork(getActivity()))
                BillH5Activity.start(getActivity());
        });
        RxViews.debounceClicks(mLlSubProxy, v -> {
            if (NetworkUtil.checkNetwork(getActivity()))
                SubAccountMainActivity.start(getActivity());
        });
        RxViews.debounceClicks(mLlNotice, v -> {
            if (NetworkUtil.checkNetwork(getActivity())) {
                NoticeActivity.start(getActivity());
                // Posting a zero count clears the badge through this fragment's own
                // onEventMainThread(CountEvent) handler.
                CountEvent.post(0);
            }
        });
        RxViews.debounceClicks(mLlService, v -> {
            if (NetworkUtil.checkNetwork(getActivity()))
                HelpAndFeedBackH5Activity.start(getActivity());
        });

        RxViews.debounceClicks(mLlSetting, v -> SettingActivity.start(getActivity()));

        RxViews.debounceClicks(mSearchView, v -> CustomerSearchActivity.start(getActivity()));
    }

    /**
     * Skips the request when offline. The focus flag goes to onToggle unchanged: true from reload
     * and StatusEvent, false from lifecycle calls and StopEvent.
     */
    private void loadData(boolean focus) {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            this.presenter.onToggle(focus);
        }
    }

    private void bindAccountInfo() {
        mSearchView.setImageDrawable(DrawableUtils.getTintedDrawable(getActivity(), R.mipmap.ic_search_common_yyw_search));
        mToolbarTitle.setText(account.getUserCompany());
        // isSaler accounts hide the proxy account layout and swap the proxy row's icon; other
        // accounts show the layout.
        if (account.isSaler()) {
            //子账户没有该权限.
            mProxyLayout.setVisibility(View.GONE);
            mLlProxy.setIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.me_account));
        } else {
            mProxyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void reload() {
        loadData(true);
    }

    @Override
    public void onSettingSelected(ProxyInfo proxyInfo) {
        // The callback can arrive after the activity has gone away or is finishing, so it returns
        // before touching any views.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (proxyInfo.isSuccess()) {
            mLlProxy.setTitle(proxyInfo.getUserName()).setValue(proxyInfo.getNote());
            mLlReconciliaction.setValue(proxyInfo.getFinance());
            CountEvent.post(proxyInfo.getNotice());
            // An empty saler value is shown as "0" in the sub-account count string.
            mLlSubProxy.setValue(getString(R.string.proxy_sub_account_count, TextUtils.isEmpty(proxyInfo.getSaler()) ? "0" : proxyInfo.getSaler()));
            updateNoticeBadge(proxyInfo.getNotice());
            mToolbarTitle.setText(proxyInfo.getCompany());
            ProxyApplication.getInstance().setCardCount(proxyInfo.getCoupon());
            // The account is saved only when the company differs, or when a non-empty proxy ID
            // differs from the stored one. For example, an unchanged company with an empty proxy
            // ID causes no save. The parent mobile is updated only inside this branch.
            if (!proxyInfo.getCompany().equals(account.getUserCompany())
                    || (!TextUtils.isEmpty(proxyInfo.getProxyId()) && !proxyInfo.getProxyId().equals(account.getProxyId()))) {
                account.setUserCompany(proxyInfo.getCompany());
                account.setParentMobile(proxyInfo.getParentMobile());
                if (!TextUtils.isEmpty(proxyInfo.getProxyId())) {
                    account.setProxyId(proxyInfo.getProxyId());
                }
                account.save();
            }
        } else {
            // Falls back to the generic failure string when the response carries no message.
            ToastUtils.showText(getActivity(), TextUtils.isEmpty(proxyInfo.getMessage()) ?
                    getString(R.string.get_proxy_info_fail) : proxyInfo.getMessage());
        }
    }


    @Override
    public void onToggle(boolean enabled) {
        // The presenter drives the loading indicator through this callback.
        if (enabled) {
            this.showLoading();
        } else {
            this.hideLoading();
        }
    }

    @Override
    public void setPresenter(SettingSwitchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    //更新登录账号的未读通知的数量.
    public void onEventMainThread(CountEvent event) {
        if (event != null) {
            updateNoticeBadge(event.getCount());
        }
    }

    //显示登录账号的未读通知的数量.
    private void updateNoticeBadge(int count) {
        // Keeps the count both as the badge text and as the view's tag; nothing is updated once
        // the view is unbound.
        if (mLlNotice != null) {
            mLlNotice.setBadge(String.valueOf(count));
            mLlNotice.setTag(count);
        }
    }

    public void onEventMainThread(StatusEvent event) {
        // Only an enabled status triggers a reload, and that reload passes true.
        if (event.getEnabled()) {
            loadData(true);
        }
    }

    /*
    * 收到 StopEvent 后重新加载数据。
    * */
    public void onEventMainThread(StopEvent event) {
        loadData(false);
    }
}
