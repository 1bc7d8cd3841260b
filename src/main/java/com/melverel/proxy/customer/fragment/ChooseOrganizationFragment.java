/*
 * Shows a paged list of organization entries; a tap posts the chosen CustomerOrgModel through
 * ModelEvent and finishes the host activity. On creation it restores or reads organizationId and
 * searchUid, sets up the adapter, and builds an OrganizationPresenter. That presenter passes
 * itself back through setPresenter, and only then is the first page requested. The presenter calls
 * showList when the offset is 0 and appendList otherwise, and both paths update the count header,
 * the footer state and the empty view. Tapping the header opens FilterAccountActivity, and a
 * SubaccountFieldsEvent tagged with this class's simple name replaces the filter and reloads from
 * offset 0.
 */
package com.melverel.proxy.customer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.customer.adapter.OrganizationCategoryAdapter;
import com.melverel.proxy.customer.api2.CustomerListApiImpl;
import com.melverel.proxy.customer.contract.CustomerContract;
import com.melverel.proxy.customer.event.ModelEvent;
import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.model.entity.CustomerOrgModel;
import com.melverel.proxy.customer.presenter.OrganizationPresenter;
import com.melverel.proxy.customer.subaccount.activity.FilterAccountActivity;
import com.melverel.proxy.customer.subaccount.event.SubaccountFieldsEvent;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.view.ListViewExtensionFooter;

import rx.functions.Action1;

public class ChooseOrganizationFragment extends BaseFragment implements CustomerContract.CustomerListView, ListViewExtensionFooter.LoadMoreListener {

    @BindView(android.R.id.list)
    ListViewExtensionFooter mList;
    @BindView(R.id.rl_tips)
    View mHeadView;
    @BindView(R.id.head_title)
    TextView mHeadTitle;
    @BindView(R.id.head_subtitle)
    TextView mHeadSubtitle;
    @BindView(R.id.empty_view)
    View mEmptyView;
    /**
     * Id of the current organization, passed to the adapter so that entry shows as selected.
     */
    private String organizationId;
    private OrganizationCategoryAdapter adapter;

    private CustomerContract.CustomerPresenter presenter;
    /**
     * Number of items already loaded. The presenter treats 0 as "replace the list" and any other
     * value as "append to it".
     */
    private int offset;
    /**
     * Sent to the presenter as the partner filter. A filter event overwrites it with the chosen
     * id.
     */
    private String searchUid;
    private String title;
    /**
     * -1 until a filter event picks an id. It is passed to FilterAccountActivity as the account
     * type.
     */
    private int selectedId = -1;

    /**
     * The arguments set here are read only when there is no saved state.
     */
    public static ChooseOrganizationFragment newInstance(String organizationId, String searchUid) {
        ChooseOrganizationFragment chooseOrganizationFragment = new ChooseOrganizationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("organization_id", organizationId);
        bundle.putString("search_uid", searchUid);
        chooseOrganizationFragment.setArguments(bundle);
        return chooseOrganizationFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_of_choose_organization;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBusUtils2.register(this);
        // Saved state wins over the arguments, so a filter chosen after creation survives
        // recreation. The title is shown only if one was saved.
        if (savedInstanceState != null) {
            organizationId = savedInstanceState.getString("organization_id");
            searchUid = savedInstanceState.getString("search_uid");
            selectedId = savedInstanceState.getInt("selected_id", -1);
            title = savedInstanceState.getString("title");
            if (title != null) {
                mHeadTitle.setText(title);
            }
        } else if (getArguments() != null) {
            organizationId = getArguments().getString("organization_id");
            searchUid = getArguments().getString("search_uid");
        }

        // For this login type the header is hidden, so the filter screen cannot be reached by
        // tapping it.
        if (LoginHelper.isSailer()) {
            mHeadView.setVisibility(View.GONE);
        }

        // The footer stays hidden until a response shows that more items exist than are loaded.
        mList.setState(ListViewExtensionFooter.ScrollState.HIDE);
        mList.setOnListViewLoadMoreListener(this);
        adapter = new OrganizationCategoryAdapter(getActivity());
        // The selection is set before the adapter is attached, so the first render already marks
        // it.
        adapter.setSelected(organizationId);
        mList.setAdapter(adapter);


        RxViews.debounceItemClicks(mList, new Action1<AdapterViewItemClickEvent>() {
            @Override
            public void call(AdapterViewItemClickEvent event) {
                int position = event.position();
                // Positions outside 0..getCount()-1 are ignored before the cast to
                // CustomerOrgModel.
                if (position >= 0 && position < adapter.getCount()) {
                    CustomerOrgModel item = (CustomerOrgModel) adapter.getItem(position);
                    ModelEvent.post(item);
                    getActivity().finish();
                }
            }
        });

        CustomerListApiImpl source = new CustomerListApiImpl(getActivity());
        // The presenter registers itself with this view via setPresenter
        new OrganizationPresenter(this, source);
        // loadData does nothing while presenter is null, so it must run after the presenter
        // constructor above.
        loadData(true);
        // The source sign is what onEventMainThread compares against, so only events tagged with
        // this class's name are acted on.
        RxViews.debounceClicks(mHeadView, view -> {
            new FilterAccountActivity.Builder(getActivity())
                    .setAccountType(String.valueOf(selectedId))
                    .setSourceSign(ChooseOrganizationFragment.class.getSimpleName())
                    .setTargetClass(FilterAccountActivity.class)
                    .start();
        });
    }

