/*
 * Starts album loading through PreviewLauncher and passes the AlbumData that arrives over EventBus
 * to the view's onAlbumLoaded. The presenter receives that result only while it is registered. The
 * fragment therefore calls register in onCreate before openPreview, and unregister in onDestroy.
 */
package com.melverel.proxy.gallery.album.mvp.presenter;

import de.greenrobot.event.EventBus;

import com.melverel.proxy.gallery.album.loader.PreviewLauncher;
import com.melverel.proxy.gallery.album.model.AlbumData;
import com.melverel.proxy.gallery.album.mvp.view.MediaChoiceView;

/**
 * 媒体选择器实现类
 *
 */
public class MediaChoicePresenterImpl implements MediaChoicePresenter {

    private MediaChoiceView view;

    public MediaChoicePresenterImpl(MediaChoiceView view) {
        // Rejecting a null view up front means openPreview and onEventMainThread can dereference
        // it without checks.
        if (view == null) {
            throw new IllegalArgumentException("view can not be null.");
        }
        this.view = view;
    }

    @Override
    public void register() {
        // register and unregister test EventBus.getDefault().isRegistered(this) in opposite senses, so a repeated call
        // to either makes no second call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void openPreview(int choiceMimeType) {
        PreviewLauncher launcher = new PreviewLauncher(view.getContext(), choiceMimeType);
        launcher.execute2();
    }

    /**
     * By EventBus convention, onEventMainThread is called on the main thread for each posted
     * AlbumData, so onAlbumLoaded can touch views directly.
     */
    public void onEventMainThread(AlbumData event) {
        view.onAlbumLoaded(event);
    }
}
