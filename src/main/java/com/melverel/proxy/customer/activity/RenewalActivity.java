/*
 * Tabbed renewal screen whose pager adapter receives the organization name and id held by
 * BaseTabActivity.
 */
package com.melverel.proxy.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melverel.proxy.customer.adapter.FragmentTabAdapter;
import com.melverel.proxy.customer.adapter.RenewalPagerAdapter;

/**
 * 续费
 */
public class RenewalActivity extends BaseTabActivity {

    public static void start(Context context) {
        // When no organization is given, empty strings are sent rather than leaving the extras
        // out.
        start(context, "", "");
    }

    /**
     * The argument order is name then id, the reverse of CustomerMainActivity.start. Both values
     * are always put, even when empty.
     */
    public static void start(Context context, String organizationName, String organizationId) {
        Intent intent = new Intent(context, RenewalActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("organization_name", organizationName);
        intent.putExtra("organization_id", organizationId);
        context.startActivity(intent);
    }

    @Override
    public FragmentTabAdapter createAdapter() {
        return new RenewalPagerAdapter(this, getSupportFragmentManager(),organizationName,organizationId);
    }
}
