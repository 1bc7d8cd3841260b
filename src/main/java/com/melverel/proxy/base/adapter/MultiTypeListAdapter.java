package com.melverel.proxy.base.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * List adapter with one layout and holder per view type; BaseListAdapter2 does the work.
 */
public abstract class MultiTypeListAdapter<T> extends BaseListAdapter2<T> {
    /**
     * Rows added through addData since the last clearData: the offset of the next page.
     */
    private int loaded;

    public MultiTypeListAdapter(Context context) {
        super(context);
    }

    public abstract int getLayoutIdForType(int viewType);

    public abstract BaseItemHolder createHolder(View itemView, int viewType);

    @Override
    public int getLayoutRes(int type) {
        return getLayoutIdForType(type);
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int type) {
        return createHolder(view, type);
    }

    public void clearData() {
        loaded = 0;
        clear();
    }

    public void addData(List<T> list) {
        loaded += list.size();
        addAll(list);
    }

    public void insertData(int position, T item) {
        insert(position, item);
    }

    public int getPage() {
        return loaded;
    }
}
