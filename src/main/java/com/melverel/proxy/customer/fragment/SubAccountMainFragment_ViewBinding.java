/*
 * Attaches SubAccountMainFragment's list, filter header, refresh layout, time header row, time
 * label and empty view to its fields by id, after the base binding. It fails with the quoted field
 * description if a view is missing or of the wrong type. No click listeners are set here, so
 * unbind only releases the base binding and sets these fields back to null.
 */
package com.melverel.proxy.customer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.view.SubAccountFilterHeaderView;
import com.melverel.proxy.main.fragment.AbsCallSystemContactsFragment_ViewBinding;
import com.melverel.proxy.view.EmptyViewStub;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;

public class SubAccountMainFragment_ViewBinding<T extends SubAccountMainFragment> extends AbsCallSystemContactsFragment_ViewBinding<T> {
    public SubAccountMainFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListViewExtensionFooter.class);
        target.mFilterHeaderView = Utils.findRequiredViewAsType(source, R.id.sub_header, "field 'mFilterHeaderView'", SubAccountFilterHeaderView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // mTimeHeaderLayout is a plain View field, so no cast to a narrower type is needed.
        target.mTimeHeaderLayout = Utils.findRequiredView(source, R.id.ll_time_header_layout, "field 'mTimeHeaderLayout'");
        target.mTextTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTextTime'", TextView.class);
        target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyViewStub'", EmptyViewStub.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() so its fields can still be cleared afterwards.
        T target = this.target;

        super.unbind();

        target.mListView = null;
        target.mFilterHeaderView = null;
        target.mRefreshLayout = null;
        target.mTimeHeaderLayout = null;
        target.mTextTime = null;
        target.mEmptyViewStub = null;
    }
}
