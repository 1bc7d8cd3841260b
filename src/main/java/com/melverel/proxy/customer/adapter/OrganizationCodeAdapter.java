/*
 * Shows one member per row, with the member's etId as the organization code. The member's name
 * fills both the title and the proxy-name view.
 */
package com.melverel.proxy.customer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseListAdapter;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;

public final class OrganizationCodeAdapter extends BaseListAdapter<CustomerMemberListModel.CustomerMember> {

    public OrganizationCodeAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        CustomerMemberListModel.CustomerMember item = items.get(position);
        TextView title = (TextView) holder.findView(R.id.title);
        TextView organizationCode = (TextView) holder.findView(R.id.organization_code);
        TextView mProxyName = (TextView) holder.findView(R.id.proxy_name);

        // All three text views are written on every bind, so a recycled row shows none of the
        // previous row's values.
        title.setText(item.getName());
        organizationCode.setText(item.getEtId());
        mProxyName.setText(item.getName());
        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_of_organization_code;
    }
}
