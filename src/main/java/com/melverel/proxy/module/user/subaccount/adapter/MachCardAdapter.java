/*
 * Binds card records to list rows by showing each record's note as the title and its time string,
 * and turning off the row's root layout.
 */
package com.melverel.proxy.module.user.subaccount.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseListAdapter;
import com.melverel.proxy.customer.subaccount.model.MachCardModel;

public final class MachCardAdapter extends BaseListAdapter<MachCardModel> {

    /**
     * Stored by this adapter in addition to the Context given to BaseListAdapter.
     */
    private Context context;


    public MachCardAdapter(Context context) {

        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_of_machcard_list;
    }

    @Override
    public View bindView(int i, View view, ViewHolder viewHolder) {

        MachCardModel model = getItem(i);

        TextView mTitle = viewHolder != null ? (TextView) viewHolder.findView(R.id.title) : null;
        TextView mStartTime = viewHolder != null ? (TextView) viewHolder.findView(R.id.tv_time) : null;

        LinearLayout root = viewHolder != null ? (LinearLayout) viewHolder.findView(R.id.root_layout) : null;

        if (mTitle != null) mTitle.setText(model.getNote());
        if (mStartTime != null) mStartTime.setText(model.getTimeStr());

        // Disabling the root layout puts each row into the disabled state.
        if (root != null) root.setEnabled(false);

        return view;

    }


}
