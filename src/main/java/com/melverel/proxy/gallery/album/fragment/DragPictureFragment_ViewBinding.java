/*
 * Butter Knife binding for DragPictureFragment: the constructor looks up the five bound views in
 * the inflated layout and assigns them to the fragment's package-private fields, and unbind sets
 * them back to null. findRequiredViewAsType throws if a view is missing or of the wrong type,
 * naming the field in its message. unbind works once; because it clears target, a second call
 * throws IllegalStateException.
 */
package com.melverel.proxy.gallery.album.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melverel.proxy.R;
import com.melverel.proxy.view.LoadingCircleView;
import com.melverel.proxy.view.MaterialRippleButton;

public class DragPictureFragment_ViewBinding<T extends DragPictureFragment> implements Unbinder {
  protected T target;

  public DragPictureFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.large_imageView = Utils.findRequiredViewAsType(source, R.id.large_imageView, "field 'large_imageView'", SubsamplingScaleImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.cirle_progress = Utils.findRequiredViewAsType(source, R.id.cirle_progress, "field 'cirle_progress'", ProgressBar.class);
    target.loading_cirle_view = Utils.findRequiredViewAsType(source, R.id.loading_cirle_view, "field 'loading_cirle_view'", LoadingCircleView.class);
    target.materialRippleButton = Utils.findRequiredViewAsType(source, R.id.btn_source_pic, "field 'materialRippleButton'", MaterialRippleButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.large_imageView = null;
    target.imageView = null;
    target.cirle_progress = null;
    target.loading_cirle_view = null;
    target.materialRippleButton = null;

    // Clearing target is what turns a repeated unbind into an exception.
    this.target = null;
  }
}
