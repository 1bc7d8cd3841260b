/*
 * Base pager that copies a list of items and builds one PictureShowFragment per page from the
 * display and source URLs a subclass returns for each position.
 */
package com.melverel.proxy.gallery.album.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melverel.proxy.gallery.album.fragment.PictureShowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览的PagerAdapter
 */
public abstract class PictureFragmentPagerAdapter<T> extends FragmentPagerAdapter {
    Context context;
    protected List<T> items = new ArrayList<>();

    public PictureFragmentPagerAdapter(Context context, List<? extends T> images, FragmentManager fm) {
        super(fm);
        this.context = context;
        items.clear();
        // The list is copied, so later changes to the caller's list do not reach the pager; null
        // gives no pages.
        if (images != null) {
            items.addAll(images);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PictureShowFragment.newInstance(getUrl(position), getSourceUrl(position));
    }

    public abstract String getUrl(int position);

    public abstract String getSourceUrl(int position);

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the ViewPager every page is stale, so notifyDataSetChanged rebuilds
        // all of them instead of keeping old pages.
        return POSITION_NONE;
    }

}
