/*
 * Shows one picture of a browser pager. The newInstance factories pack the url, source URL,
 * indices and flags into arguments, and onActivityCreated reads them back, wires the clicks,
 * creates the progress handler and calls resolveAndLoad. resolveAndLoad picks the preview url or
 * the original sourceUrl. loadIntoView then downloads that choice with Glide on an io thread and
 * shows it on the main thread, either as a bitmap or, for long or very large images, in the tiled
 * SubsamplingScaleImageView. The downloaded path is kept in filePath; it is announced through
 * OriginCheckedEvent while the page is visible and handed to the activity on long press.
 */
package com.melverel.proxy.gallery.album.fragment;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.transition.Transition;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.gallery.TransitionListenerAdapter;
import com.melverel.proxy.gallery.album.activity.BasePictureBrowserActivity;
import com.melverel.proxy.gallery.album.event.OriginCheckedEvent;
import com.melverel.proxy.gallery.album.event.PositionEvent;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.GlideUrlFactory;
import com.melverel.proxy.util.PrettyLog;
import com.melverel.proxy.util.UrlUtils;
import com.melverel.proxy.view.LoadingCircleView;
import com.melverel.proxy.view.MaterialRippleButton;

import rx.Subscriber;
import rx.Subscription;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

public class PictureShowFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.large_imageView)
    SubsamplingScaleImageView large_imageView;

    @BindView(R.id.loading_cirle_view)
    LoadingCircleView loading_cirle_view;

    @BindView(R.id.cirle_progress)
    ProgressBar cirle_progress;

    @BindView(R.id.btn_source_pic)
    MaterialRippleButton materialRippleButton;

    private String url;
    /**
     * Original-picture address. It is loaded at once when it exists as a local file or
     * AccountValidator accepts the account, and otherwise when the source button is tapped.
     */
    private String sourceUrl;
    /**
     * The shared-element transition runs only where currentIndex equals startIndex; both default
     * to 0, so pages from newInstanceWithIndex qualify when transitions are enabled.
     */
    private int currentIndex;
    private int startIndex;
    /**
     * Set on the io thread by computeInitialScale when either side is at least 4000 pixels; read
     * by showFile on the main thread to pick the tiled view.
     */
    private boolean isLongImage;
    /**
     * Caller-supplied flag that forces the tiled view regardless of measured size.
     */
    private boolean isLong;
    /**
     * Starting scale for the tiled view; 0.5 until computeInitialScale replaces it during a load.
     */
    private float scale = 0.5F;
    private boolean transitionEnabled;
    private Subscription loadSubscription;
    /**
     * Turns progress messages into loading-circle updates; see ProgressHandler.
     */
    private ProgressHandler handler;
    /**
     * Absolute path of the last downloaded file, written on the io thread; null until the first
     * download finishes.
     */
    private String filePath;
    /**
     * Screen size, read once in onActivityCreated; computeInitialScale uses the width.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    public int getLayoutId() {
        return R.layout.picture_browser_adapter_of_item;
    }

    /**
     * Defaults to isGif -1, not long, no transition and both indices 0.
     */
    public static PictureShowFragment newInstance(String url, String sourceUrl) {
        return newInstanceWithIndex(url, sourceUrl, -1, false, false);
    }

    public static PictureShowFragment newInstanceWithIndex(String url, String sourceUrl,
                                                           int isGif, boolean isLong,
                                                           boolean transitionEnabled) {
        return newInstanceFull(url, sourceUrl, 0, 0, isGif, isLong, transitionEnabled);
    }

    /**
     * The bundle keys written here must match those read in onActivityCreated.
     */
    public static PictureShowFragment newInstanceFull(String url, String sourceUrl, int currentIndex,
                                                      int startIndex, int isGif, boolean isLong,
                                                      boolean transitionEnabled) {
        PictureShowFragment intent = new PictureShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("sourceURL", sourceUrl);
        bundle.putInt("current", currentIndex);
        bundle.putInt("start", startIndex);
        bundle.putInt("isGif", isGif);
        bundle.putBoolean("isLong", isLong);
        bundle.putBoolean("transitionEnable", transitionEnabled);
        intent.setArguments(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroyView and lets onEventMainThread receive PositionEvent.
        EventBusUtils2.register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Both url and sourceURL must be present, since resolveAndLoad calls methods on them; the
        // index and flag reads fall back to 0 or false.
        this.url = this.getArguments().getString("url");
        this.sourceUrl = this.getArguments().getString("sourceURL");
        this.currentIndex = this.getArguments().getInt("current", 0);
        this.startIndex = this.getArguments().getInt("start", 0);
        this.isLong = this.getArguments().getBoolean("isLong", false);
        this.transitionEnabled = this.getArguments().getBoolean("transitionEnable", false);
        setupSharedTransition();
        // Set before resolveAndLoad can prefix url, so the name is the raw string the opening
        // screen used.
        ViewCompat.setTransitionName(imageView, url);
        imageView.setOnClickListener(this);
        large_imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        large_imageView.setMaxScale(5.0f);
        large_imageView.setOnClickListener(this);
        // Long press is delegated to onImageLongClick, whose result tells Android whether the
        // press was consumed.
        large_imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onImageLongClick(large_imageView);
            }
        });

        handler = new ProgressHandler(PictureShowFragment.this);
        screenWidth = AppUtils.getScreenWidth(getActivity());
        screenHeight = AppUtils.getScreenHeight(getActivity());
        resolveAndLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Re-announces the downloaded path when this page becomes visible; if the download has
            // not finished, filePath is still null, and createLoadObservable posts it later if the
            // page is visible by then.
            OriginCheckedEvent.postOriginChecked(true, filePath);
        }
    }

    /**
     * Attaches a listener to the window's shared-element enter transition only when transitions
     * are enabled, this is the starting page and the device runs Lollipop or later.
     */
    public void setupSharedTransition() {
        if (this.transitionEnabled && this.currentIndex == this.startIndex
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getActivity().getWindow().getSharedElementEnterTransition()
                    .addListener(new TransitionListenerAdapter() {
                        @Override
                        public void onTransitionEnd(Transition transition) {
                        }
                    });
        } else if (!this.isLong) {
        }
    }

    /**
     * Under the same condition as setupSharedTransition, only the starting page's load resumes the
     * postponed enter transition. The pre-draw listener removes itself so it fires once, and it
     * skips the call if the fragment is already detached.
     */
    private void scheduleTransition() {
        if (this.transitionEnabled && this.currentIndex == this.startIndex
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            imageView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (getActivity() != null) {
                                ActivityCompat.startPostponedEnterTransition(getActivity());
                            }
                            return true;
                        }
                    });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.btn_source_pic)
    public void sourceBtnClick() {
        loadPicture(sourceUrl, true);
    }

    public void resolveAndLoad() {
        if (url.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            url = "file://" + url;
        }

        if (url.trim().equals(sourceUrl.trim())) {
            materialRippleButton.setVisibility(View.GONE);
        }

        String load = url;
        File file = new File(sourceUrl);

        if (sourceUrl.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            sourceUrl = "file://" + sourceUrl;
        }
        if (file != null && file.exists()) {
            load = sourceUrl;
            materialRippleButton.setVisibility(View.GONE);
        } else if (AccountValidator.isValid(getActivity())) {
            load = sourceUrl;
            materialRippleButton.setVisibility(View.GONE);
        }
        loadImage(load);
    }

    private void loadImage(String url) {
        loadPicture(url, false);
    }

    private void loadPicture(String url, boolean finish) {
        loadIntoView(imageView, handler, url, finish);
    }

    private void setLoadingProgress(int progress) {
        loading_cirle_view.setProgress(progress);
    }

    // 用该方法加载
    public void loadIntoView(ImageView view, Handler handler, String path, final boolean finish) {
        // Cancels any earlier load first, so a slower preview result cannot land after the
        // original requested through the source button.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = createLoadObservable(path, true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        cirle_progress.setVisibility(View.GONE);
                        // Errors hide the spinners and still resume the transition, so the
                        // activity's postponed enter transition does not wait on a failed fetch.
                        scheduleTransition();
                        finishLoading(false);
                    }

                    @Override
                    public void onNext(File file) {
                        cirle_progress.setVisibility(View.GONE);
                        // Only an existing file is shown; otherwise just the circular progress bar
                        // is hidden.
                        if (file != null && file.exists()) {
                            showFile(file);
                            scheduleTransition();
                            finishLoading(finish);
                        }
                    }
                });
    }

    /**
     * isLong comes from the caller and isLongImage from the size check in computeInitialScale,
     * which ran on the io thread before this onNext.
     */
    private void showFile(File file) {
        if (isLong || isLongImage) {
            showLargeImage(file);
        } else {
            showBitmap(file);
        }
    }

    /**
     * Decodes the whole file into one bitmap at full size; BitmapFactory returns null for a file
     * it cannot decode, which clears the view.
     */
    private void showBitmap(File file) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    /**
     * Swaps the plain view for the tiled one, which decodes regions on demand and starts at the
     * computed scale.
     */
    private void showLargeImage(File file) {
        imageView.setVisibility(View.GONE);
        large_imageView.setVisibility(View.VISIBLE);
        large_imageView.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(scale, new PointF(0, 0), 0));
    }

    /**
     * Wraps a blocking Glide download (Integer.MIN_VALUE is Glide's original-size value) in an
     * Observable. Besides emitting the file, it writes filePath, scale and isLongImage on the io
     * thread, and the main-thread onNext reads them afterwards.
     */
    private rx.Observable<File> createLoadObservable(final String path, final boolean isScale) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> emitter) {
                try {
                    RequestManager requestManager = Glide.with(PictureShowFragment.this);
                    File file;
                    if(URLUtil.isFileUrl(path)){
                        file = requestManager.load(UrlUtils.filterValidUrl(path))
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    }else{
                        file = requestManager.load(GlideUrlFactory.getInstance().createGlideUrl(UrlUtils.filterValidUrl(path)))
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                    }
                    filePath = file.getAbsolutePath();

                    if(getUserVisibleHint()){
                        // Announces the path right away only if this page is the visible one;
                        // otherwise setUserVisibleHint does it when the page is shown.
                        OriginCheckedEvent.postOriginChecked(true, filePath);
                    }
                    // loadIntoView always passes true, so every load recomputes scale and the
                    // long-image flag.
                    if (isScale) {
                        scale = computeInitialScale(file);
                    }

                    emitter.onNext(
                            file
                    );
                } catch (InterruptedException | ExecutionException e) {
                    emitter.onError(e);
                }
            }
        });
    }

    private float computeInitialScale(File file) {
        // inJustDecodeBounds reads only the header, filling outWidth and outHeight without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        float w = options.outWidth;
        float h = options.outHeight;
        float scale = 1f;
        // A zero width or height returns 1 and leaves isLongImage as it was.
        if(w == 0 || h == 0){
            return scale;
        }
        isLongImage = (options.outHeight >= 4000 || options.outWidth >= 4000);
        // 计算缩放比
        scale = Math.min(screenWidth / w, 4000f / h);
        return scale;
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

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
    }

    /**
     * Returns false, leaving the press unconsumed, when the fragment is detached, hosted by
     * another activity type, or the activity is finishing. Otherwise the activity decides, given
     * the view and filePath, which is null before the download ends.
     */
    public boolean onImageLongClick(View v) {
        if (getActivity() == null || !(getActivity() instanceof BasePictureBrowserActivity)) {
            return false;
        }
        BasePictureBrowserActivity basePictureBrowserActivity = (BasePictureBrowserActivity) getActivity();
        if (basePictureBrowserActivity == null || basePictureBrowserActivity.isFinishing()) {
            return false;
        }
        return basePictureBrowserActivity.isAllowed(v, filePath);
    }

    @Override
    public void onDestroyView() {
        loading_cirle_view = null;
        materialRippleButton = null;
        imageView = null;
        // Pairs with the register call in onCreate.
        EventBusUtils2.unregister(this);
        // Unsubscribing keeps a late result from reaching callbacks that touch views being
        // destroyed.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Static and holding the fragment through a WeakReference so queued messages do not keep a
     * destroyed fragment reachable; messages arriving after the fragment is collected are dropped.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<PictureShowFragment> fragmentRef;

        public ProgressHandler(PictureShowFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PictureShowFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        // Converts arg1 out of arg2 to a percentage, e.g. 30 of 120 gives
                        // 30*100/120 = 25; arg2 must not be 0, as integer division by zero throws.
                        // Reaching arg1 == arg2 hides the circle.
                        fragment.setLoadingProgress(msg.arg1 * 100 / msg.arg2);
                        if (msg.arg1 == msg.arg2) {
                            fragment.finishLoading(false);
                        }
                        break;
                }
            }

        }
    }

    /**
     * Receives PositionEvent through the registration made in onCreate and forwards the position
     * to onPageSelected.
     */
    public void onEventMainThread(PositionEvent positionEvent) {
        if (positionEvent != null) {
            PrettyLog.debug("PictureShowFragment", "MyOrientationChangedEvent=" + positionEvent.position);
            onPageSelected(positionEvent.position);
        }
    }

    public void onPageSelected(int position) {

    }
}
