/*
 * Shows SubAccountMainFragment, tagged SubAccountMainFragment, in the common title-and-loading
 * layout. start launches it with no extras.
 */
package com.melverel.proxy.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.fragment.SubAccountMainFragment;

/**
 * 子账号列表
 */

public class SubAccountMainActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_common_title_and_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubAccountMainFragment f = SubAccountMainFragment.newInstance();
        // Replacing on every onCreate, recreation included, leaves a single fresh fragment in the
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, f, "SubAccountMainFragment")
                .commit();
    }


    public static void start(Context context) {
        // No NEW_TASK flag is added, so callers pass an Activity context.
        Intent intent = new Intent(context, SubAccountMainActivity.class);
        context.startActivity(intent);
    }
}
