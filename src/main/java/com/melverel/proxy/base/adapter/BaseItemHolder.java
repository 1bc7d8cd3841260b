package com.melverel.proxy.base.adapter;

import android.view.View;

/**
 * Row holder of MultiTypeListAdapter: binds its views on construction and fills them in bind.
 */
public abstract class BaseItemHolder extends BaseViewHolder {

    public BaseItemHolder(View view) {
        super(view);
    }

    public abstract void bind(int position);

    @Override
    public void bindData(int position) {
        bind(position);
    }
}
