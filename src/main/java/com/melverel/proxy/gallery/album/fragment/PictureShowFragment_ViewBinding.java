/*
 * Butter Knife binding for PictureShowFragment. The constructor finds the five bound views and
 * assigns each to its field, and it gives btn_source_pic a DebouncingOnClickListener that calls
 * sourceBtnClick, which drops rapid repeat taps. unbind nulls the fields, detaches that listener
 * and clears target, so a second unbind throws IllegalStateException. Each required lookup throws
 * if its view is missing or of the wrong type, naming the field and, for the button, the method as
 * well.
 */
package com.melverel.proxy.gallery.album.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melverel.proxy.R;
import com.melverel.proxy.view.LoadingCircleView;
import com.melverel.proxy.view.MaterialRippleButton;

public class PictureShowFragment_ViewBinding<T extends PictureShowFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the fragment's own field has been cleared.
   */
  private View sourcePicView;

  public PictureShowFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.large_imageView = Utils.findRequiredViewAsType(source, R.id.large_imageView, "field 'large_imageView'", SubsamplingScaleImageView.class);
    target.loading_cirle_view = Utils.findRequiredViewAsType(source, R.id.loading_cirle_view, "field 'loading_cirle_view'", LoadingCircleView.class);
    target.cirle_progress = Utils.findRequiredViewAsType(source, R.id.cirle_progress, "field 'cirle_progress'", ProgressBar.class);
    // Looked up once as a plain View because it serves both the typed field, after castView checks
    // the type, and the click binding.
    View view = Utils.findRequiredView(source, R.id.btn_source_pic, "field 'materialRippleButton' and method 'sourceBtnClick'");
    target.materialRippleButton = Utils.castView(view, R.id.btn_source_pic, "field 'materialRippleButton'", MaterialRippleButton.class);
    sourcePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sourceBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.large_imageView = null;
    target.loading_cirle_view = null;
    target.cirle_progress = null;
    target.materialRippleButton = null;

    // Detaching the listener stops a late tap from calling into a fragment whose views are already
    // unbound.
    sourcePicView.setOnClickListener(null);
    sourcePicView = null;

    this.target = null;
  }
}
