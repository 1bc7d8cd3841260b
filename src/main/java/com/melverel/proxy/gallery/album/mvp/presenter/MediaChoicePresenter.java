/*
 * Contract the fragment uses to register the presenter and to start album loading.
 */
package com.melverel.proxy.gallery.album.mvp.presenter;

public interface MediaChoicePresenter {

    void register();

    void unregister();

    void openPreview(int mimeType);
}
