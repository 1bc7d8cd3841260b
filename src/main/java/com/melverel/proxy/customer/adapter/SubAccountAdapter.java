/*
 * Binds sub-account rows in one of two modes chosen by displayMode. Mode 0 shows each account's
 * quota total in a card area, and any other mode shows a rank label. Every row also hands its
 * monthly income records to an IncomeLinearLayout. Status 0 gets the dark title and highlighted
 * colors; any other status gets the muted ones.
 */
package com.melverel.proxy.customer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseListAdapter;
import com.melverel.proxy.customer.subaccount.model.RecordItem;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.customer.view.IncomeLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SubAccountAdapter extends BaseListAdapter<SubAccountUser> {

    /**
     * 0 selects the quota card and any other value selects the ranked view; it stays 0 until
     * setDisplayMode is called.
     */
    private int displayMode;

    public SubAccountAdapter(Context context) {
        super(context);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        SubAccountUser item = items.get(position);
        TextView title = (TextView) holder.findView(R.id.title);
        TextView info = (TextView) holder.findView(R.id.info);
        TextView infoCardNumber = (TextView) holder.findView(R.id.info_card_number);
        View infoCardLayout = holder.findView(R.id.info_card_layout);

        if (item.getStatus() == 0) {
            title.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            title.setTextColor(ContextCompat.getColor(context, R.color.common_input_hint_color));
        }

        if (displayMode == 0) {
            infoCardNumber.setText(String.valueOf(item.getQuotaTotal()));
            infoCardLayout.setVisibility(View.VISIBLE);
            info.setVisibility(View.GONE);
            if (item.getStatus() == 0) {
                infoCardNumber.setTextColor(ContextCompat.getColor(context, R.color.ticket_use_color));
            } else {
                infoCardNumber.setTextColor(ContextCompat.getColor(context, R.color.item_info_color));
            }
        } else {
            // Rank view expects the list to be in rank order already. Position 0 gets the trophy
            // icon and the first color; other rows clear the icon so a recycled first row does not
            // keep it.
            if (position == 0) {
                info.setTextColor(ContextCompat.getColor(context, R.color.ticket_use_color));
                info.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.me_trophy), null, null, null);
            } else {
                info.setTextColor(ContextCompat.getColor(context, R.color.ticket_use_second_color));
                info.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            info.setVisibility(View.VISIBLE);
            infoCardLayout.setVisibility(View.GONE);
            // The rank is position plus one, so the third row shows 3 in the format string.
            info.setText(context.getString(R.string.yun_card_number, position + 1));
        }

        IncomeLinearLayout layout = (IncomeLinearLayout) holder.findView(R.id.ll_layout);
        List<RecordItem> records = item.getRecords();
        List<IncomeLinearLayout.IncomeItem> infos = new ArrayList<>();
        // Null or empty records still reach setIncomeItems as an empty list.
        // Observable.from(...).forEach runs synchronously here, so infos is complete before it is
        // passed on below.
        if (records != null && records.size() > 0) {
            rx.Observable.from(records).forEach(record -> infos.add(new IncomeLinearLayout.IncomeItem(record.getMonth(), record.getIncome())));
        }
        // The flag is true only for status 0, matching the title and number coloring above.
        layout.setIncomeItems(infos, item.getStatus() == 0);

        title.setText(item.getUserName());
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_complex_sub_account;
    }
}
