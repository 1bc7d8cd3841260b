package com.melverel.proxy.view.pinnedlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * ListAdapter over groups of children, flattened as: group 0's header, its children, group 1's
 * header, its children, and so on.
 */
public abstract class PinnedListBase extends BaseAdapter {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    /**
     * The group holding the list position, or -1 past the end.
     */
    public int getGroupForPosition(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            position -= 1 + getChildrenCount(group);
            if (position < 0) {
                return group;
            }
        }
        return -1;
    }

    /**
     * The list position of the group's header.
     */
    public int getPositionForGroup(int groupPosition) {
        int position = 0;
        for (int group = 0; group < groupPosition; group++) {
            position += 1 + getChildrenCount(group);
        }
        return position;
    }

    /**
     * The child index of the list position within its group; -1 for the group's header.
     */
    private int getChildForPosition(int position) {
        return position - getPositionForGroup(getGroupForPosition(position)) - 1;
    }

    @Override
    public int getCount() {
        return getPositionForGroup(getGroupCount());
    }

    /**
     * The child at the position; null for a header.
     */
    @Override
    public Object getItem(int position) {
        int child = getChildForPosition(position);
        return child < 0 ? null : getChild(getGroupForPosition(position), child);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getChildForPosition(position) < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int group = getGroupForPosition(position);
        int child = getChildForPosition(position);
        return child < 0 ? getGroupView(group, convertView, parent)
                : getChildView(group, child, convertView, parent);
    }
}
