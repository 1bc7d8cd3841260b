/*
 * Base fragment for choosing media from the device's albums: a grid of the selected album's items,
 * a directory list that slides up over a dimmed backdrop, an "original" checkbox and a camera
 * entry. onCreate reads the arguments that Builder wrote and registers the presenter.
 * onActivityCreated builds both adapters, restores the origin state from the choice cache and asks
 * the presenter to load albums. The loaded AlbumData comes back through onAlbumLoaded, which fills
 * the title, grid and directory list. Selection changes from MediaAdapter go to the host
 * activity's Callback, which also answers the canSelect checks, and subclasses supply item preview
 * and the handling of a captured picture.
 */
package com.melverel.proxy.gallery.album.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.gallery.CameraCapture;
import com.melverel.proxy.gallery.MediaUtils;
import com.melverel.proxy.gallery.album.adapter.AlbumDirAdapter;
import com.melverel.proxy.gallery.album.adapter.MediaAdapter;
import com.melverel.proxy.gallery.album.model.AlbumData;
import com.melverel.proxy.gallery.album.model.AlbumDir;
import com.melverel.proxy.gallery.album.model.AlbumInfo;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.gallery.album.mvp.presenter.MediaChoicePresenter;
import com.melverel.proxy.gallery.album.mvp.presenter.MediaChoicePresenterImpl;
import com.melverel.proxy.gallery.album.mvp.view.MediaChoiceView;
import com.melverel.proxy.gallery.album.view.DividerDecoration;
import com.melverel.proxy.gallery.album.view.SpacingDecoration;
import com.melverel.proxy.tedPermission.PermissionRequest;
import com.melverel.proxy.util.helper.ToastUtils;

import java.util.List;

/**
 * 媒体选择基础类
 */
public abstract class AbsMediaChoiceFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, MediaAdapter.MediaSelectListener,  AlbumDirAdapter.ItemClickListener, MediaChoiceView {

    /**
     * Implemented by the host activity and picked up in onAttach. The canSelectItems,
     * canSelectItem and canSelectOrigin wrappers below forward to it and return false whenever no
     * such activity is attached, and onSelectedCountChanged receives the adapter's selected count
     * from notifySelectionChanged.
     */
    public interface Callback {
        boolean canSelectItems(int choiceMode, List<MediaItem> selection,
                               List<MediaItem> originChecked, String fileMimeType,
                               int maxChoiceCount, int maxChoiceItemSize,
                               int maxChoiceItemOriginSize, int maxOriginSize);

        boolean canSelectItem(MediaItem selection, List<MediaItem> selectionItem, String fileMimeType);

        boolean canSelectOrigin(MediaItem selection, List<MediaItem> selectionItem,
                                String fileMimeType);

