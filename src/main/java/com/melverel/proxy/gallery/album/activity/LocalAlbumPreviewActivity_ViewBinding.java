/*
 * Fills the preview screen's four view fields from the inflated layout, and clears them again on
 * unbind.
 */
package com.melverel.proxy.gallery.album.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.view.MultiTouchViewPager;

public class LocalAlbumPreviewActivity_ViewBinding<T extends LocalAlbumPreviewActivity> implements Unbinder {
  protected T target;

  public LocalAlbumPreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view has that id or the view has another type; the
    // quoted field name goes into that error message.
    target.mPictureViewPager = Utils.findRequiredViewAsType(source, R.id.picture_view_pager, "field 'mPictureViewPager'", MultiTouchViewPager.class);
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.pic_chk, "field 'mCheckView'", CheckBox.class);
    target.mOriginView = Utils.findRequiredViewAsType(source, R.id.rbtn_original, "field 'mOriginView'", CheckBox.class);
    target.footerCheckLayout = Utils.findRequiredViewAsType(source, R.id.footer_check, "field 'footerCheckLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPictureViewPager = null;
    target.mCheckView = null;
    target.mOriginView = null;
    target.footerCheckLayout = null;

    this.target = null;
  }
}
