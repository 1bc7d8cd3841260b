/*
 * Base for row holders: binds ButterKnife fields to the row view and stores itself as that view's
 * tag.
 */
package com.melverel.proxy.base.adapter;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder {

    public BaseViewHolder(View view) {
        ButterKnife.bind(this, view);
        view.setTag(this);
    }

    public abstract void bindData(int position);

}
