/*
 * Shows categories grouped under sticky headers in one flat list: setChildren flattens the
 * per-group lists into allItems in group order, and getGroupPosition maps a flat position back to
 * its group index, which also serves as the header id and the value checked for expansion.
 * groupNames and children are index-aligned, so group i has name groupNames[i] and items
 * children[i]. Expanded state is a list of group ids that expandGroup and collapseGroup update
 * while rotating the stored header arrow.
 */
package com.melverel.proxy.ticket.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.ticket.model.Category;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ResumePositionAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private boolean multiSelect;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> groupNames = new ArrayList<String>();
    private ArrayList<ArrayList<Category>> children = new ArrayList<ArrayList<Category>>();
    private ArrayList<Category> allItems = new ArrayList<Category>();

    /**
     * Ids of expanded groups, compared as Long values; headers look them up by group index.
     */
    List<Long> groupIds = new ArrayList<>();

    /**
     * Header arrows keyed by the position passed to getHeaderView, letting expandGroup and
     * collapseGroup rotate an arrow without waiting for a redraw.
     */
    SparseArray<ImageView> groupImages = new SparseArray<>();


    public ResumePositionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setGroupNames(ArrayList<String> groupNames) {
        this.groupNames.clear();
        this.groupNames.addAll(groupNames);
        notifyDataSetChanged();
    }

    /**
     * allItems is rebuilt after children are copied, so flat positions follow the current groups;
     * with group sizes 3 and 2, positions 0 to 2 are group 0 and 3 to 4 are group 1.
     */
    public void setChildren(ArrayList<ArrayList<Category>> children) {
        this.children.clear();
        this.children.addAll(children);

        allItems.clear();
        for (ArrayList<Category> aChildren : this.children) {
            allItems.addAll(aChildren);
        }
        notifyDataSetChanged();
    }

    public ArrayList<Category> getAllItems() {
        return allItems;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_of_resume_position_group, null);
            groupHolder = new GroupHolder();
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.group_name);
            groupHolder.arrowView = (ImageView) convertView.findViewById(R.id.ic_ab_down);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        groupHolder.arrowView.setVisibility(View.VISIBLE);
        groupImages.put(position, groupHolder.arrowView);

        // Rotation 180 marks an expanded group and 0 a collapsed one; both branches set it because
        // a recycled header may still carry another group's state.
        if (isGroupExpanded(getGroupPosition(position))) {
            groupHolder.arrowView.setScaleType(ImageView.ScaleType.CENTER);
            groupHolder.arrowView.setRotation(180);
        } else {
            groupHolder.arrowView.setScaleType(ImageView.ScaleType.CENTER);
            groupHolder.arrowView.setRotation(0);
        }

        String title = groupNames.get(getGroupPosition(position));
        groupHolder.nameView.setText(title);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Items of one group share this id, so the sticky list draws one header over them.
        return getGroupPosition(position);
    }

    @Override
    public int getCount() {
        return allItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public Category getItemAt(int position) {
        return allItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isGroupExpanded(long groupId) {
        return groupIds.contains(groupId);
    }

    /**
     * Adds the id once and redraws; an already expanded group is left as is.
     */
    public void expandGroup(int groupPos, long groupId) {
        if (!isGroupExpanded(groupId)) {
            groupIds.add(groupId);
            if (groupImages.get(groupPos) != null) {
                groupImages.get(groupPos).setScaleType(ImageView.ScaleType.CENTER);
                groupImages.get(groupPos).setRotation(180);
            }
            notifyDataSetChanged();
        }
    }

    public void collapseGroup(int groupPos, long groupId) {
        if (isGroupExpanded(groupId)) {
            // The long argument is boxed to Long, so this is remove(Object) and removes the id by
            // value, not by index.
            groupIds.remove(groupId);
            if (groupImages.get(groupPos) != null) {
                groupImages.get(groupPos).setScaleType(ImageView.ScaleType.CENTER);
                groupImages.get(groupPos).setRotation(0);
            }
        }
    }

    // Maps a flat item position to the index of the group that contains it.
    public int getGroupPosition(int position) {
        // start is the last flat position of the groups counted so far, -1 before any. With sizes
        // 3 and 2, position 2 fails at i=0, start becomes 2, then 2 <= 2 at i=1 returns 0;
        // position 3 passes both checks and falls through to group 1. With no groups the result is
        // -1.
        int start = -1;
        for (int i = 0; i < groupNames.size(); i++) {
            if (position <= start) {
                return i - 1;
            }
            start += children.get(i).size();
        }
        return groupNames.size() - 1;
    }

    // Flat position of the first item of the given group.
    public int getGroupStartIndex(int groupPosition) {
        // Sums the sizes of earlier groups; with sizes 3 and 2, group 1 starts at 3.
        int groupStartIndex = 0;
        for (int i = 0; i < groupPosition; i++) {
            groupStartIndex += children.get(i).size();
        }
        return groupStartIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        if (convertView == null) {
            itemHolder = new ItemHolder();

            convertView = inflater.inflate(R.layout.item_of_resume_position, null);

            itemHolder.checkBox = (CheckBox) convertView.findViewById(R.id.resume_pos_chk);
            itemHolder.nameText = (TextView) convertView.findViewById(R.id.resume_pos_name_tv);
            itemHolder.imageView = (ImageView) convertView.findViewById(R.id.resume_pos_img);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        Category category = getItemAt(position);
        // In multi-select mode the checkbox mirrors the checked state; otherwise the checkbox is
        // hidden and the image marks only checked items.
        if (multiSelect) {
            itemHolder.checkBox.setVisibility(View.VISIBLE);
            itemHolder.imageView.setVisibility(View.GONE);
            itemHolder.checkBox.setChecked(category.isChecked());
        } else {
            itemHolder.checkBox.setVisibility(View.GONE);
            itemHolder.imageView.setVisibility(category.isChecked() ? View.VISIBLE : View.GONE);
        }

        itemHolder.nameText.setText(category.getName());

        return convertView;
    }


    GroupHolder groupHolder;

    class GroupHolder {
        TextView nameView;
        ImageView arrowView;
    }

    class ItemHolder {
        CheckBox checkBox;
        TextView nameText;
        ImageView imageView;
    }

}
