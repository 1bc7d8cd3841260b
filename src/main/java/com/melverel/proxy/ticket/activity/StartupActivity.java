/*
 * Hosts StartupFragment in the common title-and-loading layout, adding it only on first creation;
 * start opens the screen from any Context.
 */
package com.melverel.proxy.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.ticket.fragment.StartupFragment;

public class StartupActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_common_title_and_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment restored into the container is kept with its own state.
        if (savedInstanceState == null) {
            // replace swaps whatever fragment_container holds for this new fragment.
            StartupFragment fragment = StartupFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }

    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, StartupActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity, so the flag is added only in that case.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
