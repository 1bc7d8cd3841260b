/*
 * Shows member search results with transfer, renewal and call buttons on each row. The current
 * search keyword from getLabel is highlighted in the name, etId, display name and mobile number,
 * while the account user name is shown plain.
 */
package com.melverel.proxy.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.activity.RenewalActivity;
import com.melverel.proxy.customer.activity.TransferActivity;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.main.adapter.LabeledListAdapter;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.KeywordHighlighter;
import com.melverel.proxy.f.view.RxViews;

public class OrganizationSearchAdapter extends LabeledListAdapter<CustomerMemberListModel.CustomerMember> {

    public OrganizationSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        CustomerMemberListModel.CustomerMember member = items.get(position);
        TextView title = (TextView) holder.findView(R.id.title);
        TextView mOrgID = (TextView) holder.findView(R.id.content);
        TextView mOrgAccount = (TextView) holder.findView(R.id.belong_account);
        TextView mOrgAccountLabel = (TextView) holder.findView(R.id.belong_account_label);
        TextView mOpUser = (TextView) holder.findView(R.id.op_user);
        TextView mOpenPhone = (TextView) holder.findView(R.id.open_phone);
        TextView mTransfer = (TextView) holder.findView(R.id.tv_transfer);
        TextView mRenewal = (TextView) holder.findView(R.id.tv_renewal);
        TextView mCall = (TextView) holder.findView(R.id.tv_call);

        // The keyword from getLabel is passed unchanged to each highlight call, so all four
        // highlighted fields use the same term.
        title.setText(KeywordHighlighter.highlightKeyword(member.getName(), getLabel()));
        mOrgID.setText(KeywordHighlighter.highlightKeyword(member.getEtId(), getLabel()));
        mOrgAccount.setText(member.getUserName());
        mOpUser.setText(KeywordHighlighter.highlightKeyword(member.getDisplayName(), getLabel()));
        mOpenPhone.setText(KeywordHighlighter.highlightKeyword(member.getMobile(), getLabel()));

        // Listeners are set again on every bind and capture this row's member, so a recycled view
        // acts on the member it now shows. Transfer and renewal receive the name and etId, and
        // call dials the mobile number.
        RxViews.debounceClicks(mTransfer, v -> TransferActivity.start(context, member.getName(), member.getEtId()));
        RxViews.debounceClicks(mRenewal, v -> RenewalActivity.start(context, member.getName(), member.getEtId()));
        RxViews.debounceClicks(mCall, v -> AppUtils.dialPhone(context, member.getMobile()));
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_of_organization_search;
    }
}
