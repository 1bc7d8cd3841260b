/*
 * Lists trial users in ProbeFragment for a proxy uid passed at launch, under a header row that
 * opens the account filter. The filter is started with CustomerMainActivity's simple name as the
 * source sign. onEventMainThread accepts only events carrying that name and pushes the chosen
 * account to the fragment it finds by tag. Event-bus registration done in onCreate is undone in
 * onDestroy.
 */
package com.melverel.proxy.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.fragment.ProbeFragment;
import com.melverel.proxy.customer.subaccount.activity.FilterAccountActivity;
import com.melverel.proxy.customer.subaccount.event.SubaccountFieldsEvent;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.f.view.RxViews;

/**
 * 体验用户列表
 */

public class ProbeListActivity extends BaseActivity {

    /**
     * onCreate replaces the "-1" default with the proxy_uid extra, which is null when that extra
     * is absent.
     */
    private String proxyUid = "-1";

    @BindView(R.id.rl_tips)
    View accountLayout;
    @BindView(R.id.head_title)
    TextView mHeadTitle;
    @BindView(R.id.head_subtitle)
    TextView mHeadSubtitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_of_probe_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils2.register(this);

        proxyUid = getIntent().getStringExtra("proxy_uid");
        ProbeFragment probeFragment = ProbeFragment.newInstance(proxyUid);
        // The tag ProbeListFragment is how onEventMainThread finds this fragment again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, probeFragment, "ProbeListFragment")
                .commit();

        if(LoginHelper.isSailer()){
            accountLayout.setVisibility(View.GONE);
        }

        openAccountFilter();
    }

    private void openAccountFilter() {
        // The current proxyUid string is passed as the account type. Unlike CustomerMainActivity,
        // clicks are not gated on a network check.
        RxViews.debounceClicks(accountLayout, v -> new FilterAccountActivity.Builder(ProbeListActivity.this)
                .setAccountType(proxyUid)
                .setSourceSign(CustomerMainActivity.class.getSimpleName())
                .setTargetClass(FilterAccountActivity.class)
                .start());
    }

    /**
     * getSecond must parse as an int. For example, "7" becomes proxyUid "7" and then
     * setProxyUidAndRefresh(7), and getFirst becomes the title.
     */
    public void onEventMainThread(SubaccountFieldsEvent event) {
        if (event != null && event.getThird().equals(CustomerMainActivity.class.getSimpleName())) {
            proxyUid = event.getSecond();
            mHeadTitle.setText(event.getFirst());
            ((ProbeFragment) getSupportFragmentManager().findFragmentByTag("ProbeListFragment"))
                    .setProxyUidAndRefresh(Integer.parseInt(proxyUid));
        }
    }

    /**
     * Uses the same format as CustomerMainActivity: count goes into coupon_list_tips. It is
     * skipped once mHeadSubtitle has been unbound to null.
     */
    public void setSubtitleCount(long count) {
        if (mHeadSubtitle != null) {
            mHeadSubtitle.setText(getResources().getString(R.string.coupon_list_tips, count));
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }

    public static void start(Context context, String proxyUid) {
        Intent intent = new Intent(context, ProbeListActivity.class);
        intent.putExtra("proxy_uid", proxyUid);
        context.startActivity(intent);
    }
}