        /**
         * 回调选择发生变化
         * @param selectionCount 选择的条目
         */
        void onSelectedCountChanged(int selectionCount);
    }

    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.dir_list)
    RecyclerView mDirRecyclerView;

    @BindView(R.id.open_gallery)
    TextView mOpenAlbumDirTv;

    @BindView(R.id.preview_text)
    TextView mPreviewTv;

    @BindView(R.id.rbtn_original)
    CheckBox mOriginView;

    @BindView(R.id.dir_container)
    View mDirListContainer; // 对话框背景

    @BindView(R.id.loading_layout)
    View mLoading;

    /**
     * Set in onAttach only when the activity implements Callback and cleared in onDetach, so every
     * use of it is guarded by a null check.
     */
    protected Callback callback;
    protected String choiceSign; // 选择发起方标识
    protected int choiceMode; // 多选或单选模式
    protected int choiceMimeType; // 选择图片或媒体
    /**
     * These -1 defaults match the defaults in readArguments and Builder, so a fragment whose
     * limits were never set reads -1 for each.
     */
    protected int maxChoiceCount = -1; // 最大选择数量
    protected int maxChoiceItemSize = -1; // 单张图片最大尺寸，单位字节
    protected int maxChoiceItemOriginSize = -1; // 单张图片原图最大尺寸，单位字节
    /**
     * When the restored selection's first item is checked, the original checkbox starts checked
     * and onAlbumLoaded marks every loaded item checked.
     */
    protected AlbumInfo choiceCache; // 最后编辑的选择结果缓存
    protected int cropMaxWidth;
    protected int cropMaxHeight;

    protected MediaChoicePresenter presenter;

    protected MediaAdapter mediaAdapter;
    protected AlbumDirAdapter dirAdapter;
    protected AlbumData albumData;

    /**
     * Kept as a field so refreshAlbumTitle can scroll the grid back to the top after switching
     * albums.
     */
    GridLayoutManager gridLayoutManager;

    /**
     * Measured once in hideDirListOnLayout; a translationY equal to this value means the directory
     * list is fully hidden, and 0 means it is fully shown.
     */
    private int dirListHeight; // 对话框实时高度
    /**
     * Holds the running show or hide animation and is reset to null in onAnimationEnd.
     */
    private AnimatorSet animatorSet;
    /**
     * Uri from CameraCapture.launchCamera, kept until onActivityResult receives the capture result
     * for request code 2015.
     */
    private Uri cameraUri;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement Callback leaves callback null, and the fragment
        // still works with every canSelect check answering false.
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readArguments runs right after super.onCreate, so every choice setting is in place
        // before onActivityCreated builds the adapters from them.
        super.onCreate(savedInstanceState);

        // 注入配置
        readArguments(getArguments(), savedInstanceState);

        // 触发Presenter注册
        presenter = new MediaChoicePresenterImpl(this);
        // Registered here, before onActivityCreated calls presenter.openPreview, so the AlbumData
        // event the presenter forwards can reach onAlbumLoaded.
        presenter.register();

        // The fragment itself also subscribes to EventBus; onDestroy undoes this together with
        // presenter.unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the keys written by Builder.buildArguments; with no arguments bundle every field keeps
     * its declared default, and savedInstanceState is not read here.
     */
    protected void readArguments(Bundle arguments, Bundle savedInstanceState) {
        if (arguments != null) {
            this.choiceSign = arguments.getString("choice_sign");
            this.choiceMode = arguments.getInt("choice_mode", 0);
            this.maxChoiceCount = arguments.getInt("max_choice_count", -1);
            this.maxChoiceItemSize = arguments.getInt("max_choice_item_size", -1);
            this.maxChoiceItemOriginSize = arguments.getInt("max_choice_item_origin_size", -1);
            this.choiceCache = arguments.getParcelable("choice_cache");
            // The crop sizes and the mime type are read with no explicit default, so an absent key
            // reads 0.
            this.cropMaxWidth = arguments.getInt("crop_max_width");
            this.cropMaxHeight = arguments.getInt("crop_max_height");
            this.choiceMimeType = arguments.getInt("choice_mime_type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_of_media_choice;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden here and shown again in onActivityCreated just before loading starts, so it is
        // visible only while albums load.
        hideLoading();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //设置照片条目间隔
        int albumColumnCount = getResources().getInteger(R.integer.local_album_column_count);
        int pictureGap = getResources().getDimensionPixelSize(R.dimen.local_album_item_gap);
        // Each cell's width is the screen width minus two gaps for each inner column boundary,
        // divided by the column count; for example 3 columns, a 4 px gap and a 1080 px screen give
        // (1080 - 2*2*4) / 3 = 354 px after integer division.
        int pictureWidth = (getResources().getDisplayMetrics().widthPixels - (albumColumnCount - 1) * 2 * pictureGap) / albumColumnCount;

        //照片列表设置
        mediaAdapter = new MediaAdapter(getActivity(), choiceMode, maxChoiceCount,
                maxChoiceItemSize, choiceCache, pictureWidth, choiceMimeType);
        // Through this listener the fragment receives onItemSelected, onItemClick,
        // onMaxCountReached, onFileTooLarge and onSizeLimitExceeded from the grid.
        mediaAdapter.setListener(this);
        gridLayoutManager = new GridLayoutManager(getActivity(), albumColumnCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SpacingDecoration(pictureGap));
        mRecyclerView.setAdapter(mediaAdapter);

        //设置相册列表
        dirAdapter = new AlbumDirAdapter(getActivity());
        dirAdapter.setItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mDirRecyclerView.setLayoutManager(linearLayoutManager);
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.divider_drawable);
        mDirRecyclerView.addItemDecoration(new DividerDecoration(divider, false, false));
        mDirRecyclerView.setAdapter(dirAdapter);

        //恢复原图选中状态
        if (choiceCache != null && choiceCache.getItems().size() > 0) {
            // The checked state of the cache's first item decides the initial state of the
            // original checkbox.
            mOriginView.setChecked(choiceCache.getItems().get(0).isChecked());
        }
        // The listener is attached only after the restored state is set, so restoring does not
        // fire onCheckedChanged; setOriginChecked is then called once directly with the current
        // state.
        mOriginView.setOnCheckedChangeListener(this);
        // This call and every step after it use mediaAdapter, which is why the adapter is built
        // first. The album request goes out last, and its result reaches onAlbumLoaded, which
        // hides the loading view again.
        setOriginChecked(mOriginView.isChecked());

        // 更新选择项显示
        notifySelectionChanged();

        // 隐藏相册对话框
        hideDirListOnLayout();

        // 数据加载
        showLoading();

        // 加载相册
        presenter.openPreview(choiceMimeType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2015, the code openCamera passes to launchCamera, is handled; a
        // cancelled capture or a missing cameraUri is ignored.
        switch (requestCode) {
            case 2015: // 拍照请求
                if (resultCode == Activity.RESULT_OK && cameraUri != null) {
                    onCameraResult(cameraUri);
                }
                break;
            default:
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    // 视图回调方法实现
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public final Context getContext() {
        // Returns the hosting activity, so it is null before attach and after detach; the
        // presenter passes it to PreviewLauncher.
        return getActivity();
    }

    @Override
    public final void onAlbumLoaded(AlbumData albumData) {
        // Loading is hidden even when albumData is null; in that case the grid and directory list
        // keep their previous content.
        hideLoading();
        if (albumData != null) {
            if (choiceCache != null && choiceCache.isFirstItemChecked()) {
                // 设置原图选中状态与上次的状态一致
                albumData.setAllItemsChecked(true);
            }
            // Stored before the two refresh calls, because both read this.albumData.
            this.albumData = albumData;
            refreshAlbumTitle();    // 相册标题
            refreshDirData();       // 相册对话框
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    // Fragment销毁
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.unregister();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on the canSelect wrappers return false and notifySelectionChanged reports
        // nothing.
        callback = null;
    }

    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    // 子项相关回调
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemSelected(MediaAdapter.MediaItemHolder holder, MediaItem item, int position, boolean checked) {
        // In single choice mode (any choiceMode other than 0) a selection changes neither the
        // origin label nor the reported count.
        if (isMultiChoice()) {
            // 多选时，更新原图，选择项
            updateOriginView();
            notifySelectionChanged();
        }
    }

    @Override
    public void onItemClick(MediaAdapter.MediaItemHolder holder, MediaItem item, int position) {
        // The camera tile opens the camera instead of a preview.
        if (mediaAdapter.isCameraItem(item)) {
            openCamera();
        } else {
            if (mediaAdapter.showCamera()) {
                // When the camera tile is shown the position is reduced by one, so it is not
                // counted; for example adapter position 3 reaches onItemPreview as 2.
                position--;
            }
            onItemPreview(item, position);
        }
    }

    @Override
    public void onMaxCountReached(int maxChoiceCount) {
        // The toast appears only in multi-choice mode.
        if (isMultiChoice()) {
            ToastUtils.showText(getActivity(), getString(R.string.local_picture_choose_max_count, maxChoiceCount));
        }
    }

    @Override
    public void onFileTooLarge(MediaItem item, int maxChoiceItemSize) {
        // Mime type 2 selects the video message and every other type uses the picture one.
        // onSizeLimitExceeded below follows the same split.
        if (choiceMimeType == 2) {
            ToastUtils.showText(getActivity(), getString(R.string.local_video_choose_max_item_size, MediaUtils.formatFileSize(maxChoiceItemSize)));
        } else {
            ToastUtils.showText(getActivity(), getString(R.string.local_picture_choose_max_item_size, MediaUtils.formatFileSize(maxChoiceItemSize)));
        }
    }

    @Override
    public void onSizeLimitExceeded(MediaItem item, int maxChoiceItemOriginSize) {
        if (choiceMimeType == 2) {
            ToastUtils.showText(getActivity(), getString(R.string.local_video_choose_max_item_size, MediaUtils.formatFileSize(maxChoiceItemOriginSize)));
        } else {
            ToastUtils.showText(getActivity(), getString(R.string.local_picture_choose_max_item_origin_size, MediaUtils.formatFileSize(maxChoiceItemOriginSize)));
        }
    }

    @Override
    public final void onItemClick(AlbumDirAdapter.DirViewHolder holder, AlbumDir item, int position) {
        // A tap on a null or disabled directory does nothing.
        if (item == null || item.disabled) {
            // 如果此选项不可用
            return;
        }

        //刷新获取当前的相册列表数据
        albumData.selectAlbum(item.path);
        // After selectAlbum the directory adapter redraws, refreshAlbumTitle loads that album's
        // items into the grid, and toggleAlbumDirList hides the list, which is fully shown while
        // its rows can be tapped.
        dirAdapter.notifyDataSetChanged();
        refreshAlbumTitle();
        toggleAlbumDirList();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the original checkbox is handled; it reapplies the size rules and reports the new
        // count.
        switch (buttonView.getId()) {
            case R.id.rbtn_original:
                setOriginChecked(isChecked);
                notifySelectionChanged();
                break;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    // 私有方法
    //////////////////////////////////////////////////////////////////////////////////
    protected void openCamera() {
        // requestPermission comes from BaseFragment; onPermissionResult launches the camera with
        // request code 2015 and keeps the returned Uri for onActivityResult.
        requestPermission(Manifest.permission.CAMERA,
                R.string.permission_camera_message, new PermissionRequest.RequestListener() {
                    @Override
                    public boolean onPermissionResult(PermissionRequest request, String permission, int what, int requestType, boolean grantResults) {
                        // 启动照相机
                        cameraUri = CameraCapture.launchCamera(AbsMediaChoiceFragment.this, 2015);
                        return false;
                    }

                    @Override
                    public boolean onPermissionDenied(PermissionRequest request, String permission, int what, int requestType) {
                        return false;
                    }
                });
    }

    private void onCameraResult(Uri cameraUri) {
        // A Uri with an empty path is dropped; otherwise the file goes to the media scanner first
        // and then to the subclass through onPictureChosen.
        if (cameraUri != null && !TextUtils.isEmpty(cameraUri.getPath())) {
            scanMedia(cameraUri);
            onPictureChosen(cameraUri);
        }
    }

    private void scanMedia(Uri mediaUri) {
        MediaUtils.scanMediaFile(getActivity(), mediaUri);
    }

    private void hideDirListOnLayout() {
        // The height is only known after layout, so the list is measured and hidden in the first
        // global layout pass.
        mDirRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself, so this runs once; API 16 and above use the
                    // newer method name, and older versions use the deprecated one.
                    mDirRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    mDirRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // 获取底部布局的高度
                dirListHeight = mDirRecyclerView.getHeight();
                // Moving the list down by its own height creates the hidden state that
                // toggleAlbumDirList tests for; for example a 600 px list gets translationY 600
                // and is then set to GONE with its backdrop.
                mDirRecyclerView.setTranslationY(dirListHeight);
                mDirRecyclerView.setVisibility(View.GONE);
                mDirListContainer.setVisibility(View.GONE);
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    // 子类需要实现的方法
    //////////////////////////////////////////////////////////////////////////////////

    protected abstract void openPreview();

    protected abstract void onPictureChosen(Uri pictureUri);

    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    // 业务逻辑(与界面交互，执行是否允许操作)
    //////////////////////////////////////////////////////////////////////////////////

    /**
     * @return 是否多选模式（选择模式为0）
     */
    private boolean isMultiChoice() {
        return choiceMode == 0;
    }

    /**
     * 刷新 相册标题
     */
    private void refreshAlbumTitle() {
        if (albumData != null) {
            AlbumDir curDir = albumData.getSelectedAlbum();
            // With no selected album, the title and grid are left unchanged.
            if (curDir != null) {
                mOpenAlbumDirTv.setText(curDir.name);
                // Items are looked up by the dir's path, the key of getAlbumItems.
                mediaAdapter.setData(albumData.getAlbumItems().get(curDir.path), curDir);
                // 滚动到顶部
                gridLayoutManager.scrollToPosition(0);
            }
        }
    }

    /**
     * 刷新 相册目录数据
     */
    private void refreshDirData() {
        if (albumData != null) {
            dirAdapter.setItems(albumData.getAlbums());
        }
    }

    private void notifySelectionChanged() {
        if (callback != null) {
            // The count comes from the adapter's current selection and is sent only while a
            // Callback is attached.
            callback.onSelectedCountChanged(mediaAdapter.getSelectedCount());
        }
    }

    /**
     * setSizeLimit runs only when checking. Unchecking passes -1 as the per-item limit, the same
     * value used for "no limit" elsewhere.
     */
    private void setOriginChecked(boolean checked) {
        if (checked) {
            mediaAdapter.setSizeLimit(maxChoiceItemOriginSize);
        }
        updateOriginView();
        mediaAdapter.removeOversized(checked ? maxChoiceItemOriginSize : -1);
        mediaAdapter.updateSelection(checked, maxChoiceItemOriginSize);
    }

    private void updateOriginView() {
        // 原图选项只在多选图片时显示
        if (!isMultiChoice() || choiceMimeType != 1) {
            mOriginView.setVisibility(View.GONE);
            return;
        }

        mOriginView.setVisibility(View.VISIBLE);
        // The label shows a size only when the box is checked, at least one item is selected and
        // getTotalSize is positive; every other case shows the plain original label.
        if (mOriginView.isChecked()) {
            // 如果选择原图，检查已选图片大小
            if (mediaAdapter.getSelectedCount() > 0) {
                long originSize = mediaAdapter.getTotalSize();
                if (originSize > 0) {
                    mOriginView.setText(getString(R.string.local_picture_origin_message, MediaItem.formatSize(originSize)));
                } else {
                    mOriginView.setText(R.string.local_picture_origin);
                }
            } else {
                mOriginView.setText(R.string.local_picture_origin);
            }
        } else {
            mOriginView.setText(R.string.local_picture_origin);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    // 点击事件
    //////////////////////////////////////////////////////////////////////////////////

    /**
     * 打开相册目录选择列表
     */
    @OnClick(R.id.open_gallery)
    public final void toggleAlbumDirList() {
        // The comparisons are exact: while an animation runs, the translation lies between 0 and
        // dirListHeight, so a tap then does nothing.
        float dirListY = mDirRecyclerView.getTranslationY();
        if (dirListY == dirListHeight) { // 隐藏状态，现在显示
            showDirList();
        } else if (dirListY == 0) {// 已完全显示
            hideDirList();
        }
    }

    @OnClick(R.id.dir_container)
    public final void onDirContainerClick() {
        // A tap on the dimmed backdrop toggles the list in the same way as a tap on the album
        // title.
        toggleAlbumDirList();
    }

    /**
     * 查看所有图片
     */
    @Deprecated
    @OnClick(R.id.preview_text)
    public final void onPreviewAlbum() {
        // Delegates to the subclass's openPreview.
        openPreview();
    }

    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////
    // 动画
    //////////////////////////////////////////////////////////////////////////////////

    // 显示相册对话框
    private void showDirList() {
        // Slides the list from its hidden offset up to 0.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mDirRecyclerView,
                View.TRANSLATION_Y, dirListHeight, 0);

        // Backdrop alpha rises from 0 to 220 of the drawable's 0 to 255 range while the list
        // slides; both run for 200 ms with the same interpolator.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 220);
        valueAnimator.addUpdateListener(animation ->
        {
            int value = (Integer) animation.getAnimatedValue();
            mDirListContainer.getBackground().setAlpha(value);
        });

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(translationY, valueAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Both views are made visible at the start so the slide can be seen, since
                // hideDirListOnLayout left them GONE.
                mDirListContainer.setVisibility(View.VISIBLE);
                mDirRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
            }
        });
        animatorSet.start();
    }

    // 隐藏相册对话框, 返回true代表操作了对话框， false需要关闭
    private boolean hideDirList() {
        // The animation runs only when translationY is exactly 0 and differs from dirListHeight.
        // In every other case the result is whether the list is away from its hidden offset: a
        // hidden list returns false, and a list caught mid-animation returns true without starting
        // anything.
        if (!(mDirRecyclerView.getTranslationY() != dirListHeight && mDirRecyclerView.getTranslationY() == 0)) {
            return mDirRecyclerView.getTranslationY() != dirListHeight;
        } else {
            // Reverses showDirList: the list slides from 0 to dirListHeight while the backdrop
            // alpha falls from 220 to 0.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(mDirRecyclerView,
                    View.TRANSLATION_Y, 0, dirListHeight);

            ValueAnimator alpha = ValueAnimator.ofInt(220, 0);
            alpha.addUpdateListener(animation ->
            {

                int value = (Integer) animation.getAnimatedValue();
                mDirListContainer.getBackground().setAlpha(value);
            });

            animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.playTogether(translationY, alpha);
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The views go back to GONE only after the slide finishes, which restores the
                    // state that hideDirListOnLayout produced.
                    mDirListContainer.setVisibility(View.GONE);
                    mDirRecyclerView.setVisibility(View.GONE);
                    animatorSet = null;
                }
            });
            animatorSet.start();
            return true;
        }

    }

    /**
     * 如果相册列表已显示则隐藏对话框，返回true代表操作了对话框， false需要关闭
     */
    public boolean hideDirListIfShown() {
        // Returns the result of hideDirList: true if the list was shown and is now hiding or was
        // mid-animation, and false if it was already hidden.
        return hideDirList();
    }

    /////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    // Callback
    /////////////////////////////////////////////////////////////////////////////////

    protected void showLoading() {
        // mLoading is null before binding and after unbind, so both loading helpers check it
        // first.
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    protected abstract void onItemPreview(MediaItem item, int position);

    protected boolean canSelectItem(MediaItem item, List<MediaItem> selectionItem, String fileMimeType) {
        // Without an attached Callback this answers false, so no item can be selected.
        return callback != null && callback.canSelectItem(item, selectionItem, fileMimeType);
    }

    protected boolean canSelectItems(int choiceMode,
                                     List<MediaItem> selection,
                                     List<MediaItem> originChecked,
                                     String fileMimeType,
                                     int maxChoiceCount,
                                     int maxChoiceItemSize,
                                     int maxChoiceItemOriginSize,
                                     int maxOriginSize) {
        return callback != null && callback.canSelectItems(choiceMode, selection, originChecked,
                fileMimeType, maxChoiceCount, maxChoiceItemSize, maxChoiceItemOriginSize,
                maxOriginSize);
    }

    protected boolean canSelectOrigin(MediaItem item, List<MediaItem> selectionItem, String fileMimeType) {
        return callback != null && callback.canSelectOrigin(item, selectionItem, fileMimeType);
    }

    // 获取已选中项目
    public List<MediaItem> getSelectedItems() {
        // The selection is whatever MediaAdapter currently reports.
        return mediaAdapter.getSelectedValues();
    }

    /////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    // Builder
    /////////////////////////////////////////////////////////////////////////////////

    public static class Builder {
        // 选择发起方标识
        private String choiceSign;
        // 多选或单选模式
        private int choiceMode;
        // 最大选择数量
        private int maxChoiceCount = -1;
        // 单张图片最大尺寸，单位字节
        private int maxChoiceItemSize = -1;
        // 单张图片原图最大尺寸，单位字节
        private int maxChoiceItemOriginSize = -1;
        // 最后编辑的选择结果缓存
        private AlbumInfo choiceCache;

        private int cropMaxWidth;
        private int cropMaxHeight;

        // 选择的媒体类型
        private int choiceMimeType = 1;

        /**
         * Each setter returns this, so calls can be chained before buildArguments or create.
         */
        public Builder setChoiceSign(String choiceSign) {
            this.choiceSign = choiceSign;
            return this;
        }

        public Builder setChoiceMode(int choiceMode) {
            this.choiceMode = choiceMode;
            return this;
        }

        public Builder setMaxChoiceCount(int maxChoiceCount) {
            this.maxChoiceCount = maxChoiceCount;
            return this;
        }

        public Builder setMaxChoiceItemSize(int maxChoiceItemSize) {
            this.maxChoiceItemSize = maxChoiceItemSize;
            return this;
        }

        public Builder setMaxChoiceItemOriginSize(int maxChoiceItemOriginSize) {
            this.maxChoiceItemOriginSize = maxChoiceItemOriginSize;
            return this;
        }

        public Builder setChoiceCache(AlbumInfo choiceCache) {
            this.choiceCache = choiceCache;
            return this;
        }

        public Builder setCropMaxWidth(int cropMaxWidth) {
            this.cropMaxWidth = cropMaxWidth;
            return this;
        }

        public Builder setCropMaxHeight(int cropMaxHeight) {
            this.cropMaxHeight = cropMaxHeight;
            return this;
        }

        public Builder setChoiceMimeType(int choiceMimeType) {
            this.choiceMimeType = choiceMimeType;
            return this;
        }

        /**
         * The keys written here must match those read in readArguments; renaming one on only one
         * side would silently fall back to the default.
         */
        public Bundle buildArguments() {
            Bundle bundle = new Bundle();
            bundle.putString("choice_sign", choiceSign);
            bundle.putInt("choice_mode", choiceMode);
            bundle.putInt("max_choice_count", maxChoiceCount);
            bundle.putInt("max_choice_item_size", maxChoiceItemSize);
            bundle.putInt("max_choice_item_origin_size", maxChoiceItemOriginSize);
            bundle.putParcelable("choice_cache", choiceCache);
            bundle.putInt("crop_max_width", cropMaxWidth);
            bundle.putInt("crop_max_height", cropMaxHeight);
            bundle.putInt("choice_mime_type", choiceMimeType);
            return bundle;
        }

        /**
         * clazz needs a public no-argument constructor. On any failure the exception goes to printStackTrace
         * and null is returned, so callers must check the result.
         */
        public final <T extends AbsMediaChoiceFragment> T create(Class<T> clazz) {
            T fragment = null;
            try {
                fragment = clazz.newInstance();
                fragment.setArguments(buildArguments());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }
    }
}
