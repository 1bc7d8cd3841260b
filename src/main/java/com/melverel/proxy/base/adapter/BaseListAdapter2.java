/*
 * ListView adapter backed by a mutable list, where subclasses choose a layout per view type and
 * build a BaseViewHolder that binds rows by position. getView inflates a view and creates a holder
 * only for fresh rows; for a recycled row it reuses the holder stored in the view's tag. Each
 * mutator notifies the list after changing the items.
 */
package com.melverel.proxy.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter2<T> extends BaseAdapter {

    protected List<T> items;
    protected Context context;

    public BaseListAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift after an insert or clear.
        return i;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * position must be between 0 and size, or List.add throws IndexOutOfBoundsException.
     */
    public void insert(int position, T t) {
        items.add(position, t);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View resultView;
        BaseViewHolder viewHolder;

        int type = getItemViewType(i);

        if (view == null) {
            int layout = getLayoutRes(type);
            // The subclass hook may supply a view; a null result falls back to inflating the
            // layout with no parent.
            View customView = createCustomView(i, viewGroup, layout);
            if (customView != null) {
                view = customView;
            } else {
                view = LayoutInflater.from(context).inflate(layout, null);
            }
            // The holder must come through BaseViewHolder's constructor, which stores it as the
            // view tag that the recycled branch reads back.
            viewHolder = createViewHolder(view, type);
        } else {
            viewHolder = (BaseViewHolder) view.getTag();
        }
        resultView = view;
        System.out.println("----->>" + i);

        viewHolder.bindData(i);
        onItemBound(i);
        return resultView;
    }

    public void onItemBound(int position) {
    }

    protected View createCustomView(int position, ViewGroup parent, int layoutRes) {
        return null;
    }

    public abstract int getLayoutRes(int type);

    public abstract BaseViewHolder createViewHolder(View view, int type);
}
