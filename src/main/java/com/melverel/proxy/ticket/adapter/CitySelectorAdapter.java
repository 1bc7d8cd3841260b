package com.melverel.proxy.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import soltanix.dusunboy.github.com.library.c.a_2;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseListAdapter;

/**
 * The items are held by BaseListAdapter and cast to a_2 here. T is never used by these methods.
 */
public class CitySelectorAdapter<T extends a_2> extends BaseListAdapter {

    public CitySelectorAdapter(Context context) {
        super(context);
    }

    public a_2 getCity(int position) {
        // This throws ClassCastException if the base list holds anything that is not an a_2.
        return (a_2) super.getItem(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_city_selector;
    }

    @Override
    public Object getItem(int position) {
        // This is routed through getCity, so callers of getItem always get an a_2.
        return getCity(position);
    }

    @Override
    public View bindView(int position, View convertView, BaseListAdapter.ViewHolder holder) {
        TextView cityNameTv = (TextView) holder.findView(R.id.text_item);
        cityNameTv.setText(getCity(position).a());
        return convertView;
    }
}
