/*
 * Shows a list of accounts to pick from and reports the pick through a SubaccountFieldsEvent
 * tagged with sourceSign. Settings arrive through newInstance arguments and are restored from
 * saved state when there is any. onListResult fills the adapter, optionally putting an "all
 * accounts" row and the logged-in account first. After a pick, the fragment either finishes the
 * activity at once or shows loading until a SwitchEvent arrives, then finishes after a short
 * delay.
 */
package com.melverel.proxy.customer.subaccount.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.event.SwitchEvent;
import com.melverel.proxy.customer.subaccount.adapter.GroupCategoryAdapter;
import com.melverel.proxy.customer.subaccount.event.SubaccountFieldsEvent;
import com.melverel.proxy.customer.subaccount.model.CategoryItem;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the adapter's click listener, so each row tap arrives at onCategoryClick.
 */
public class FilterAccountFragment extends AccountBaseFragment implements GroupCategoryAdapter.OnCategoryClickListener {

    /**
     * Handed to the adapter along with the list each time results load.
     */
    private String accountType;
    /**
     * Attached unchanged to every SubaccountFieldsEvent, so receivers can tell where the pick came
     * from.
     */
    private String sourceSign;
    /**
     * Defaults to true; when false, the two leading rows are left out and the title is set to the
     * filter string.
     */
    private boolean showAllAccount = true;
    private boolean defaultOpen;
    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;
    private GroupCategoryAdapter adapter;
    /**
     * Created on the first successful result, then cleared and refilled on each later one.
     */
    private List<CategoryItem> accounts;


    /**
     * The Bundle keys here must match those read in restoreArguments and written in
     * onSaveInstanceState.
     */
    public static FilterAccountFragment newInstance(String type, String sourceSign, boolean isShowAllAccount, boolean defaultOpen) {
        FilterAccountFragment fragment = new FilterAccountFragment();
        Bundle args = new Bundle();
        args.putString("account_type", type);
        args.putString("source_sign", sourceSign);
        args.putBoolean("IS_SHOW_ALL_ACCOUNT", isShowAllAccount);
        args.putBoolean("default_open", defaultOpen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_layout_of_recycle_view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here lets onEventMainThread receive SwitchEvent; onDestroy removes it.
        EventBusUtils2.register(this);
        adapter = new GroupCategoryAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnCategoryClickListener(this);
        // Does nothing when the presenter is null.
        loadAccounts();
        if (!showAllAccount)
            getActivity().setTitle(R.string.sub_account_filter);
    }

    private void loadAccounts() {
        if (presenter != null) {
            presenter.onComplete();
        }
    }

    @Override
    protected void restoreArguments(Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
        // Saved state wins over the original arguments, and a missing boolean keeps the field's
        // current value, so showAllAccount falls back to true and defaultOpen to false.
        if (savedInstanceState != null) {
            accountType = savedInstanceState.getString("account_type");
            sourceSign = savedInstanceState.getString("source_sign");
            showAllAccount = savedInstanceState.getBoolean("IS_SHOW_ALL_ACCOUNT", showAllAccount);
            defaultOpen = savedInstanceState.getBoolean("default_open", defaultOpen);
        } else {
            accountType = getArguments().getString("account_type");
            sourceSign = getArguments().getString("source_sign");
            showAllAccount = getArguments().getBoolean("IS_SHOW_ALL_ACCOUNT", showAllAccount);
            defaultOpen = getArguments().getBoolean("default_open", defaultOpen);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("account_type", accountType);
        outState.putString("source_sign", sourceSign);
        outState.putBoolean("IS_SHOW_ALL_ACCOUNT", showAllAccount);
        outState.putBoolean("default_open", defaultOpen);
    }

    @Override
    public void onListResult(SubAccountList list) {
        // Results arriving after the activity has gone or started finishing are dropped.
        if (getActivity() != null && !getActivity().isFinishing()) {
            hideLoading();
            if (list.getState()) {//加载成功
                if (accounts == null) {
                    accounts = new ArrayList<>();
                }
                // Clearing first stops repeated results from piling up rows.
                accounts.clear();
                // With showAllAccount, three server items give five rows: "all" with id "-1", the
                // login account id with id "0" if it is not empty, then the three items.
                if (showAllAccount) {
                    accounts.add(new CategoryItem(getResources().getString(R.string.sub_filter_all_account), "-1"));
                    if (!TextUtils.isEmpty(LoginHelper.getAccountId())) {
                        accounts.add(new CategoryItem(LoginHelper.getAccountId(), "0"));
                    }
                }

                accounts.addAll(list.getCardItems());
                adapter.setCategories(accounts, accountType);
            } else {//加载失败提示失败原因
                // On failure the list is left as it was and only the server message is shown.
                ToastUtils.showText(getActivity(), list.getMessage());
            }
        }


    }


    /**
     * Hides loading, then finishes the activity 100 ms later on the main thread, checking again
     * that the fragment is still attached.
     */
    public void onEventMainThread(SwitchEvent event) {
        if (event != null) {
            hideLoading();
            rx.Observable.timer(100L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(tick -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
        }

    }

    @Override
    public void onCategoryClick(GroupCategoryAdapter.CategoryViewHolder holder, CategoryItem category) {
        // The event is posted only when NetworkUtil.checkNetwork returns true; otherwise the tap
        // has no effect here.
        if (NetworkUtil.checkNetwork(getActivity())) {
            SubaccountFieldsEvent.post(category.getName(), category.getId(), sourceSign);
            // defaultOpen decides whether a choice finishes the whole activity or waits, loading
            // shown, for the SwitchEvent that hides it and finishes.
            if (!defaultOpen)
                getActivity().finish();
            else {
                showLoading();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no more events reach a fragment being torn down.
        EventBusUtils2.unregister(this);
        super.onDestroy();
    }
}
