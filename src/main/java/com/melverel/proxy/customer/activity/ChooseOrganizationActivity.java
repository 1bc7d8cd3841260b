/*
 * Hosts ChooseOrganizationFragment in the common title-and-loading layout and passes it an
 * organization id and a search uid. On first creation both values come from the launching intent.
 * After recreation they come from the saved state, which onSaveInstanceState fills under the same
 * keys, so the two paths stay in step.
 */
package com.melverel.proxy.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.fragment.ChooseOrganizationFragment;

public class ChooseOrganizationActivity extends BaseActivity {
    private String organizationId;
    private String searchUid;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_common_title_and_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the intent. Either key may be absent, and then the
        // field is null.
        if (savedInstanceState != null) {
            organizationId = savedInstanceState.getString("organization_id");
            searchUid = savedInstanceState.getString("search_uid");
        } else {
            organizationId = getIntent().getStringExtra("organization_id");
            searchUid = getIntent().getStringExtra("search_uid");
        }

        // After recreation the fragment restored into the container is kept with its own state.
        if (savedInstanceState == null) {
            ChooseOrganizationFragment f = ChooseOrganizationFragment.newInstance(organizationId, searchUid);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, f, "ChooseOrganizationFragment")
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("organization_id", organizationId);
        outState.putString("search_uid", searchUid);
    }

    public static void start(Context context, String organizationId, String searchUid) {
        Intent intent = new Intent(context, ChooseOrganizationActivity.class);
        // A context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Null or empty values are left out of the intent, so onCreate reads them back as null
        // rather than as an empty string.
        if (!TextUtils.isEmpty(organizationId)) {
            intent.putExtra("organization_id", organizationId);
        }
        if (!TextUtils.isEmpty(searchUid)) {
            intent.putExtra("search_uid", searchUid);
        }
        context.startActivity(intent);
    }
}
