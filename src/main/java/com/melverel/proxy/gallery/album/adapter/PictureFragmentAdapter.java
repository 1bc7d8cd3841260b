/*
 * Pager adapter that gives each MediaItem its own PictureShowFragment built from the item's path,
 * over a copy of the list taken at construction, so the page count stays fixed.
 */
package com.melverel.proxy.gallery.album.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.gallery.album.fragment.PictureShowFragment;

import java.util.ArrayList;
import java.util.List;

public class PictureFragmentAdapter extends FragmentStatePagerAdapter {

    private List<MediaItem> pictures = new ArrayList<>();

    public PictureFragmentAdapter(FragmentManager fm, List<MediaItem>pictures) {
        super(fm);
        // Copies the list, so later changes to the caller's list are not seen, and a null list
        // throws NullPointerException.
        this.pictures.addAll(pictures);
    }

    @Override
    public Fragment getItem(int position) {
        String path = pictures.get(position).path;
        // The same path is passed as both arguments.
        return PictureShowFragment.newInstance(path,path);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
