package com.melverel.proxy.customer.fragment;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.event.DismissEvent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 可搜索页
 */
public abstract class SearchableFragment
        extends BaseTransferFragment
        implements TextWatcher
{
    /**
     * This is only the instance this class created. Whether a search list is attached is decided
     * by the tag lookup in showSearch.
     */
    private SearchCodeFragment searchFragment;
    private HashMap viewCache;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        Intrinsics.checkParameterIsNotNull(s, "s");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        Intrinsics.checkParameterIsNotNull(s, "s");
    }

    /**
     * Null or empty text closes the result list. Any other text is searched in full.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        boolean isEmpty = true;

        // 对字符进行检查
        if (s != null && s.length() != 0)
            isEmpty = false;
        if (isEmpty)
        {
            hideSearch();
        }
        else
        {
            String key = String.valueOf(s);
            showSearch(key);
        }
    }

    /**
     * If a fragment with this tag is attached, the key is forwarded to it instead of adding a
     * second one. Otherwise a new instance is created with this key and placed in the container,
     * replacing any held one whose add has not run yet.
     */
    public final void showSearch(String key)
    {
        Intrinsics.checkParameterIsNotNull(key, "key");
        SearchCodeFragment mSearchFragment = (SearchCodeFragment) getChildFragmentManager().findFragmentByTag(SearchCodeFragment.class.getSimpleName());
        if (mSearchFragment == null)
        {
            searchFragment = SearchCodeFragment.companion.newFragment(key);
            getChildFragmentManager().beginTransaction().replace(R.id.mSearchFragmentContainer, searchFragment, SearchCodeFragment.class.getSimpleName()).commit();
        }
        else
        {
            mSearchFragment.search(key);
        }
    }

    /**
     * ItemClickHandler posts this event on each result tap, which closes the list.
     */
    public final void onEventMainThread(DismissEvent event)
    {
        Intrinsics.checkParameterIsNotNull(event, "event");
        hideSearch();
    }

    /**
     * Does nothing when no instance is held or attached. If the removal throws, the reference is
     * kept so a later call can retry; otherwise it is dropped, so the next showSearch builds a new
     * fragment.
     */
    public final void hideSearch()
    {
        Fragment attached = getChildFragmentManager().findFragmentByTag(SearchCodeFragment.class.getSimpleName());
        if (searchFragment != null || attached != null)
        {
            try
            {
                getChildFragmentManager().beginTransaction().remove(attached != null ? attached : searchFragment).commit();
                searchFragment = null;
            }
            catch (Exception e)
            {
            }
        }
    }

    public View findCachedView(int viewId)
    {
        if (this.viewCache == null)
        {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null)
        {
            View v = this.getView();
            if (v == null)
            {
                view = null;
            }
            else
            {
                view = v.findViewById(viewId);
                this.viewCache.put(viewId, view);
            }
        }
        return view;
    }

    public void clearViewCache()
    {
        if (viewCache != null)
        {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        clearViewCache();
    }
}
