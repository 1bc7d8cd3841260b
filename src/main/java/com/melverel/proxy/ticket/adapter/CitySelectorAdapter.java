package com.melverel.proxy.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import soltanix.dusunboy.github.com.library.model.AreaItem;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseListAdapter;

/**
 * The items are held by BaseListAdapter and cast to AreaItem here. T is never used by these methods.
 */
public class CitySelectorAdapter<T extends AreaItem> extends BaseListAdapter {

    public CitySelectorAdapter(Context context) {
        super(context);
    }

    public AreaItem getCity(int position) {
        // This throws ClassCastException if the base list holds anything that is not an AreaItem.
        return (AreaItem) super.getItem(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_city_selector;
    }

    @Override
    public Object getItem(int position) {
        // This is routed through getCity, so callers of getItem always get an AreaItem.
        return getCity(position);
    }

    @Override
    public View bindView(int position, View convertView, BaseListAdapter.ViewHolder holder) {
        TextView cityNameTv = (TextView) holder.findView(R.id.text_item);
        cityNameTv.setText(getCity(position).getName());
        return convertView;
    }
}
