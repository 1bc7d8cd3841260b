/*
 * Lists device login records under pinned headers, one header for each relative-time label.
 * setItems regroups the whole list into the inherited groups list and childrenByGroup map, and the
 * binding methods read from them by group and child position. Each row gets a rounded device icon,
 * title, description and elapsed time, and each header gets its label.
 */
package com.melverel.proxy.setting.devicelog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.melverel.proxy.R;
import com.melverel.proxy.base.PinnedListAdapter;
import com.melverel.proxy.setting.model.LoginLog;
import com.melverel.proxy.setting.icon.DeviceIconResolver;
import com.melverel.proxy.transform.RoundCornerTransformation;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceLoginLogAdapter extends PinnedListAdapter<LoginLog> {

    public DeviceLoginLogAdapter(Context context) {
        super(context);
    }

    public final void setItems(List<LoginLog> items) {
        // A null list is ignored and the old rows stay; any other list replaces all groups.
        if (items != null) {
            groups.clear();
            childrenByGroup.clear();
            for (LoginLog item : items) {
                String groupName = item.getRelativeTime();
                // Groups keep first-seen order, and a label seen again joins its existing group
                // even when not adjacent. For example, labels A, B, A give groups [A, B], with A
                // holding two items.
                if (!groups.contains(groupName)) {
                    groups.add(groupName);
                }
                if (childrenByGroup.get(groupName) == null) {
                    childrenByGroup.put(groupName, new ArrayList<LoginLog>());
                }
                childrenByGroup.get(groupName).add(item);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.item_of_device_login_log;
    }

    @Override
    protected int getGroupLayoutId() {
        return R.layout.layout_listview_pinned_header;
    }

    @Override
    protected void bindChildView(int groupPd, int childPd, View view, ViewGroup root) {

        LoginLog loginLog = getChild(groupPd, childPd);
        TextView titleTv = (TextView) ViewFinder.find(view, R.id.device_name);
        TextView timeTv = (TextView) ViewFinder.find(view, R.id.device_time);
        TextView descTv = (TextView) ViewFinder.find(view, R.id.device_desc);
        ImageView icon = (ImageView) ViewFinder.find(view, R.id.device_icon);
        // Colors are applied on every bind, along with the rest of the row.
        descTv.setTextColor(context.getResources().getColor(R.color.share_content_color));
        titleTv.setTextColor(context.getResources().getColor(R.color.share_title_color));
        timeTv.setTextColor(context.getResources().getColor(R.color.chat_item_time_color));
        // The icon is a drawable resource id. The cache signature is built from that id so images
        // of different icons stay apart, and the image gets 4 dp rounded corners.
        com.bumptech.glide.Glide.with(context).load(Integer.valueOf(DeviceIconResolver.getDeviceIcon(loginLog.getClient()))).placeholder(0)
                .dontAnimate().signature(new StringSignature(String.valueOf(DeviceIconResolver.getDeviceIcon(loginLog.getClient())))).diskCacheStrategy(DiskCacheStrategy.SOURCE).
                bitmapTransform(new Transformation[]{new RoundCornerTransformation(context, AppUtils.dpToPx(context, 4.0F), 0)}).into(icon);
        descTv.setText(loginLog.getDescription());
        titleTv.setText(loginLog.getTitle());
        // getTime is multiplied by 1000, so a value in seconds becomes the milliseconds Date
        // expects; for example, 1500 becomes 1500000.
        timeTv.setText(TimeFormatter.getInstance().toTimeSpanString(new Date(loginLog.getTime() * 1000L)));
    }

    @Override
    protected void bindGroupView(int groupPd, View view, ViewGroup root) {
        TextView tv = (TextView) view.findViewById(R.id.header_text);
        tv.setText(groups.get(groupPd));
    }
}
