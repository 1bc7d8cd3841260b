package com.melverel.proxy.customer.fragment;

import android.view.View;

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

    public final void onClick(View v) {
    }

    RenewalClickHandler() {
        // Arity 1 matches the single-argument invoke.
        super(1);
    }
}
