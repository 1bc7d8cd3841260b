/*
 * Edits an organization by passing the CustomerDetailsModel from the launching intent to
 * UpdateOrganizationFragment, shown in the common title-and-loading layout.
 */
package com.melverel.proxy.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.fragment.UpdateOrganizationFragment;
import com.melverel.proxy.ticket.model.CustomerDetailsModel;

/**
 * 编辑组织机构
 */

public class UpdateOrganizationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation but used only when the fragment is first built. After recreation
        // the fragment manager restores the earlier fragment instead.
        CustomerDetailsModel model = getIntent().getParcelableExtra("customer_detail_model");
        if (savedInstanceState == null) {
            UpdateOrganizationFragment
                    f = UpdateOrganizationFragment.newInstance(model);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, f, "UpdateOrganizationFragment")
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_common_title_and_loading;
    }

    public static void start(Context context, CustomerDetailsModel model) {
        Intent intent = new Intent(context, UpdateOrganizationActivity.class);
        // The model travels as a Parcelable extra under customer_detail_model.
        intent.putExtra("customer_detail_model", model);
        context.startActivity(intent);
    }
}
