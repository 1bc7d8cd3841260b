/*
 * Two-tab pager for transfer. The first tab is created with the organization name and id stored at
 * construction, and the second tab takes no arguments. Both titles come from string resources read
 * through the adapter's context.
 */
package com.melverel.proxy.customer.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.fragment.TransferFragment;
import com.melverel.proxy.customer.fragment.TransferMemberFragment;

public final class TransferPagerAdapter extends FragmentTabAdapter {

    private final String mOrgName, mOrgId;

    public TransferPagerAdapter(Context context, FragmentManager fragmentManager, String mOrgName, String mOrgId) {
        super(context, fragmentManager);
        this.mOrgName = mOrgName;
        this.mOrgId = mOrgId;
    }

    @Override
    public void initFragments() {
        // Each addFragment call adds a fragment and its title together; this order puts the
        // organization choice first and the group-id input second.
        addFragment(TransferFragment.newInstance(mOrgName, mOrgId), getContext().getString(R.string.organize_choose));
        addFragment(new TransferMemberFragment(), getContext().getString(R.string.hint_input_group_id));
    }
}