    public void onEventMainThread(SubaccountFieldsEvent event) {
        // Integer.parseInt throws NumberFormatException if the second field is not numeric. An
        // event carrying the current id is ignored. Example: selectedId -1 and second "5" gives
        // title = first, selectedId 5, searchUid "5", offset 0, then a reload that replaces the
        // list.
        if (event != null && event.getThird().equals(ChooseOrganizationFragment.class.getSimpleName()) && selectedId != Integer.parseInt(event.getSecond())) {


            title = event.getFirst();

            selectedId = Integer.parseInt(event.getSecond());

            mHeadTitle.setText(title);

            searchUid = String.valueOf(selectedId);

            // Resetting to 0 makes the presenter route the result to showList instead of
            // appendList.
            offset = 0;

            loadData(true);

        }
    }

    public void showCount(long count) {
        // Null-checked because the bound views are cleared on unbind and a late response could
        // still arrive.
        if (mHeadSubtitle != null) {
            mHeadSubtitle.setText(getResources().getString(R.string.coupon_list_tips, count));
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("organization_id", organizationId);
        outState.putString("search_uid", searchUid);
        outState.putInt("selected_id", selectedId);
        outState.putString("title", title);
    }

    /**
     * Page size is fixed at 20, and member and follow are always false. isProbe reaches
     * showLoading when the request subscribes, so true shows the loading indicator and false, used
     * by load-more, hides it.
     */
    private void loadData(boolean isProbe) {
        if (presenter != null) {
            presenter.submitFilter(isProbe, false, false, offset, 20, searchUid);
        }
    }


    @Override
    public void showList(CustomerListModel model) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // On a failed state the server message is toasted and the current list is left
            // unchanged.
            if (model.getState()) {
                adapter.setItems(model.getList());
                updateCount(model.getCount());
            } else {
                ToastUtils.showText(getActivity(), model.getMessage());
            }
        }
    }

    @Override
    public void appendList(CustomerListModel model) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (model.getState()) {
                adapter.addItems(model.getList());
                updateCount(model.getCount());
            } else {
                // The footer is reset on failure so the user can trigger load-more again.
                mList.setState(ListViewExtensionFooter.ScrollState.RESET);
                ToastUtils.showText(getActivity(), model.getMessage());
            }
        }
    }

    /**
     * Example: count 45 with 40 items loaded resets the footer so more can load; with 45 loaded
     * the footer is hidden. A count of 0 shows the empty view.
     */
    private void updateCount(long count) {
        showCount(count);
        if (count > adapter.getCount()) {
            mList.setState(ListViewExtensionFooter.ScrollState.RESET);
        } else {
            mList.setState(ListViewExtensionFooter.ScrollState.HIDE);
        }

        if (count == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMembers(CustomerMemberListModel model) {
        if (getActivity() != null && getActivity().isFinishing()) {
        }
    }

    @Override
    public void appendMembers(CustomerMemberListModel model) {

    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setPresenter(CustomerContract.CustomerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadMore() {
        // Does nothing when the network check fails. Otherwise the offset becomes the loaded item
        // count, e.g. 20 loaded gives offset 20, and the presenter then appends.
        if (NetworkUtil.checkNetwork(getActivity())) {
            mList.setState(ListViewExtensionFooter.ScrollState.LOADING);
            offset = adapter.getCount();
            loadData(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and releasing the presenter before super stops events and responses from
        // reaching a destroyed fragment.
        EventBusUtils2.unregister(this);
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
