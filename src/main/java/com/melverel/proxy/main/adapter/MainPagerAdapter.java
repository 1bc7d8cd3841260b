/*
 * Supplies the two main tabs, TicketFragment and MeFragment, to the ViewPager, with titles and
 * icons from parallel arrays indexed by position. The fragment list is filled once, by
 * addDefaultFragments on a fresh start or by restoreFragments from a saved Bundle; saveFragments
 * writes the same TabFragment:i keys that restoreFragments reads. getCount comes from tabTitleIds,
 * so the list and both arrays must stay the same length. Tab touch callbacks go to the fragment at
 * that position when it implements the listener.
 */
package com.melverel.proxy.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melverel.proxy.R;
import com.melverel.proxy.main.fragment.MeFragment;
import com.melverel.proxy.main.fragment.TicketFragment;
import com.melverel.proxy.view.MainNavigationBar;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter
        implements MainNavigationBar.PageIconProvider, MainNavigationBar.TabTouchListener {

    // Tab Titles
    public static final int[] tabTitleIds =
            new int[] {
                    R.string.tab_label_task,
                    R.string.tab_label_me
            };

    // Tab Icons
    private final int[] tabIconIds =
            new int[] {
                    R.drawable.selector_of_tab_icon_task,
                    R.drawable.selector_of_tab_icon_me
            };

    /**
     * Index 0 holds the ticket fragment and index 1 the me fragment; the typed getters below
     * depend on this order.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    Context context;

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        fragments.clear();
    }

    /**
     * Call once before setAdapter; a second call appends duplicates while getCount still reports
     * 2.
     */
    public void addDefaultFragments() {
        fragments.add(TicketFragment.newInstance());
        fragments.add(MeFragment.newInstance());
    }

    public void restoreFragments(Bundle bundle, FragmentManager supportFragmentManager) {
        for (int i = 0; i < getCount(); i++) {
            // Fragments come back in index order, so position i gets the instance saved as
            // TabFragment:i.
            Fragment tabFragment = supportFragmentManager.getFragment(bundle, "TabFragment:" + i);
            fragments.add(tabFragment);
        }
    }

    public void saveFragments(Bundle bundle, FragmentManager supportFragmentManager) {
        for (int i = 0; i < getCount(); i++) {
            // getItem reads the stored list, so this saves the live instances under keys matching
            // restoreFragments.
            supportFragmentManager.putFragment(bundle, "TabFragment:" + i, getItem(i));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(tabTitleIds[position]);
    }

    @Override
    public int getCount() {
        return tabTitleIds.length;
    }

    @Override
    public Fragment getItem(int index) {
        // Returns the stored instance rather than creating a new one.
        return fragments.get(index);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getPageIcon(int position) {
        return tabIconIds[position];
    }

    public TicketFragment getTicketFragment() {
        // The cast relies on index 0 holding a TicketFragment, as both fill paths ensure.
        return (TicketFragment) fragments.get(0);
    }

    public MeFragment getMeFragment() {
        return (MeFragment) fragments.get(1);
    }

    @Override
    public void onTabTouched(int position) {
        // Fragments that do not implement the listener ignore the touch.
        if (getItem(position) instanceof MainNavigationBar.TabTouchListener) {
            ((MainNavigationBar.TabTouchListener) getItem(position)).onTabTouched(position);
        }
    }

    @Override
    public void onTabClicked(MainNavigationBar.Tab tab, int position) {
        if (getItem(position) instanceof MainNavigationBar.TabTouchListener) {
            ((MainNavigationBar.TabTouchListener) getItem(position)).onTabClicked(tab, position);
        }
    }

    @Override
    public void onTabDoubleClicked(MainNavigationBar.Tab tab, int position) {
        if (getItem(position) instanceof MainNavigationBar.TabTouchListener) {
            ((MainNavigationBar.TabTouchListener) getItem(position)).onTabDoubleClicked(tab, position);
        }
    }
}
