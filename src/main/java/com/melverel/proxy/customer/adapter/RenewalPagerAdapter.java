/*
 * Two-tab pager for renewal. The first tab is built with the organization name and id passed to
 * the constructor, and the second starts without arguments. The fields are final and assigned
 * before initFragments is called.
 */
package com.melverel.proxy.customer.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.fragment.RenewalFragment;
import com.melverel.proxy.customer.fragment.RenewalMemberFragment;

public final class RenewalPagerAdapter extends FragmentTabAdapter {

    private final String mOrgName, mOrgId;

    public RenewalPagerAdapter(Context context, FragmentManager fragmentManager, String mOrgName, String mOrgId) {
        super(context, fragmentManager);
        this.mOrgName = mOrgName;
        this.mOrgId = mOrgId;
    }

    @Override
    public void initFragments() {
        // Tab order sets the titles: index 0 is the organization choice and index 1 is the
        // group-id input.
        addFragment(RenewalFragment.newInstance(mOrgName, mOrgId), getContext().getString(R.string.organize_choose));
        addFragment(new RenewalMemberFragment(), getContext().getString(R.string.hint_input_group_id));
    }
}
