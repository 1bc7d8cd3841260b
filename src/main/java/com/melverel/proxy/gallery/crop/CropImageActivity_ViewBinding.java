/*
 * Connects CropImageActivity's mCropImageView field to the crop_image_view view when it is
 * constructed, and sets the field back to null on unbind. A second unbind throws
 * IllegalStateException.
 */
package com.melverel.proxy.gallery.crop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

/**
 * CropImageActivity 的视图绑定
 **/

public class CropImageActivity_ViewBinding<T extends CropImageActivity> implements Unbinder {
    protected T target;

    public CropImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a CropImageView.
        target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.crop_image_view, "field 'mCropImageView'", CropImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCropImageView = null;

        this.target = null;
    }
}
