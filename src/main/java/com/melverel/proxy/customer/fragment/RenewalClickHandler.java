package com.melverel.proxy.customer.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.melverel.proxy.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless singleton. invoke casts its one argument to View and always returns Unit.
 */
final class RenewalClickHandler extends Lambda implements Function1 {

    public static final RenewalClickHandler INSTANCE = new RenewalClickHandler();

    @Override
    public Object invoke(Object v) {
        onClick((View) v);
        return Unit.INSTANCE;
    }

    /**
     * The member chosen in the search is already the organization of the first tab (ModelEvent),
     * where the years are picked and the renewal confirmed: shows that tab.
     */
    public final void onClick(View v) {
        ((ViewPager) v.getRootView().findViewById(R.id.mViewPager)).setCurrentItem(0);
    }

    RenewalClickHandler() {
        // Arity 1 matches the single-argument invoke.
        super(1);
    }
}
