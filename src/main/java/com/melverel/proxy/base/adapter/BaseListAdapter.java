/*
 * Backs an Android list view with an in-memory list of items. Subclasses supply a layout id and
 * fill each row in bindView. getView inflates a new row only when no recycled view is passed in,
 * and keeps that row's ViewHolder in its tag. addItems, setItems and clear each change the list
 * and then call notifyDataSetChanged so the list redraws.
 */
package com.melverel.proxy.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * Created empty in the constructor and never replaced, so getCount is 0 until data is added.
     */
    protected List<T> items;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when items before it are added or
        // removed.
        return position;
    }

    /**
     * 追加数据
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * 重置数据
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == view) {
            view = createItemView(context, viewGroup);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled row was created in the branch above, so its tag already holds its
            // ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }
        return bindView(i, view, viewHolder);
    }

    public abstract View bindView(int position, View itemView, ViewHolder holder);

    public abstract int getLayoutId();

    public View createItemView(Context context, ViewGroup parent) {
        return View.inflate(context, getLayoutId(), null);
    }

    public static class ViewHolder {

        private View root;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View view) {
            this.root = view;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            // Each id is looked up in the row once and then served from this cache on later calls.
            View v = this.views.get(id);
            if (v == null) {
                v = this.root.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }
    }
}
