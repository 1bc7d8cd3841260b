/*
 * Adds SubAccountAddFragment to fragment_container only on first creation, inside the layout
 * supplied by BaseSubAccountActivity.
 */
package com.melverel.proxy.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.fragment.SubAccountAddFragment;
import com.melverel.proxy.customer.subaccount.activity.BaseSubAccountActivity;

public class OpenSubsystemActivity extends BaseSubAccountActivity {
    /**
     * Stays null after recreation, because onCreate returns before assigning it.
     */
    private SubAccountAddFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen has its SubAccountAddFragment back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        fragment = SubAccountAddFragment.newInstance();
        // add is used rather than replace. Running it again on recreation would stack a second
        // copy, and the early return prevents that.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, OpenSubsystemActivity.class);
        context.startActivity(intent);
    }
}
