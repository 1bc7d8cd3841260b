/*
 * Shows member search results in a pop-up list. SearchCodeFactory creates it with the search key
 * in its arguments. onActivityCreated builds a presenter with SearchCodeListener as its view,
 * wires the list, and runs the first search. search asks for a page starting at offset 0. loadMore
 * asks for the next page, starting at the number of items already shown. Results reach
 * SearchCodeListener, which replaces or appends adapter items and then calls onResultCountChanged
 * to set the footer state and the empty label. searchKey holds the last non-empty key, for paging
 * and for the empty label.
 */
package com.melverel.proxy.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.request.BaseSubscriberView;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.customer.api2.CustomerListApi;
import com.melverel.proxy.customer.api2.CustomerListApiImpl;
import com.melverel.proxy.customer.contract.CustomerContract;
import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.adapter.OrganizationCodeAdapter;
import com.melverel.proxy.customer.presenter.OrganizationPresenter;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.ListViewExtensionFooter;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

// 会员搜索(弹出列表)
public final class SearchCodeFragment
        extends BaseFragment
{
    /**
     * Static accessor for the factory and constants; it is assigned in the static initializer.
     */
    public static final SearchCodeFactory companion;
    /**
     * Page length for every request: 20, set in the static initializer.
     */
    private static int pageSize;
    private static String searchKeyArgument;
    /**
     * Assigned in onActivityCreated; search and loadMore throw if they run before that.
     */
    public CustomerContract.CustomerPresenter presenter;
    public OrganizationCodeAdapter searchAdapter;
    private HashMap viewCache;
    /**
     * Last non-empty key given to search. It starts empty; loadMore and the empty-result label
     * read it.
     */
    private String searchKey = "";

    public final OrganizationCodeAdapter getSearchAdapter()
    {
        OrganizationCodeAdapter searchAdapter = this.searchAdapter;
        if (searchAdapter == null)
        {
            // Throws, naming "mSearchAdapter", instead of returning null before onActivityCreated
            // has assigned the adapter.
            Intrinsics.throwUninitializedPropertyAccessException("mSearchAdapter");
        }
        return searchAdapter;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_of_search_code;
    }

    /**
     * Inner-class instance, so presenter callbacks reach this fragment's adapter and views; it
     * exists from construction, before the presenter needs it.
     */
    private final SearchCodeListener listener = new SearchCodeListener();

    @Override
    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        // A new presenter is built on every onActivityCreated call, with the listener as its view.
        this.presenter = new OrganizationPresenter((BaseSubscriberView) listener, (CustomerListApi) new CustomerListApiImpl(getActivity()));
        Bundle localBundle = getArguments();
        String str = null;
        if (localBundle != null)
        {
            // The key is read under the same argument name that newFragment writes.
            str = localBundle.getString(companion.getSearchKeyArgument());
        }
        if (str == null)
        {
            // Missing arguments or a missing key throw here, so the fragment must be made through
            // newFragment.
            Intrinsics.throwNpe();
        }
        FragmentActivity localFragmentActivity = getActivity();
        Intrinsics.checkExpressionValueIsNotNull(localFragmentActivity, "activity");
        Context context = localFragmentActivity;
        // A fresh adapter is created before it is bound to the list, because getSearchAdapter
        // would throw otherwise.
        this.searchAdapter = new OrganizationCodeAdapter(context);
        ((ListViewExtensionFooter) findCachedView(R.id.listViewId)).setAdapter((ListAdapter) getSearchAdapter());
        ((ListViewExtensionFooter) findCachedView(R.id.listViewId)).setOnListViewLoadMoreListener((ListViewExtensionFooter.LoadMoreListener) new ListViewExtensionFooter.LoadMoreListener()
        {
            @Override
            public final void onLoadMore()
            {
                // Requests the next page when the footer asks for more.
                loadMore();
            }
        });
        ((ListViewExtensionFooter) findCachedView(R.id.listViewId)).setOnExtensionScrollListnter((ListViewExtensionFooter.ExtensionScrollListener) new ListScrollListener());
        ((ListViewExtensionFooter) findCachedView(R.id.listViewId)).setOnItemClickListener(ItemClickHandler.INSTANCE::onItemClick);
        // Runs after the list is wired, so the first results have somewhere to go; an empty key
        // loads nothing.
        search(str);
    }

    public final void search(String key)
    {
        Intrinsics.checkParameterIsNotNull(key, "search");
        // When offline, only a network-error toast is shown and no query runs.
        if (NetworkUtil.isNetworkAvailable(getActivity()))
        {
            // An empty key is ignored silently: nothing loads, searchKey is kept, and no toast
            // appears.
            boolean isEmpty = ((CharSequence) key).length() == 0;
            if (!isEmpty)
            {
                this.searchKey = key;
                CustomerContract.CustomerPresenter pst = this.presenter;
                if (pst == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                }
                // Always starts at offset 0 for a new key; for example, loadPage("ab", 0, 20).
                pst.loadPage(key, 0, companion.getPageSize());
            }
        }
        else
        {
            ToastUtils.showNetworkError(getActivity());
        }
    }

    public final void loadMore()
    {
        if (NetworkUtil.isNetworkAvailable(getActivity()))
        {
            ((ListViewExtensionFooter) findCachedView(R.id.listViewId)).setState(ListViewExtensionFooter.ScrollState.LOADING);
            CustomerContract.CustomerPresenter presenter = this.presenter;
            if (presenter == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
            }
            String searchKey = this.searchKey;
            OrganizationCodeAdapter adapter = this.searchAdapter;
            if (adapter == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mSearchAdapter");
            }
            // The offset is the number of items already shown, and the key is the stored
            // searchKey. With 20 items loaded, this calls loadPage(key, 20, 20).
            presenter.loadPage(searchKey, adapter.getCount(), companion.getPageSize());
        }
        else
        {
            ToastUtils.showNetworkError(getActivity());
        }
    }

    /**
     * l is the total result count that the member list model reports.
     */
    public final void onResultCountChanged(long l)
    {
        OrganizationCodeAdapter adapter = this.searchAdapter;
        if (adapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchAdapter");
        }
        // RESET while items remain unloaded, HIDE once all are shown. With a total of 45: 40 shown
        // gives RESET; 45 shown gives HIDE.
        if (l > (long) adapter.getCount())
        {
            ((ListViewExtensionFooter) findCachedView(R.id.listViewId)).setState(ListViewExtensionFooter.ScrollState.RESET);
        } else
        {
            ((ListViewExtensionFooter) findCachedView(R.id.listViewId)).setState(ListViewExtensionFooter.ScrollState.HIDE);
        }
        // The empty label is refreshed after each successful page.
        updateEmptyView();
    }

    private final void updateEmptyView()
    {
        OrganizationCodeAdapter adapter = this.searchAdapter;
        if (adapter == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("mSearchAdapter");
        }
        if (adapter.getCount() <= 0)
        {
            // For no results, the label is built from searchKey; visibility 0 is VISIBLE and 8 is
            // GONE.
            String str = getString(R.string.label_search_code_result, new Object[] {this.searchKey});
            ((TextView) findCachedView(R.id.emptyViewId)).setText((CharSequence) str);
            ((TextView) findCachedView(R.id.emptyViewId)).setVisibility(0);
        }
        else
        {
            ((TextView) findCachedView(R.id.emptyViewId)).setVisibility(8);
        }
    }

    public View findCachedView(int viewId)
    {
        if (this.viewCache == null)
        {
            this.viewCache = new HashMap();
        }
        // Same lazy cache as the other fragments: a null getView returns null without caching.
        View localView = (View) this.viewCache.get(viewId);
        if (localView == null)
        {
            View localView2 = this.getView();
            if (localView2 == null)
            {
                localView = null;
            }
            else
            {
                localView = localView2.findViewById(viewId);
                // The result is stored even when it is null.
                this.viewCache.put(viewId, localView);
            }
        }
        return localView;
    }

    public void clearViewCache()
    {
        if (this.viewCache != null)
        {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Cached views are dropped after teardown, so a recreated view is looked up again.
        clearViewCache();
    }

    /**
     * Static helper reached through companion. It builds the fragment and exposes pageSize and the
     * argument key.
     */
    public static final class SearchCodeFactory
    {
        private SearchCodeFactory()
        {
        }

        /**
         * The marker argument is ignored; the static initializer calls this constructor with null.
         */
        public SearchCodeFactory(DefaultConstructorMarker marker)
        {
            this();
        }

        public final SearchCodeFragment newFragment(String paramString)
        {
            // A null key throws at once.
            Intrinsics.checkParameterIsNotNull(paramString, "key");
            SearchCodeFragment fragment = new SearchCodeFragment();
            Bundle args = new Bundle();
            // Uses the argument name that onActivityCreated later reads.
            args.putString(getSearchKeyArgument(), paramString);
            fragment.setArguments(args);
            return fragment;
        }

        public final int getPageSize()
        {
            return SearchCodeFragment.getPageSize();
        }

        public final String getSearchKeyArgument()
        {
            return SearchCodeFragment.getSearchKeyArgument();
        }
    }

    /**
     * Only the member callbacks act. showList and appendList just check for null, and showLoading
     * and setPresenter change nothing.
     */
    private final class SearchCodeListener implements CustomerContract.CustomerListView
    {
        @Override
        public void showList(CustomerListModel listModel)
        {
            Intrinsics.checkParameterIsNotNull(listModel, "organizationListModel");
        }

        @Override
        public void appendList(CustomerListModel organizationListModel)
        {
            Intrinsics.checkParameterIsNotNull(organizationListModel, "organizationListModel");
        }

        @Override
        public void showMembers(CustomerMemberListModel model)
        {
            Intrinsics.checkParameterIsNotNull(model, "searchListModel");
            // On success the items are replaced and the count recomputed. On failure the message
            // is toasted, and the list and footer are left unchanged.
            if (model.isSuccess())
            {
                getSearchAdapter().setItems(model.getMembers());
                onResultCountChanged(model.getCount());
            }
            else
            {
                ToastUtils.showText(getActivity(), model.getMessage());
            }
        }

        @Override
        public void appendMembers(CustomerMemberListModel listModel)
        {
            Intrinsics.checkParameterIsNotNull(listModel, "searchListModel");
            // On success the items are added. On failure the footer is reset out of LOADING so the
            // user can try again, and the message is toasted.
            if (listModel.isSuccess())
            {
                getSearchAdapter().addItems(listModel.getMembers());
                onResultCountChanged(listModel.getCount());
            }
            else
            {
                ((ListViewExtensionFooter) findCachedView(R.id.listViewId)).setState(ListViewExtensionFooter.ScrollState.RESET);
                ToastUtils.showText(getActivity(), listModel.getMessage());
            }
        }

        @Override
        public void showLoading(boolean showLoading)
        {
        }

        @Override
        public void setPresenter(CustomerContract.CustomerPresenter presenter)
        {
            Intrinsics.checkParameterIsNotNull(presenter, "presenter");
        }
    }

    /**
     * Sets the companion and the constants when the class loads, before any factory or accessor
     * call.
     */
    static
    {
        companion = new SearchCodeFactory(null);
        pageSize = 20;
        searchKeyArgument = "search_key";
    }

    public static final int getPageSize()
    {
        return pageSize;
    }

    public static final String getSearchKeyArgument()
    {
        return searchKeyArgument;
    }
}
