/*
 * Base fragment for sub-account screens. It serves as the callback target of SubaccountContract,
 * turning loading-state changes into the inherited showLoading and hideLoading calls and leaving
 * the result callbacks empty for subclasses to override. In onActivityCreated it first runs the
 * onInitData hook, then builds a SubAccountDetailPresenter around an AccountApiImpl. That object
 * hands itself back through setPresenter, which fills the presenter field that subclasses call,
 * and onDestroyView releases it before the view is torn down.
 */
package com.melverel.proxy.customer.subaccount.fragment;

import android.os.Bundle;

import com.melverel.proxy.customer.subaccount.api.AccountApiImpl;
import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.customer.subaccount.model.SalerPhoneModel;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.customer.subaccount.presenter.SubAccountDetailPresenter;
import com.melverel.proxy.customer.subaccount.view.SubaccountContract;
import com.melverel.proxy.main.fragment.AbsCallSystemContactsFragment;

import java.util.List;

public class AccountBaseFragment extends AbsCallSystemContactsFragment implements
        SubaccountContract.SubaccountPresenter {

    protected SubaccountContract.SubaccountView presenter;

    @Override
    protected int getLayoutId() {
        // Returns 0 here; subclasses that show a screen override it with a real layout resource.
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the presenter is built below, so overrides of onInitData cannot use the
        // presenter field yet.
        onInitData(savedInstanceState);
        AccountApiImpl requestApi = new AccountApiImpl(getActivity());
        // the presenter registers itself through setPresenter
        new SubAccountDetailPresenter(this, requestApi);
    }

    protected void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        // Null when the view is destroyed before onActivityCreated ran or before setPresenter was
        // called.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onContactPicked(String requestTag, List<String> numbers, boolean selectFew) {

    }

    @Override
    public void onListResult(SubAccountList result) {

    }

    @Override
    public void onStatusChanged(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void onSaveResult(SalerPhoneModel result) {

    }

    @Override
    public void onDetailsResult(SubAccountUser result) {

    }

    @Override
    public void onSaveFailed(SalerPhoneModel result) {
    }

    @Override
    public void onCheckResult(SalerCardModel result) {

    }

    @Override
    public void setPresenter(SubaccountContract.SubaccountView presenter) {
        this.presenter = presenter;
    }

}
