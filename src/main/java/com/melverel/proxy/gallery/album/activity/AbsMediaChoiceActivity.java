/*
 * Hosts one media choice fragment on a black, dark-themed screen, and lets a back press close the
 * fragment's folder list before the screen itself is left. Subclasses supply their arguments and
 * the fragment through the two abstract hooks, which onCreate calls in a fixed order.
 */
package com.melverel.proxy.gallery.album.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.gallery.album.fragment.AbsMediaChoiceFragment;

public abstract class AbsMediaChoiceActivity extends BaseActivity {
    protected AbsMediaChoiceFragment fragment;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        darkMode = true;
        toolbar.setBackgroundColor(Color.BLACK);
        readArguments(getIntent(), savedInstanceState);

        if (savedInstanceState == null) {
            fragment = createFragment();

            if (fragment == null) {
                throw new IllegalArgumentException("Fragment must not be null!");
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "AbsMediaChoiceActivity_Media_Choice_Fragment")
                    .commit();
        } else {
            fragment = (AbsMediaChoiceFragment) getSupportFragmentManager().findFragmentByTag("AbsMediaChoiceActivity_Media_Choice_Fragment");
        }
    }

    @Override
    protected void initToolbar() {
        toolbar.setNavigationIcon(R.mipmap.abc_ic_ab_back_mtrl_am_white);
    }

    @Override
    protected int getThemeStyle() {
        return R.style.MenuThemeDark;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setStatusBarColor(getResources().getColor(android.R.color.black));
    }

    @Override
    public final int getLayoutId() {
        return R.layout.layout_of_media_choice_wrapper;
    }

    @Override
    public void onBackPressed() {
        // A true result from hideDirListIfShown means the fragment used the press, so the screen
        // stays open.
        if (fragment == null || !fragment.hideDirListIfShown()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected abstract void readArguments(Intent intent, Bundle savedInstanceState);

    protected abstract AbsMediaChoiceFragment createFragment();
}
