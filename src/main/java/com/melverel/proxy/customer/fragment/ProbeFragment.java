/*
 * Probe member list. It reuses OrganizationFragment in select mode, shows its own empty-list tip,
 * and sends the allocatable count from each selection to the hosting ProbeListActivity's subtitle.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.activity.ProbeListActivity;
import com.melverel.proxy.customer.model.entity.CustomerListModel;

/**
 * 卧底会员-列表页
 */
public class ProbeFragment
        extends OrganizationFragment
{
    public static ProbeFragment newInstance(String uid)
    {
        ProbeFragment fragment = new ProbeFragment();
        Bundle args = new Bundle();
        args.putString("proxy_uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        // Replaces the base class's empty-list text with the probe-specific tip after the base
        // setup has run.
        mEmptyViewStub.setText(getString(R.string.probe_empty_tip));
    }

    @Override
    protected boolean isSelectMode()
    {
        return true;
    }

    @Override
    protected void handleExpiredInfo(CustomerListModel paramOrganizationListModel)
    {
    }

    /**
     * Forwards the count only when the adapter exists and the host is a ProbeListActivity; in any
     * other case the selection changes nothing here.
     */
    @Override
    protected void selectOrganization(long allocatableCount)
    {
        if ((adapter != null) && (getActivity() instanceof ProbeListActivity))
        {
            ((ProbeListActivity) getActivity()).setSubtitleCount(allocatableCount);
        }
    }
}
