/*
 * Keeps fragments and their tab titles in two parallel lists for a FragmentPagerAdapter.
 * Subclasses fill both lists in initFragments through addFragment, and the pager then reads page
 * count, pages and titles by index.
 */
package com.melverel.proxy.customer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FragmentTabAdapter extends FragmentPagerAdapter {

    private Context context;//上下文
    private List<Fragment> fragments;//Fragment列表
    private List<String> titles;//Fragment标题列表

    public FragmentTabAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    /**
     * Called by BaseTabActivity once the subclass constructor has stored its fields.
     */
    public abstract void initFragments();

    public final Context getContext() {
        return context;
    }

    /**
     * Appends to both lists together, so index i always pairs fragment i with title i.
     */
    public final void addFragment(Fragment fragment, String string) {
        fragments.add(fragment);
        titles.add(string);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to getCount()-1 throws IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
