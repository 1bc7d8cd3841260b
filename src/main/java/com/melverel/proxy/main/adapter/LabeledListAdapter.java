/*
 * List adapter that adds a settable label string to BaseListAdapter; getLayoutId returns 0 and
 * bindView returns convertView untouched.
 */
package com.melverel.proxy.main.adapter;

import android.content.Context;
import android.view.View;

import com.melverel.proxy.base.adapter.BaseListAdapter;

public class LabeledListAdapter<T> extends BaseListAdapter<T> {

    /**
     * Only read and written through the getter and setter; nothing in this class uses it.
     */
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public LabeledListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        return convertView;
    }

}
