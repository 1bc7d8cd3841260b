/*
 * Renders notice rows: each row shows the type name, a relative creation time, the name and a
 * note, with colors and a status label chosen by apply type and status. A debounced click on the
 * row opens a screen chosen by apply type, but only when NetworkUtil reports a connection. Type 0
 * opens transfer details, 1 the startup application, and 2 a web page whose address is built from
 * a base host, a notice path string, the apply id and the contact phone. Any other type does
 * nothing on click.
 */
package com.melverel.proxy.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseListAdapter;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.main.model.NoticeListModel;
import com.melverel.proxy.setting.activity.WebBrowserActivity;
import com.melverel.proxy.setting.activity.TransferOrgDetailsActivity;
import com.melverel.proxy.ticket.activity.ApplyStartupActivity;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.TimeFormatter;

public class NoticeListAdapter extends BaseListAdapter<NoticeListModel.NoticeModel> {


    public NoticeListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_of_notice;
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        // items is the list held by BaseListAdapter.
        final NoticeListModel.NoticeModel item = items.get(position);
        View rlNotice = holder.findView(R.id.rl_notice);
        TextView title = (TextView)holder.findView(R.id.title);
        TextView time = (TextView) holder.findView(R.id.time);
        TextView content = (TextView) holder.findView(R.id.content);
        TextView content_tip = (TextView)holder.findView(R.id.content_tip);
        TextView tv_status = (TextView)holder.findView(R.id.tv_status);
        // The handler is registered on every bind, so a recycled row's click uses the item
        // captured for this position.
        RxViews.debounceClicks(rlNotice, new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(NetworkUtil.checkNetwork(context)) {
                    if(item.getApplyType() == 0) {
                        TransferOrgDetailsActivity.companion.start(context, item.getApplyId());
                    }else if(item.getApplyType() == 1) {
                        ApplyStartupActivity.start(context, item.getApplyId());
                    } else if (item.getApplyType() == 2) {
                        // The address is the base host, then api_h5_notice_info, then
                        // apply_id=<id>&proxy_id=<contact phone>; isDebugRc picks which base host
                        // is used.
                        StringBuilder builder = new StringBuilder();
                        if (AppPreferences.getInstance().isDebugRc()) {
                            builder.append("http://dealer.service-rc.example/");
                        } else {
                            builder.append("https://dealer.service.example/");
                        }
                        builder.append(context.getString(R.string.api_h5_notice_info))
                                .append("apply_id=")
                                .append(item.getApplyId())
                                .append("&")
                                .append("proxy_id=")
                                .append(LoginHelper.getContactPhone());
                        WebBrowserActivity.startWithTitle(context,builder.toString(),context.getString(R.string.organization_notice));
                    }

                }
            }
        });

        title.setText(item.getTypeName());
        // createTime is in seconds; the long literal makes the product a long, so 1700000000 s
        // becomes 1700000000000 ms without int overflow.
        time.setText(TimeFormatter.getInstance().formatRelativeTime(item.getCreateTime()*1000L));
        content.setText(item.getName());
        content_tip.setText(item.getNote());
        // Type 2 notices show no status label and always use the highlighted title color.
        if (item.getApplyType()==2){
            tv_status.setVisibility(View.GONE);
            title.setTextColor(ContextCompat.getColor(context, R.color.orangeColor));
            content.setTextColor(ContextCompat.getColor(context, R.color.item_title_color));
        }else {
            tv_status.setVisibility(View.VISIBLE);
            // Status 0 gets orange highlight colors and the renew_notice_status label; any other
            // status gets muted colors and renew_notice_has_status.
            if(item.getStatus() == 0){
                title.setTextColor(ContextCompat.getColor(context, R.color.orangeColor));
                content.setTextColor(ContextCompat.getColor(context, R.color.item_title_color));
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.orangeColor));
                tv_status.setText(context.getString(R.string.renew_notice_status));
            }else {
                title.setTextColor(ContextCompat.getColor(context, R.color.item_info_color));
                content.setTextColor(ContextCompat.getColor(context, R.color.item_info_color));
                tv_status.setTextColor(ContextCompat.getColor(context, R.color.common_input_hint_color));
                tv_status.setText(context.getString(R.string.renew_notice_has_status));
            }
        }

        // The holder's views are updated in place, so the recycled convertView is returned as is.
        return convertView;
    }

}
