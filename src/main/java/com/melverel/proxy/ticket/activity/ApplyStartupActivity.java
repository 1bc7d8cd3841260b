/*
 * Hosts a single fragment for the application whose id arrives as the "apply_id" intent extra.
 * onCreate posts a StopEvent on the default EventBus and adds the fragment only on first creation.
 * The static start method builds the intent that onCreate reads.
 */
package com.melverel.proxy.ticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.push.event.StopEvent;
import com.melverel.proxy.ticket.fragment.ApplyStartupFragment;

public class ApplyStartupActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_common_title_and_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().post(new StopEvent());

        // On recreation the fragment manager restores the fragment on its own, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ApplyStartupFragment f = ApplyStartupFragment.newInstance(getIntent().getStringExtra("apply_id"));
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f).commit();
        }
    }

    public static void start(Context context, String applyId) {
        Intent intent = new Intent(context, ApplyStartupActivity.class);
        intent.putExtra("apply_id", applyId);
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
