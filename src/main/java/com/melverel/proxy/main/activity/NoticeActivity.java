/*
 * Hosts a NoticeFragment inside the common title-and-loading layout; start launches it from a
 * given Context.
 */
package com.melverel.proxy.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.main.fragment.NoticeFragment;

public class NoticeActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_common_title_and_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs on every create, including recreation, so replace swaps out whatever fragment
        // the container already holds under the NoticeFragment tag.
        NoticeFragment fragment = NoticeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_container, fragment, "NoticeFragment").
                commit();

    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, NoticeActivity.class));
    }
}
