/*
 * Shows the details of one transfer application by placing ApplyTransferDetailFragment in the
 * common title layout. The Companion's start writes the application id under the same extra key
 * that onCreate reads, and onCreate also posts a StopEvent on the default EventBus.
 */
package com.melverel.proxy.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.push.event.StopEvent;
import com.melverel.proxy.setting.fragment.ApplyTransferDetailFragment;

public final class TransferOrgDetailsActivity extends BaseActivity {

    private static String applyIdKey = "apply_id_org";

    @Override protected int getLayoutId() {
        return R.layout.layout_of_common_title_and_loading;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().post(new StopEvent());
        // Without the extra, applyId is null and still goes to the fragment.
        String applyId = getIntent().getStringExtra(companion.getExtraKey());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, ApplyTransferDetailFragment.Companion.newInstance(applyId))
                .commit();
    }

    /**
     * Single shared instance, so callers use TransferOrgDetailsActivity.companion.start(...).
     */
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context, String applyId) {
            Intent intent = new Intent(context, TransferOrgDetailsActivity.class);
            intent.putExtra(getExtraKey(), applyId);
            context.startActivity(intent);
        }

        /**
         * Both the intent writer and onCreate read the key here, so they always agree.
         */
        public String getExtraKey() {
            return applyIdKey;
        }
    }
}
