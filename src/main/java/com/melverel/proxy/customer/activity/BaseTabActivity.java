/*
 * Hosts a ViewPager of tab fragments under a tab strip that supports red dots. onCreate reads the
 * organization name and id from the launching Intent and asks the subclass for its adapter through
 * createAdapter. It then fills the adapter with initFragments and connects it to the pager and tab
 * strip. Views are found through a lazily built cache that maps ids to views.
 */
package com.melverel.proxy.customer.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.customer.adapter.FragmentTabAdapter;
import com.melverel.proxy.view.PagerSlidingTabStripWithRedDot;

import java.util.HashMap;

/**
 * 带标签页和ViewPager的Activity基类
 */
public abstract class BaseTabActivity extends BaseActivity {

    /**
     * Set from Intent extras before createAdapter runs, so subclasses can hand them to their
     * adapter; each is null when its extra is absent.
     */
    public String organizationName, organizationId;

    public FragmentTabAdapter fragmentAdapter;

    // 已查找过的View缓存
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_of_base_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the launching Intent is read; the saved state bundle is passed in but this
        // implementation does not use it.
        readOrganizationExtras(savedInstanceState);
        fragmentAdapter = createAdapter();
        fragmentAdapter.initFragments();
        ViewPager viewPager = (ViewPager) findCachedViewById(R.id.mViewPager);
        viewPager.setAdapter(fragmentAdapter);
        ((PagerSlidingTabStripWithRedDot) findCachedViewById(R.id.mPagerIndicator))
                .setViewPager((ViewPager) findCachedViewById(R.id.mViewPager));
        // The offscreen limit equals the tab count, so no tab's view is torn down while switching;
        // with two tabs the limit is 2.
        viewPager.setOffscreenPageLimit(fragmentAdapter.getCount());

        // The listener does nothing, but setting one makes the view clickable, so taps on the
        // background are consumed instead of reaching views behind it.
        findCachedViewById(R.id.mBackgroundView).setOnClickListener(BlankClickListener.INSTANCE);
    }

    public void readOrganizationExtras(Bundle savedInstanceState) {
        organizationName = getIntent().getStringExtra("organization_name");
        organizationId = getIntent().getStringExtra("organization_id");
    }

    public final View getBackgroundView() {
        return findCachedViewById(R.id.mBackgroundView);
    }

    public abstract FragmentTabAdapter createAdapter();

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result from findViewById is stored but reads back as null, so ids that are
        // missing are looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
