/*
 * Generic base for the pinned grouped list: groups keeps group keys in display order, and
 * childrenByGroup maps each key to its children. Subclasses supply the two layouts and bind data
 * into reused or freshly inflated views, and ViewFinder caches findViewById results for each view.
 */
package com.melverel.proxy.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverel.proxy.view.pinnedlistview.PinnedListBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PinnedListAdapter<T> extends PinnedListBase {
    private LayoutInflater inflater;

    protected List<String> groups;
    /**
     * Every key in groups needs an entry here, because getChild and getChildrenCount look up
     * children without a null check.
     */
    protected Map<String, List<T>> childrenByGroup;

    protected Context context;

    public PinnedListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        this.groups = new ArrayList<>();
        this.childrenByGroup = new HashMap<>();
    }

    /**
     * Both positions are clamped into range: with 3 groups of 3 children, getChild(-1, 7) reads
     * group 0, child 2.
     */
    @Override
    public T getChild(int groupPosition, int childPosition) {
        int gp = groupPosition >= 0 ? groupPosition : 0;
        gp = gp < groups.size() ? gp : groups.size() - 1;

        List<T> children = childrenByGroup.get(groups.get(gp));

        int cp = childPosition >= 0 ? childPosition : 0;
        cp = cp < children.size() ? cp : children.size() - 1;

        return children.get(cp);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are unique only within one group.
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenByGroup.get(groups.get(groupPosition)).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // convertView is reused when the list offers one; otherwise a new view is inflated without
        // a parent.
        View view = convertView != null ? convertView : inflater.inflate(getChildLayoutId(), null);

        bindChildView(groupPosition, childPosition, view, parent);

        return view;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(getGroupLayoutId(), null);

        bindGroupView(groupPosition, view, parent);

        return view;
    }

    public static class ViewFinder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T find(View parent, int id) {
            // The cache lives in the view's tag, so a view passed here must not use its tag for
            // anything else, or this cast throws.
            SparseArray<View> views = (SparseArray<View>) parent.getTag();

            if (views == null) {
                views = new SparseArray<>();
                parent.setTag(views);
            }

            View view = views.get(id);

            // A lookup that finds nothing stores null and is tried again on the next call.
            if (view == null) {
                view = parent.findViewById(id);
                views.put(id, view);
            }

            return (T) view;
        }
    }

    protected abstract int getChildLayoutId();

    protected abstract void bindChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    protected abstract void bindGroupView(int groupPosition, View convertView, ViewGroup parent);

    protected abstract int getGroupLayoutId();
}
