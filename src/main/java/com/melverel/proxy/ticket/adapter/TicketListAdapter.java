/*
 * Fills a list row for each contact entry, highlighting the adapter's label as a search keyword in
 * the summary and showing the address, contact details, title, subtitle and an availability
 * marker.
 */
package com.melverel.proxy.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseListAdapter;
import com.melverel.proxy.main.adapter.LabeledListAdapter;
import com.melverel.proxy.ticket.model.ContactInfo;
import com.melverel.proxy.util.KeywordHighlighter;

public class TicketListAdapter extends LabeledListAdapter<ContactInfo> {
    public TicketListAdapter(Context context) {
        super(context);
        // No keyword until a search sets one; highlightKeyword needs a non-null one.
        setLabel("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_of_ticket_list;
    }

    @Override
    public View bindView(int position, View convertView, BaseListAdapter.ViewHolder holder) {
        TextView titleTv = (TextView) holder.findView(R.id.title);
        TextView contentTv = (TextView) holder.findView(R.id.content);
        TextView transferNumTv = (TextView) holder.findView(R.id.transfer_num);
        TextView opUserTv = (TextView) holder.findView(R.id.op_user);
        TextView opNoteTv = (TextView) holder.findView(R.id.op_note);
        View opNoteValid = holder.findView(R.id.op_note_valid);
        ContactInfo contactInfo = items.get(position);

        // getLabel supplies the keyword that is highlighted in the summary text.
        titleTv.setText(KeywordHighlighter.highlightKeyword(contactInfo.getSummary(), getLabel()));
        contentTv.setText(contactInfo.getAddress());
        transferNumTv.setText(contactInfo.getPhone() + contactInfo.getEmail());

        opUserTv.setText(contactInfo.getTitle());
        opNoteTv.setText(contactInfo.getSubtitle());
        // Visibility is set in both branches because the row view may be recycled from an entry
        // with the other state.
        if (contactInfo.isAvailable()) {
            opNoteValid.setVisibility(View.VISIBLE);
        } else {
            opNoteValid.setVisibility(View.GONE);
        }

        return convertView;
    }
}
