/*
 * Callbacks the presenter needs: a Context for loading, and the loaded album data.
 */
package com.melverel.proxy.gallery.album.mvp.view;

import android.content.Context;

import com.melverel.proxy.gallery.album.model.AlbumData;

public interface MediaChoiceView {

    Context getContext();

    void onAlbumLoaded(AlbumData albumData);
}
