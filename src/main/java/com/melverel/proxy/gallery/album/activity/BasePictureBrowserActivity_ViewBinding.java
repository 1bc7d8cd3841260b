/*
 * Binds pictureViewPager on a BasePictureBrowserActivity to the required view with that id found
 * in source, and unbind clears that field and the target.
 */
package com.melverel.proxy.gallery.album.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.view.MultiTouchViewPager;

public class BasePictureBrowserActivity_ViewBinding<T extends BasePictureBrowserActivity> implements Unbinder {
  protected T target;

  public BasePictureBrowserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pictureViewPager = Utils.findRequiredViewAsType(source, R.id.picture_view_pager, "field 'pictureViewPager'", MultiTouchViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pictureViewPager = null;

    this.target = null;
  }
}
