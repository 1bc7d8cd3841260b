/*
 * Shows OrganizationMenuFragment for the proxy uid given at launch, in the common
 * title-and-loading layout.
 */
package com.melverel.proxy.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.fragment.OrganizationMenuFragment;

/**
 * 续费客户
 */

public class RenewalCustomerActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_common_title_and_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity is started without the extra. The value is passed on unchanged.
        String proxyUid = getIntent().getStringExtra("proxy_uid");
        OrganizationMenuFragment f = OrganizationMenuFragment.newInstance(proxyUid);
        // The replace with tag RenewCustomerFragment runs on every onCreate, including after
        // recreation, so the container ends up holding a freshly built fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, f, "RenewCustomerFragment")
                .commit();

    }

    public static void start(Context context, String proxyUid) {
        Intent intent = new Intent(context, RenewalCustomerActivity.class);
        // Required when launching from a context that is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("proxy_uid", proxyUid);
        context.startActivity(intent);
    }
}
