/*
 * Shows either one organization's details or the full organization list, depending on whether an
 * organization id arrived, with an optional transfer/renewal header above. In list mode a header
 * row opens FilterAccountActivity. The chosen account comes back as a SubaccountFieldsEvent on the
 * event bus, and that event updates the title and reloads the list for the new account id. The
 * four launch values survive recreation through the saved state. Event-bus registration done in
 * onCreate is undone in onDestroy.
 */
package com.melverel.proxy.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.fragment.DetailsFragment;
import com.melverel.proxy.customer.fragment.OrganizationFragment;
import com.melverel.proxy.customer.fragment.TransferRenewalHeaderFragment;
import com.melverel.proxy.customer.subaccount.activity.FilterAccountActivity;
import com.melverel.proxy.customer.subaccount.event.SubaccountFieldsEvent;
import com.melverel.proxy.setting.event.EventRegistrar;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.f.view.RxViews;

/**
 * 客户
 */

public class CustomerMainActivity extends BaseActivity {


    private String organizationId;
    private String organizationName;
    private boolean showHeader;
    /**
     * Built in both modes in onCreate but attached only when showHeader is true. updateHeader
     * forwards names to it either way.
     */
    private TransferRenewalHeaderFragment headerFragment;
    /**
     * Falls back to 2 when neither the intent nor the saved state carries a value.
     */
    private int organizationStatus;
    // 账号 id
    private int selectedAccountId = -1;
    /**
     * Set only in list mode and null in details mode, which is why onEventMainThread checks it
     * before use.
     */
    private OrganizationFragment organizationFragment;

    @BindView(R.id.head_title)
    TextView mHeadTitle;
    @BindView(R.id.head_subtitle)
    TextView mHeadSubtitle;

    @BindView(R.id.rl_tips)
    View mHeadLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_main_customer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils2.register(this);

        // On the intent path showHeader defaults to true. On the saved-state path a missing
        // boolean reads as false.
        if (savedInstanceState != null) {
            organizationId = savedInstanceState.getString("organization_id");
            organizationName = savedInstanceState.getString("organization_name");
            showHeader = savedInstanceState.getBoolean("show_header");
            organizationStatus = savedInstanceState.getInt("organization_status", 2);
        } else {
            organizationId = getIntent().getStringExtra("organization_id");
            organizationName = getIntent().getStringExtra("organization_name");
            showHeader = getIntent().getBooleanExtra("show_header", true);
            organizationStatus = getIntent().getIntExtra("organization_status", 2);
        }

        // 详情
        if (!TextUtils.isEmpty(organizationId)) {
            // In details mode the account filter row is hidden and the title shows the
            // organization name.
            mHeadLayout.setVisibility(View.GONE);
            setTitle(organizationName);
            DetailsFragment f = DetailsFragment.newInstance(organizationId, organizationStatus);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.organization_container, f)
                    .commit();
            headerFragment = TransferRenewalHeaderFragment.newInstance(organizationName, organizationId);
        } else {
            // commitNow runs the transaction synchronously, so the fragment is attached when
            // setProxyUidAndRefresh is called two lines later. On first load selectedAccountId is
            // still -1.
            organizationFragment = OrganizationFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.organization_container, organizationFragment)
                    .commitNow();
            organizationFragment.setProxyUidAndRefresh(selectedAccountId);
            // List mode gives the header an empty name and id.
            headerFragment = TransferRenewalHeaderFragment.newInstance("", "");
        }

        // When LoginHelper.isSailer() is true, the filter row is hidden in both modes.
        if(LoginHelper.isSailer()){
            mHeadLayout.setVisibility(View.GONE);
        }

        // When this is false, headerFragment is built but never added, and
        // fl_transfer_renewal_container stays empty.
        if (showHeader) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_transfer_renewal_container, headerFragment)
                    .commit();
        }

        openAccountFilter();
    }

    /**
     * 打开账号过滤
     */
    private void openAccountFilter() {
        // Debounced clicks open the account filter. The current selectedAccountId is passed as a
        // string, and this class's simple name is passed as the source sign that onEventMainThread
        // later matches.
        RxViews.debounceClicks(mHeadLayout, v -> {
            // While offline, the click is dropped after the network check.
            if (!NetworkUtil.checkNetwork(CustomerMainActivity.this)) {
                return;
            }
            new FilterAccountActivity.Builder(CustomerMainActivity.this)
                    .setAccountType(String.valueOf(selectedAccountId))
                    .setSourceSign(CustomerMainActivity.class.getSimpleName())
                    .setTargetClass(FilterAccountActivity.class)
                    .start();
        });
    }

    public void updateHeader(String name) {
        if (headerFragment != null) {
            headerFragment.setOrganizationName(name);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("organization_id", organizationId);
        outState.putString("organization_name", organizationName);
        outState.putBoolean("show_header", showHeader);
        outState.putInt("organization_status", organizationStatus);
    }

    /**
     * Events from other screens are ignored by comparing the source sign in getThird. getSecond
     * must be a decimal integer string: for example, "15" sets selectedAccountId to 15 and reloads
     * the list for that account. getFirst becomes the title text.
     */
    public void onEventMainThread(SubaccountFieldsEvent event) {
        if (event != null && event.getThird().equals(CustomerMainActivity.class.getSimpleName())) {
            selectedAccountId = Integer.parseInt(event.getSecond());
            mHeadTitle.setText(event.getFirst());
            if (organizationFragment != null) {
                organizationFragment.setProxyUidAndRefresh(selectedAccountId);
            }
        }
    }

    /**
     * Formats count into the coupon_list_tips string. It is skipped when mHeadSubtitle is null, as
     * it is after the bindings have been unbound.
     */
    public void setSubtitleCount(long count) {
        if (mHeadSubtitle != null) {
            mHeadSubtitle.setText(getResources().getString(R.string.coupon_list_tips, count));
        }
    }


    @Override
    protected void onDestroy() {
        EventBusUtils2.unregister(this);
        EventRegistrar.register();
        super.onDestroy();
    }

    /**
     * Empty id and name select list mode.
     */
    public static void start(Context context) {
        start(context, "", "");
    }

    /**
     * With a non-empty organizationId this opens details mode with the header shown.
     */
    public static void start(Context context, String organizationId, String organizationName) {
        start(context, organizationId, organizationName, true);
    }

    /**
     * organization_status is not put, so onCreate falls back to 2. The name is stored only
     * together with a non-empty id, and an empty id leaves the screen in list mode.
     */
    public static void start(Context context, String organizationId, String organizationName, boolean showHeader) {
        Intent intent = new Intent(context, CustomerMainActivity.class);
        if (!TextUtils.isEmpty(organizationId)) {
            intent.putExtra("organization_id", organizationId);
            intent.putExtra("organization_name", organizationName);
        }
        intent.putExtra("show_header", showHeader);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument overload, but it also carries organizationStatus through to
     * DetailsFragment.
     */
    public static void start(Context context, String organizationId, String organizationName, boolean showHeader,
                             int organizationStatus) {
        Intent intent = new Intent(context, CustomerMainActivity.class);
        if (!TextUtils.isEmpty(organizationId)) {
            intent.putExtra("organization_id", organizationId);
            intent.putExtra("organization_name", organizationName);
        }
        intent.putExtra("organization_status", organizationStatus);
        intent.putExtra("show_header", showHeader);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
