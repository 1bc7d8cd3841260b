/*
 * Butter Knife binding for MainActivity: the constructor finds ptr_viewpager and navigation in the
 * source view and assigns them to viewPager and mNavigationBar, throwing if either is missing or
 * of the wrong type. unbind nulls both fields.
 */
package com.melverel.proxy.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.MainNavigationBar;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    public MainActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.ptr_viewpager, "field 'viewPager'", ViewPager.class);
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigationBar'", MainNavigationBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.viewPager = null;
        target.mNavigationBar = null;

        this.target = null;
    }
}
