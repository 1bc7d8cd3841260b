/*
 * Connects the fragment's view fields to views in its inflated layout and disconnects them again.
 * The constructor looks up each id through the ButterKnife helpers and assigns the result to the
 * target. Those helpers throw when a required view is missing or has the wrong type. unbind nulls
 * every one of those fields and the stored target, so calling it a second time throws instead of
 * running again.
 */
package com.melverel.proxy.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.MeSettingLayoutView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
    protected T target;

    public MeFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mLlProxy = Utils.findRequiredViewAsType(source, R.id.ll_proxy, "field 'mLlProxy'", MeSettingLayoutView.class);
        target.mLlSubProxy = Utils.findRequiredViewAsType(source, R.id.ll_sub_proxy, "field 'mLlSubProxy'", MeSettingLayoutView.class);
        target.mLlSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'mLlSetting'", MeSettingLayoutView.class);
        target.mLlReconciliaction = Utils.findRequiredViewAsType(source, R.id.ll_agency_reconciliation, "field 'mLlReconciliaction'", MeSettingLayoutView.class);
        // Bound as a plain View with no type check, so any kind of view under this id is accepted.
        target.mProxyLayout = Utils.findRequiredView(source, R.id.ll_proxy_account_layout, "field 'mProxyLayout'");
        target.mLlNotice = Utils.findRequiredViewAsType(source, R.id.ll_agency_notice, "field 'mLlNotice'", MeSettingLayoutView.class);
        target.mLlService = Utils.findRequiredViewAsType(source, R.id.ll_customer_service, "field 'mLlService'", MeSettingLayoutView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.yyw_search, "field 'mSearchView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call fails here rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mLlProxy = null;
        target.mLlSubProxy = null;
        target.mLlSetting = null;
        target.mLlReconciliaction = null;
        target.mProxyLayout = null;
        target.mLlNotice = null;
        target.mLlService = null;
        target.mSearchView = null;

        // Dropping the target is what marks this binding as spent for the check above.
        this.target = null;
    }
}
