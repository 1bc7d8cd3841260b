/*
 * Tabbed transfer screen whose pager adapter receives the organization name and id kept by
 * BaseTabActivity.
 */
package com.melverel.proxy.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melverel.proxy.customer.adapter.FragmentTabAdapter;
import com.melverel.proxy.customer.adapter.TransferPagerAdapter;

/**
 * 移交
 */
public class TransferActivity extends BaseTabActivity {


    @Override
    public FragmentTabAdapter createAdapter() {
        return new TransferPagerAdapter(this, getSupportFragmentManager(),organizationName,organizationId);
    }


    public static void start(Context context) {
        // With no organization, both extras are sent as empty strings.
        start(context, "", "");
    }

    /**
     * Uses the same extra keys and the same name-then-id order as RenewalActivity.start.
     */
    public static void start(Context context, String organizationName, String organizationId) {
        Intent intent = new Intent(context, TransferActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("organization_name", organizationName);
        intent.putExtra("organization_id", organizationId);
        context.startActivity(intent);
    }
}
