/*
 * Binds the notice fragment's list, empty view and refresh layout, and clears them on unbind. A
 * second unbind throws.
 */
package com.melverel.proxy.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.EmptyViewStub;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;

public class NoticeFragment_ViewBinding<T extends NoticeFragment> implements Unbinder {
    protected T target;

    public NoticeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The list uses the framework id android.R.id.list rather than an app resource id.
        target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListViewExtensionFooter.class);
        target.mEmptyViewStub = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyViewStub'", EmptyViewStub.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;
        target.mEmptyViewStub = null;
        target.mRefreshLayout = null;

        this.target = null;
    }
}
