/*
 * Binds the fragment's view fields by resource id and wires taps on the album title, the preview
 * text and the directory backdrop to toggleAlbumDirList, onPreviewAlbum and onDirContainerClick.
 * The three clickable views are kept in fields so that unbind can remove their listeners. unbind
 * nulls every bound field and the target, so calling it a second time throws.
 */
package com.melverel.proxy.gallery.album.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

/**
 * @类 名：AbsMediaChoiceFragment_ViewBinding
 */
public class AbsMediaChoiceFragment_ViewBinding<T extends AbsMediaChoiceFragment> implements Unbinder {
  protected T target;

  private View openAlbumDirView;
  private View previewView;
  private View dirContainerView;

  public AbsMediaChoiceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw if the id is missing from the layout, and the message
    // names the field being bound.
    target.mRecyclerView = (RecyclerView)Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    target.mDirRecyclerView = (RecyclerView)Utils.findRequiredViewAsType(source, R.id.dir_list, "field 'mDirRecyclerView'", RecyclerView.class);
    openAlbumDirView = Utils.findRequiredView(source, R.id.open_gallery, "field 'mOpenAlbumDirTv' and method 'toggleAlbumDirList'");
    target.mOpenAlbumDirTv = Utils.castView(openAlbumDirView, R.id.open_gallery, "field 'mOpenAlbumDirTv'", TextView.class);
    // Butter Knife's debouncing listener drops rapid repeated clicks, so one tap starts at most
    // one toggle.
    openAlbumDirView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleAlbumDirList();
      }
    });
    previewView = Utils.findRequiredView(source, R.id.preview_text, "field 'mPreviewTv' and method 'onPreviewAlbum'");
    target.mPreviewTv = Utils.castView(previewView, R.id.preview_text, "field 'mPreviewTv'", TextView.class);
    previewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewAlbum();
      }
    });
    target.mOriginView = (CheckBox)Utils.findRequiredViewAsType(source, R.id.rbtn_original, "field 'mOriginView'", CheckBox.class);
    dirContainerView = Utils.findRequiredView(source, R.id.dir_container, "field 'mDirListContainer' and method 'onDirContainerClick'");
    target.mDirListContainer = dirContainerView;
    dirContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirContainerClick();
      }
    });
    target.mLoading = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoading'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mDirRecyclerView = null;
    target.mOpenAlbumDirTv = null;
    target.mPreviewTv = null;
    target.mOriginView = null;
    target.mDirListContainer = null;
    target.mLoading = null;

    // Removing the listeners means the bound views no longer call into the fragment after
    // unbinding.
    openAlbumDirView.setOnClickListener(null);
    openAlbumDirView = null;
    previewView.setOnClickListener(null);
    previewView = null;
    dirContainerView.setOnClickListener(null);
    dirContainerView = null;

    this.target = null;
  }
}
