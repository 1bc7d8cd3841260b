/*
 * Shows the first picture of a list handed over through TrackerManager under the
 * "DragPictureActivity" key, in a zoomable SubsamplingScaleImageView. onActivityCreated reads that
 * parameter, configures the view and calls resolveAndLoad. resolveAndLoad turns storage paths into
 * file URLs and hands off through startLoad and loadDirect to loadPicture. loadPicture fetches the
 * file with Glide on an io thread via an Rx Observable, then on the main thread hides the
 * spinners, shows the image and resumes the activity's postponed enter transition. onDestroyView
 * removes the tracker entry and unsubscribes the pending load, and tapping the image backs out of
 * the screen.
 */
package com.melverel.proxy.gallery.album.fragment;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.gallery.album.model.PictureInfo;
import com.melverel.proxy.gallery.album.model.ShowPictureParam;
import com.melverel.proxy.ticket.util.TrackerManager;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.GlideUrlFactory;
import com.melverel.proxy.util.UrlUtils;
import com.melverel.proxy.view.LoadingCircleView;
import com.melverel.proxy.view.MaterialRippleButton;

import rx.Subscriber;
import rx.Subscription;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Implements OnClickListener so the tap registered on large_imageView in onActivityCreated arrives
 * in onClick.
 */
public class DragPictureFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.large_imageView)
    SubsamplingScaleImageView large_imageView;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.cirle_progress)
    ProgressBar cirle_progress;
    @BindView(R.id.loading_cirle_view)
    LoadingCircleView loading_cirle_view;
    @BindView(R.id.btn_source_pic)
    MaterialRippleButton materialRippleButton;

    private String imageUrl;
    /**
     * Scale handed to ImageViewState when the image is shown; nothing in this class reassigns it,
     * so every image starts from 0.0f with center (0,0).
     */
    private float initialScale = 0.0f;
    /**
     * Kept so onDestroyView can unsubscribe the running load.
     */
    private Subscription loadSubscription;
    /**
     * Entries from the tracker parameter; only index 0 is read.
     */
    private List<? extends PictureInfo> pictureList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drag_picture;
    }

    /**
     * Exposes the plain ImageView that carries the shared-element transition name set in
     * onActivityCreated.
     */
    public View getImageView() {
        return imageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // The caller has to store a ShowPictureParam under this key before the fragment starts;
        // any other type stored there makes the cast throw ClassCastException.
        ShowPictureParam param = (ShowPictureParam) TrackerManager.getInstance().get("DragPictureActivity");
        // A null param, null entries or an empty list all mean there is nothing to show, so the
        // else branch leaves through onBackPressed.
        if (param != null && param.getEntries() != null && !param.getEntries().isEmpty()) {
            materialRippleButton.setVisibility(View.GONE);
            pictureList = param.getEntries();
            imageUrl = pictureList.get(0).getFilePath();
            ViewCompat.setTransitionName(imageView, imageUrl);
            large_imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Scale in SubsamplingScaleImageView is screen pixels per source pixel, so zoom stops
            // at five times the source size.
            large_imageView.setMaxScale(5.0f);
            large_imageView.setOnClickListener(this);
            resolveAndLoad();
        }else{
            ((BaseActivity) getActivity()).onBackPressed();
        }
    }

    public void resolveAndLoad() {
        if (imageUrl.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            imageUrl = "file://" + imageUrl;
        }
        startLoad(imageUrl);
    }

    private void startLoad(String url) {
        loadDirect(url, false);
    }

    /**
     * loadSource becomes loadPicture's finish flag; startLoad always passes false, so
     * finishLoading does not hide the source button on this path.
     */
    private void loadDirect(String url, boolean loadSource) {
        loadPicture(url, loadSource);
    }

    /**
     * Runs the blocking Glide fetch on an io thread and delivers the result to the main thread,
     * where views may be touched. finish is forwarded to finishLoading on both success and error.
     */
    public void loadPicture(String url, final boolean finish) {
        loadSubscription = createFileObservable(url, true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors still hide the spinners and resume the transition, so a postponed
                        // enter transition is not left waiting on a failed fetch.
                        throwable.printStackTrace();
                        cirle_progress.setVisibility(View.GONE);
                        scheduleTransition();
                        finishLoading(finish);
                    }

                    @Override
                    public void onNext(File file) {
                        cirle_progress.setVisibility(View.GONE);
                        // Only an existing file is shown; otherwise just the circular progress bar
                        // is hidden.
                        if (file != null && file.exists()) {
                            showLargeImage(file);
                            scheduleTransition();
                            finishLoading(finish);
                        }
                    }
                });
    }

    /**
     * Always hides the loading circle; the source button is hidden only when finish is true.
     */
    private void finishLoading(boolean finish) {
        loading_cirle_view.setVisibility(View.GONE);
        if (finish) {
            materialRippleButton.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the file as a URI so SubsamplingScaleImageView can decode it in tiles; the state is
     * initialScale, center (0,0) and orientation 0.
     */
    private void showLargeImage(File file) {
        large_imageView.setVisibility(View.VISIBLE);
        large_imageView.setImage(ImageSource.uri(Uri.fromFile(file)),
                new ImageViewState(initialScale, new PointF(0, 0), 0));
    }

    /**
     * On Lollipop and later, adds a one-shot pre-draw listener to large_imageView.
     */
    private void scheduleTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Start the postponed shared-element transition right before the view is drawn
            large_imageView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing itself first makes the listener fire exactly once.
                            large_imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            // The fragment can be detached before the next frame, leaving no
                            // activity to resume.
                            if (getActivity() != null) {
                                ActivityCompat.startPostponedEnterTransition(getActivity());
                            }
                            // Returning true lets the current frame draw.
                            return true;
                        }
                    });
        }
    }

    /**
     * Wraps a synchronous Glide download in an Observable. downloadOnly with Integer.MIN_VALUE for
     * both sides is Glide's original-size value, so the full file is fetched, and get() blocks
     * until it is cached; this is why loadPicture subscribes on the io scheduler.
     */
    private rx.Observable<File> createFileObservable(final String path, final boolean isScale) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> emitter) {
                try {
                    RequestManager requestManager = Glide.with(DragPictureFragment.this);
                    File file;
                    // File URLs go to Glide as strings; anything else is first wrapped by
                    // GlideUrlFactory into a GlideUrl.
                    if(URLUtil.isFileUrl(imageUrl)){
                        file = requestManager.load(UrlUtils.filterValidUrl(path))
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    }else{
                        file = requestManager.load(GlideUrlFactory.getInstance().createGlideUrl( UrlUtils.filterValidUrl(path)))
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    }

                    // Emits one file and never calls onCompleted, so subscribers do their work in
                    // onNext.
                    emitter.onNext(
                            file
                    );
                } catch (InterruptedException | ExecutionException e) {
                    // An interrupted wait or a failed download from get() is reported through
                    // onError.
                    emitter.onError(e);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removes the hand-off entry so the parameter does not stay in the shared TrackerManager.
        TrackerManager.getInstance().remove("DragPictureActivity");
        loading_cirle_view = null;
        materialRippleButton = null;
        EventBusUtils2.unregister(this);
        // Unsubscribing keeps a late result from reaching callbacks that touch views being
        // destroyed.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only large_imageView is registered with this listener; a tap on it backs out of the
        // activity.
        switch (v.getId()) {
            case R.id.large_imageView:
                getActivity().onBackPressed();
                break;
        }
    }
}
