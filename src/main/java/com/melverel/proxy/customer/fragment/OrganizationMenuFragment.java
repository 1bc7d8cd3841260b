/*
 * Organization selection screen. It reuses OrganizationFragment, gets the user id through its
 * arguments, and turns off the base class's options menu and expired-info handling.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.melverel.proxy.customer.model.entity.CustomerListModel;

// 机构选择页
public class OrganizationMenuFragment
        extends OrganizationFragment
{
    public static OrganizationMenuFragment newInstance(String uid)
    {
        OrganizationMenuFragment fragment = new OrganizationMenuFragment();
        Bundle localBundle = new Bundle();
        // Stores the uid under the "proxy_uid" argument key.
        localBundle.putString("proxy_uid", uid);
        fragment.setArguments(localBundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        // Runs after super.onActivityCreated, so the base setup completes before the view type is
        // changed.
        adapter.setViewType(2);
    }

    /**
     * This empty override adds no menu items and does not call super.
     */
    @Override
    public void onCreateOptionsMenu(Menu paramMenu, MenuInflater paramMenuInflater)
    {
    }

    @Override
    protected boolean isSelectable()
    {
        return true;
    }

    /**
     * Empty on purpose, so expired info in a loaded list triggers nothing on this screen.
     */
    @Override
    protected void handleExpiredInfo(CustomerListModel paramOrganizationListModel)
    {
    }
}
