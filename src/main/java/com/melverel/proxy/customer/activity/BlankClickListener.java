/*
 * A shared click listener that does nothing; its single stateless instance can be attached to any
 * number of views.
 */
package com.melverel.proxy.customer.activity;

import android.view.View;

final class BlankClickListener implements View.OnClickListener {

    public static final BlankClickListener INSTANCE = new BlankClickListener();

    @Override
    public final void onClick(View v) {

    }
}
