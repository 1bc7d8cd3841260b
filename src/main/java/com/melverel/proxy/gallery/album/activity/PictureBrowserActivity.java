/*
 * Shows a pager of pictures handed over through TrackerManager under the key
 * "PictureBrowserActivity", starting at the given index, and removes that entry when the screen is
 * destroyed.
 */
package com.melverel.proxy.gallery.album.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.melverel.proxy.gallery.album.adapter.PictureInfoPagerAdapter;
import com.melverel.proxy.gallery.album.model.PictureInfo;
import com.melverel.proxy.gallery.album.model.ShowPictureParam;
import com.melverel.proxy.ticket.util.TrackerManager;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;

import java.util.List;

public class PictureBrowserActivity extends BasePictureBrowserActivity implements ViewPager.OnPageChangeListener {
    private List<? extends PictureInfo> pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing network only shows a toast; the screen still opens.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showNetworkError(this);
        }
        ShowPictureParam showPictureParam = (ShowPictureParam) TrackerManager.getInstance().get("PictureBrowserActivity");
        // With no parameter, or with no entries, the screen closes before the pager is touched.
        if (showPictureParam == null) {
            finish();
            return;
        }
        if (showPictureParam.getEntries() == null || showPictureParam.getEntries().isEmpty()) {
            finish();
            return;
        }

        pictures = showPictureParam.getEntries();
        int position = showPictureParam.getSectionIndex();

        updateTitle(position);
        PictureInfoPagerAdapter adapter = new PictureInfoPagerAdapter(pictures, this, getSupportFragmentManager(), true);
        pictureViewPager.setAdapter(adapter);
        pictureViewPager.setCurrentItem(position, false);
        // The action is shown only when the starting picture has a display name; the bounds check
        // skips this for an index past the end of the list.
        if (position < pictures.size()) {
            actionVisible = !TextUtils.isEmpty(pictures.get(position).getDisplayName());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the handed-over parameter along with the screen, so the stored entry does not
        // outlive it.
        TrackerManager.getInstance().remove("PictureBrowserActivity");
        super.onDestroy();
    }

    @Override
    protected int getPictureCount() {
        // Reports 0 until the pictures have been loaded in onCreate.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    protected void savePicture() {

    }

    @Override
    protected void sharePicture() {

    }
}
