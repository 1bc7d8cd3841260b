/*
 * Butter Knife binding that fills the fragment's two phone icons from the inflated view, leaving
 * each null when the layout lacks it, and clears both on unbind.
 */
package com.melverel.proxy.main.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class AbsCallSystemContactsFragment_ViewBinding<T extends AbsCallSystemContactsFragment> implements Unbinder {
  protected T target;

  public AbsCallSystemContactsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mEditPhoneImageView = Utils.findOptionalViewAsType(source, R.id.edit_image_phone, "field 'mEditPhoneImageView'", ImageView.class);
    target.mConfirmPhoneImageView = Utils.findOptionalViewAsType(source, R.id.confirm_image_phone, "field 'mConfirmPhoneImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditPhoneImageView = null;
    target.mConfirmPhoneImageView = null;

    this.target = null;
  }
}
