/*
 * Member renewal screen. Typing in the chooseOrganization field drives SearchableFragment's
 * TextWatcher, which opens or closes the member search list. The renewal button switches the pager
 * to its first tab through RenewalClickHandler. The class keeps its own view-lookup cache, which
 * is emptied when the view is destroyed.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.view.View;

import com.melverel.proxy.R;
import com.melverel.proxy.view.DeletableEditText;
import com.melverel.proxy.view.RoundedButton;

import kotlin.jvm.functions.Function1;

import java.util.HashMap;

// 会员续投
public final class RenewalMemberFragment
        extends SearchableFragment
{
    /**
     * Maps view ids to found views; used in place of the base class's cache because findCachedView
     * is overridden.
     */
    private HashMap viewCache3;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_of_renewal_member;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        ((RoundedButton) findCachedView(R.id.btnRenewal)).setOnClickListener(RenewalClickHandler.INSTANCE::onClick);

        ((DeletableEditText) findCachedView(R.id.chooseOrganization)).addTextChangedListener(this);
    }

    @Override
    public View findCachedView(int paramInt)
    {
        // The cache map is created lazily on the first lookup.
        if (this.viewCache3 == null)
        {
            this.viewCache3 = new HashMap();
        }
        View localView = (View) this.viewCache3.get(paramInt);
        if (localView == null)
        {
            View localView2 = this.getView();
            // Before the view exists, the result is null and nothing is cached, so a later call
            // can still find the view.
            if (localView2 == null)
            {
                localView = null;
            }
            else
            {
                localView = localView2.findViewById(paramInt);
                // The result is cached even when findViewById returns null; a null entry reads
                // back as a miss, so the search repeats.
                this.viewCache3.put(paramInt, localView);
            }
        }
        return localView;
    }

    @Override
    public void clearViewCache()
    {
        if (this.viewCache3 != null)
        {
            this.viewCache3.clear();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the cache after the view is torn down, so a recreated layout never gets views
        // from the old one.
        clearViewCache();
    }
}
