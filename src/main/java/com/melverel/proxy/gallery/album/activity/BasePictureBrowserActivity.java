/*
 * Base for full-screen activities that page through pictures in a MultiTouchViewPager; each
 * subclass supplies the picture count and the save and share actions. onCreate styles the toolbar,
 * posts a one-shot hide of it after five seconds and listens for page changes so the title tracks
 * the current page. The same count decides whether the options menu appears and whether the action
 * bar is hidden on resume. The activity is registered as a sticky EventBus subscriber from
 * onCreate to onDestroy: it posts a PositionEvent on each portrait or landscape change and reacts
 * to OriginCheckedEvent on the main thread.
 */
package com.melverel.proxy.gallery.album.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import de.greenrobot.event.EventBus;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.gallery.album.adapter.SimpleListAdapter;
import com.melverel.proxy.gallery.album.event.OriginCheckedEvent;
import com.melverel.proxy.gallery.album.event.PositionEvent;
import com.melverel.proxy.util.DrawableUtils;
import com.melverel.proxy.gallery.album.view.MultiTouchViewPager;

public abstract class BasePictureBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Read in onPrepareOptionsMenu to show or hide the share item; subclasses may change it before
     * the menu is prepared.
     */
    protected boolean actionVisible = true;
    @BindView(R.id.picture_view_pager)
    protected MultiTouchViewPager pictureViewPager;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * One shared instance, so removeCallbacks in cancelAutoHide matches the object posted in
     * onCreate.
     */
    private Runnable hideRunnable = () -> hideToolbar();
    protected String title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().registerSticky(this);

        // toolbar and titleView are inherited; they get a black bar and white title text.
        toolbar.setBackgroundColor(0xff000000);
        titleView.setTextColor(0xffffffff);

        // the toolbar slides away automatically after five seconds
        toolbar.postDelayed(hideRunnable, 5000);
        // Page selection is routed to onPageSelected, which rewrites the "n/count" title.
        pictureViewPager.addOnPageChangeListener(this);

        initOrientation();
    }

    @Override
    protected void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.abc_ic_ab_back_mtrl_am_white);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With zero or one picture there is nothing to page through, so the pending hide is
        // dropped and the action bar is hidden at once; getSupportActionBar is assumed non-null
        // here.
        if (getPictureCount() <= 1) {
            cancelAutoHide();
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only portrait and landscape are posted; any other value is stored but sends no event.
        orientation = newConfig.orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            PositionEvent.postPosition(Configuration.ORIENTATION_LANDSCAPE);
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            PositionEvent.postPosition(Configuration.ORIENTATION_PORTRAIT);
        }
        super.onConfigurationChanged(newConfig);

    }

    private void hideToolbar() {
        if (toolbar != null)
            toolbar.animate().y(-toolbar.getHeight()).setDuration(300);

    }

    public void cancelAutoHide() {
        // Removes only a hide that has not run yet; a toolbar already moved off screen stays
        // there.
        toolbar.removeCallbacks(hideRunnable);
    }

    @Override
    protected int getThemeStyle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.style.PictureBrowserStyle21 : R.style.PictureBrowserStyle;
    }

    @Override
    protected void onDestroy() {
        // Drops the pending hide so it cannot run after the activity is destroyed.
        cancelAutoHide();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only for more than one picture; otherwise true is returned without
        // calling super, leaving the menu empty.
        if (!isFinishing() && getPictureCount() > 1) {
            getMenuInflater().inflate(R.menu.menu_picture_options, menu);
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Same condition as onCreateOptionsMenu, so findItem runs only on an inflated menu; the
        // three items are cached for later use.
        if (!isFinishing() && getPictureCount() > 1) {
            MenuItem more = menu.findItem(R.id.action_more);
            more.setIcon(DrawableUtils.applyWhiteTint(getResources().getDrawable(R.mipmap.ic_action_white_more)));
            shareItem = menu.findItem(R.id.op_action_share);
            saveItem = menu.findItem(R.id.op_action_save);
            scanItem = menu.findItem(R.id.op_action_scan);
            shareItem.setVisible(actionVisible);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only share and save are handled here; every item, including home, still goes to super.
        if (item.getItemId() == R.id.op_action_share)
            sharePicture();
        else if (item.getItemId() == R.id.op_action_save)
            savePicture();
        return super.onOptionsItemSelected(item);
    }

    public boolean isAllowed(View view, String path) {
        return true;
    }

    protected abstract void savePicture();

    protected abstract void sharePicture();

    /**
     * Drives the menu, the title and the action-bar hiding.
     */
    protected abstract int getPictureCount();

    protected MenuItem shareItem;
    protected MenuItem saveItem;
    private MenuItem scanItem;
    private String selectedPath;
    private StringListAdapter listAdapter;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTitle(position);
    }

    protected void updateTitle(int position) {
        // A single picture gets an empty title; otherwise the title is 1-based, so position 2 of 5
        // shows "3/5".
        if (getPictureCount() == 1) setTitle("");
        else setTitle((position + 1) + "/" + getPictureCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.picture_browser_activity_of_layout;
    }

    private void initOrientation() {
        // Only portrait or landscape is copied, and any other value keeps the portrait default.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            orientation = Configuration.ORIENTATION_PORTRAIT;
    }


    public void onEventMainThread(final OriginCheckedEvent event) {
        // A checked event stores its text; a null or unchecked event resets the path to an empty
        // string.
        if (event != null && event.checked) {
            selectedPath = event.text;
        } else {
            selectedPath = "";
        }
        // scanItem is set only after the menu has been prepared, hence the null check.
        if (scanItem != null)
            scanItem.setVisible(false);



        if (listAdapter != null) listAdapter = null;
        title = "";
    }

    /**
     * Builds a fresh simple_list_item_1 row for every call without reusing convertView; context
     * comes from SimpleListAdapter.
     */
    private class StringListAdapter extends SimpleListAdapter<String> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
            view.setTextColor(context.getResources().getColor(R.color.plugin_item_name_color));
            view.setText(getItems().get(position));
            return view;
        }
    }
}
