/*
 * Shows a sub-account either read-only or for editing, depending on whether a parcelable detail
 * arrived in the Intent. Both static starters write the detail id and sub type under fixed keys.
 * startDetail also passes a time range and its label, and startWithDetail passes the detail
 * object. onCreate reads all the extras back and adds the chosen fragment under a fixed tag on
 * first creation only.
 */
package com.melverel.proxy.customer.subaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.subaccount.fragment.SubAccountDetailFragment;
import com.melverel.proxy.customer.subaccount.fragment.SubAccountEditFragment;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.ticket.util.TimeSelectView.ChoiceTimeFragment;

public class SubAccountDetailActivity extends BaseSubAccountActivity {

    public static final String TAG = SubAccountDetailActivity.class.getSimpleName();
    private SubAccountUser subAccountDetail;

    /**
     * Used for the read-only view. startTime, endTime and keyword travel under
     * ChoiceTimeFragment's extra keys, which onCreate reads back.
     */
    public static void startDetail(Activity activity, String detailId, int subType,long startTime ,long endTime,String keyword) {
        Intent intent = new Intent(activity, SubAccountDetailActivity.class);
        intent.putExtra("mDetailId", detailId);
        intent.putExtra("sub_type", subType);
        intent.putExtra(ChoiceTimeFragment.EXTRA_START_TIME,startTime);
        intent.putExtra(ChoiceTimeFragment.EXTRA_END_TIME,endTime);
        intent.putExtra(ChoiceTimeFragment.EXTRA_TIME_TEXT,keyword);
        activity.startActivity(intent);
    }

    /**
     * Passing a non-null detail makes onCreate open the edit fragment. A null detail falls back to
     * the read-only fragment without any time range.
     */
    public static void startWithDetail(Activity activity, SubAccountUser detail,String detailId,int subType) {
        Intent intent = new Intent(activity, SubAccountDetailActivity.class);
        intent.putExtra("mDetailId", detailId);
        intent.putExtra("sub_type", subType);
        if (detail != null) {
            intent.putExtra("sub_account_detail", detail);
        }
        activity.startActivity(intent);
    }

    public String detailId;

    public int subType;
    public long startTime = 0L;
    public long endTime = 0L;
    private String keyword = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        detailId = getIntent().getStringExtra("mDetailId");
        // Null whenever startWithDetail was not used or was given no detail.
        subAccountDetail = getIntent().getParcelableExtra("sub_account_detail");
        subType = getIntent().getIntExtra("sub_type", 0);
        startTime = getIntent().getLongExtra(ChoiceTimeFragment.EXTRA_START_TIME,0L);
        endTime  = getIntent().getLongExtra(ChoiceTimeFragment.EXTRA_END_TIME,0L);
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        // This happens when the activity is started by startWithDetail.
        keyword = getIntent().getStringExtra(ChoiceTimeFragment.EXTRA_TIME_TEXT);
        // A recreated screen has its fragment back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        SubAccountDetailFragment fragment;
        // The read-only fragment gets the time range. For example, startDetail with startTime=0
        // and endTime=0 passes zeros, the same as when the extras are missing.
        if (subAccountDetail == null ){
            fragment = SubAccountDetailFragment.newInstance(detailId, subType,startTime,endTime,keyword);
        } else {
            // SubAccountEditFragment is assigned to a SubAccountDetailFragment variable, so it
            // extends that class and the same add call serves both cases.
            fragment = SubAccountEditFragment.newInstance(subAccountDetail, detailId);
        }
        // The tag "SubAccountDetailFragment" is set for both fragment kinds, so a lookup by tag
        // finds whichever one was added.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, "SubAccountDetailFragment")
                .commit();
    }
    
}
