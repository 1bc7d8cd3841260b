/*
 * Binds organization rows in a selection list, each showing a name and an id. The row whose id
 * equals the selected id gets a check mark and orange text, and a separate arrow shows on any item
 * whose own checked flag is set.
 */
package com.melverel.proxy.customer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseListAdapter;
import com.melverel.proxy.customer.model.entity.CustomerOrgModel;

public class OrganizationCategoryAdapter extends BaseListAdapter<CustomerOrgModel> {

    /**
     * Organization id of the selected row; null or empty leaves every row unselected.
     */
    private String selectedInfo;

    public OrganizationCategoryAdapter(Context context) {
        super(context);
    }

    public void setSelected(String orgId) {
        selectedInfo = orgId;
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        CustomerOrgModel organizeInfo = items.get(position);
        TextView titleView = (TextView) holder.findView(R.id.title);
        TextView infoView = (TextView) holder.findView(R.id.info);
        ImageView checkboxRightView = (ImageView) holder.findView(R.id.checkbox_right);
        ImageView checkboxArrowView = (ImageView) holder.findView(R.id.checkbox_arrow);

        titleView.setText(organizeInfo.getOrgName());
        infoView.setText(organizeInfo.getOrgId());
        // Selection is matched by id, not by position. Both branches reset visibility and colors
        // because a recycled row keeps the previous row's state.
        if (!TextUtils.isEmpty(selectedInfo) && selectedInfo.equals(organizeInfo.getOrgId())) {
            checkboxRightView.setVisibility(View.VISIBLE);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.orangeColor));
            infoView.setTextColor(ContextCompat.getColor(context, R.color.orangeColor));
        } else {
            checkboxRightView.setVisibility(View.GONE);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.item_title_color));
            infoView.setTextColor(ContextCompat.getColor(context, R.color.item_info_color));
        }

        // This is independent of the selected id, so a row can show the arrow, the check mark,
        // both or neither.
        if (organizeInfo.isChecked()) {
            checkboxArrowView.setVisibility(View.VISIBLE);
        } else {
            checkboxArrowView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_of_organization_category_item;
    }

}
