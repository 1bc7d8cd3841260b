/*
 * Connects SplashActivity's logo, default logo and company name fields to views in the inflated
 * layout by id, failing at construction if one is missing or has the wrong type. unbind clears
 * those fields and the target, and throws if called a second time.
 */
package com.melverel.proxy.user.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.CircleImageView;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    public SplashActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", CircleImageView.class);
        target.default_logo = Utils.findRequiredViewAsType(source, R.id.default_logo, "field 'default_logo'", ImageView.class);
        target.companyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_logo = null;
        target.default_logo = null;
        target.companyName = null;

        this.target = null;
    }
}
