/*
 * Pages through PictureInfo items, using each item's file path as both the display and the source
 * URL and passing the same longImage flag to every page.
 */
package com.melverel.proxy.gallery.album.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.melverel.proxy.gallery.album.model.PictureInfo;
import com.melverel.proxy.gallery.album.fragment.PictureShowFragment;

import java.util.List;

/**
 * 图片预览的PagerAdapter
 */
public class PictureInfoPagerAdapter extends PictureFragmentPagerAdapter<PictureInfo> {
    private boolean longImage;

    public PictureInfoPagerAdapter(List<? extends PictureInfo> images, Context context, FragmentManager fm, boolean longImage) {
        super(context, images, fm);
        this.longImage = longImage;
    }

    @Override
    public Fragment getItem(int position) {
        PictureInfo p = items.get(position);
        // Every page gets index 0 and false, whatever its position.
        return PictureShowFragment.newInstanceWithIndex(getUrl(position), getSourceUrl(position), 0, false, longImage);
    }


    public String getUrl(int position) {
        String url = items.get(position).getFilePath();
        return TextUtils.isEmpty(url) ? items.get(position).getFilePath() : url;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its fragments with this id, so two pictures with the same path
        // map to the same fragment.
        return items.get(position).getFilePath().hashCode();
    }

    public String getSourceUrl(int position) {
        return items.get(position).getFilePath();
    }

}
