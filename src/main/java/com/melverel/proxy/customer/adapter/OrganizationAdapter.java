/*
 * List adapter for organization rows with two layouts. One adapter-wide viewType, set from
 * outside, picks the layout and holder for every row: 2 gives the expired layout with transfer and
 * renewal buttons, and any other value gives the normal layout. NormalHolder.bind fills name,
 * operation time, operator and a descending index, and colors the title by the highlight and
 * expiry flags. ExpireHolder runs that binding first, then replaces the time text and attaches the
 * button handlers.
 */
package com.melverel.proxy.customer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseItemHolder;
import com.melverel.proxy.base.adapter.MultiTypeListAdapter;
import com.melverel.proxy.customer.activity.RenewalActivity;
import com.melverel.proxy.customer.activity.TransferActivity;
import com.melverel.proxy.customer.model.entity.CustomerOrgModel;
import com.melverel.proxy.f.view.RxViews;

import java.text.SimpleDateFormat;

public class OrganizationAdapter extends MultiTypeListAdapter<CustomerOrgModel> {

    /**
     * Shared by every position, because getItemViewType ignores the position; a list never mixes
     * the two layouts.
     */
    private int viewType;

    /**
     * When true, the index on the first row is hidden and every index number is raised by one.
     */
    private boolean hideLast;//是否隐藏首条的序号

    public OrganizationAdapter(Context context) {
        super(context);
    }

    public boolean isHideLast() {
        return hideLast;
    }

    public void setHideLast(boolean hideLast) {
        this.hideLast = hideLast;
    }

    @Override
    public int getViewTypeCount() {
        // Reports three types, while the layout and holder switches produce only two distinct
        // results: one for 2 and one for any other value.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        switch (viewType) {
            default:
                return R.layout.item_of_organization;
            case 2:
                return R.layout.item_of_organization_expire;
        }
    }

    @Override
    public BaseItemHolder createHolder(View itemView, int viewType) {
        switch (viewType) {
            default:
                return new NormalHolder(itemView);
            case 1:
                return new NormalHolder(itemView);
            case 2:
                return new ExpireHolder(itemView);
        }
    }

    /**
     * Rows counted as visible: one less than getCount when hideLast is set, so an empty list with
     * hideLast gives -1.
     */
    public int getVisibleCount() {
        int count = getCount();
        if (isHideLast())
            count--;
        return count;
    }

    public class NormalHolder extends BaseItemHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.op_user)
        TextView op_user;
        @BindView(R.id.index)
        TextView mIndex;

        public NormalHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            CustomerOrgModel org = getItem(position);

            // The operation time is stored in seconds and multiplied by 1000 into milliseconds;
            // SimpleDateFormat formats it in the device's default time zone.
            String opTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(org.getOpTime() * 1000L);
            title.setText(org.getOrgName());
            content.setText(opTime);
            op_user.setText(org.getProxyName());
            content.setVisibility(View.VISIBLE);

            if (position == 0 && isHideLast()) {
                mIndex.setVisibility(View.GONE);
            } else {
                mIndex.setVisibility(View.VISIBLE);
            }
            // The index counts down from the item's count: a count of 10 gives 10, 9, 8 at
            // positions 0, 1, 2; with hideLast it gives 11 (hidden), 10, 9.
            mIndex.setText(context.getString(R.string.organization_index, isHideLast() ? org.getCount() + 1 - position : org.getCount() - position));
            // Highlight 1 (red) or 2 (green) wins over the expiry flag and hides the time line;
            // otherwise expiry flag 2 colors the title red and prefixes the name.
            if (org.getHighLight() == 1) {
                title.setTextColor(ContextCompat.getColor(context, R.color.red));
                content.setVisibility(View.GONE);
            } else if (org.getHighLight() == 2) {
                title.setTextColor(ContextCompat.getColor(context, R.color.green));
                content.setVisibility(View.GONE);
            } else if (2 == org.getExpireFlag()) {
                title.setTextColor(ContextCompat.getColor(context, R.color.red));
                title.setText(context.getString(R.string.organization_org_number_expire) + org.getOrgName());
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.item_title_color));
            }
        }
    }

    public class ExpireHolder extends NormalHolder {

        @BindView(R.id.tv_transfer)
        TextView mTransfer;
        @BindView(R.id.tv_renewal)
        TextView mRenewal;

        public ExpireHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position) {
            // The normal binding runs first and is then overridden: the index is always shown,
            // even at position 0 with hideLast, and the time becomes the end time.
            super.bind(position);
            final CustomerOrgModel org = getItem(position);

            mIndex.setVisibility(View.VISIBLE);
            String opTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(org.getOfficeEndTime() * 1000L);
            content.setText(opTime + "到期");
            // Handlers are attached again on every bind and capture this row's org, so a recycled
            // row opens the organization it shows now.
            RxViews.debounceClicks(mTransfer, v -> {
                TransferActivity.start(context, org.getOrgName(), org.getOrgId());
            });
            RxViews.debounceClicks(mRenewal, v -> {
                RenewalActivity.start(context, org.getOrgName(), org.getOrgId());
            });
        }
    }
}
