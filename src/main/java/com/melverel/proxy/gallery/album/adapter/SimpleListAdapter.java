/*
 * Base list adapter over an ArrayList that subclasses fill; a null list counts as empty and each
 * row's id is its position.
 */
package com.melverel.proxy.gallery.album.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 基于ArrayList数据源的适配器
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected ArrayList<T> items;
    protected Activity activity;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A null list gives null; a position out of range throws from ArrayList.get.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<T> getItems() {
        return items;
    }


}
