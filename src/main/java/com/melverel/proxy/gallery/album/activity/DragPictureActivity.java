/*
 * Full-screen activity that shows one picture in a DragPictureFragment and enters and returns
 * through a shared-element transition. launch stores the ShowPictureParam in TrackerManager under
 * "DragPictureActivity" and starts this activity through TransitionHelper. onCreate postpones the
 * enter transition, installs the shared-element callback and then adds or reuses the fragment.
 * Back and finishAfterTransition set transitionFinished, after which the callback drops the shared
 * element if the fragment's image view is gone or detached.
 */
package com.melverel.proxy.gallery.album.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.SharedElementCallback;
import android.view.View;
import android.view.WindowManager;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.gallery.TransitionHelper;
import com.melverel.proxy.gallery.album.model.ShowPictureParam;
import com.melverel.proxy.gallery.album.fragment.DragPictureFragment;
import com.melverel.proxy.ticket.util.TrackerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragPictureActivity extends BaseActivity {
    private DragPictureFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_of_drag_picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setSwipeBackEnabled(false);
        // The enter transition waits until startPostponedEnterTransition is called for this
        // activity.
        ActivityCompat.postponeEnterTransition(this);
        setupSharedElementCallback();
        // A fragment restored after recreation is reused; a new one is committed only when none
        // exists.
        fragment = (DragPictureFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new DragPictureFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected int getThemeStyle() {
        return R.style.PictureBrowserStyle;
    }

    private void setupSharedElementCallback() {
        SharedElementCallback callback = new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // when returning, skip the shared element if the image is no longer attached
                if (transitionFinished) {
                    final View sharedView = fragment != null ? fragment.getImageView() : null;

                    if (sharedView == null || sharedView.getParent() == null) {
                        names.clear();
                        sharedElements.clear();
                    }
                }
            }
        };
        // Registered as the enter callback, so it maps elements both when entering and when this
        // activity returns.
        ActivityCompat.setEnterSharedElementCallback(this, callback);
    }

    /**
     * False while entering, so the callback leaves the mapping alone until finishAfterTransition
     * runs.
     */
    boolean transitionFinished;

    @Override
    public void finishAfterTransition() {
        transitionFinished = true;
        super.finishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        // Going back uses the transition path; below API 21 there is no shared transition, so the
        // window animation is also turned off with 0, 0.
        ActivityCompat.finishAfterTransition(this);

        if (Build.VERSION.SDK_INT < 21)
            overridePendingTransition(0, 0);
    }

    /**
     * context is cast to Activity, so any other Context throws ClassCastException.
     */
    public static void launch(Context context, final View view, String transitionName, ShowPictureParam param) {
        // The param goes through TrackerManager under the activity's name rather than the intent,
        // and the extra data map is empty.
        TrackerManager.getInstance().put("DragPictureActivity",param);
        final HashMap<String, Object> data = new HashMap<String, Object>();
        TransitionHelper.startSharedElementActivity((Activity) context, DragPictureActivity.class, view, transitionName, data);
    }
}
