/*
 * Builds the launch intent for CropImageActivity through chained setters. The source URI goes in
 * as data, and the output, max size and sign go in as extras that
 * CropImageActivity.loadSourceBitmap reads. start adds the target class and launches it for a
 * result from the fragment.
 */
package com.melverel.proxy.gallery.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * 创建 CropImageActivity 的 intent
 **/

public class CropIntentBuilder {
    private Intent intent;

    public CropIntentBuilder(Uri sourceUri) {
        intent = new Intent();
        intent.setData(sourceUri);

    }

    public CropIntentBuilder setOutput(Uri outUri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        return this;
    }

    /**
     * 输出图片最大尺寸
     */
    public CropIntentBuilder setMaxSize(int maxWidth, int maxHeight) {
        // These keys must match the ones read in CropImageActivity.loadSourceBitmap.
        intent.putExtra("max_x", maxWidth);
        intent.putExtra("max_y", maxHeight);
        return this;
    }

    public CropIntentBuilder setSign(String sign) {
        intent.putExtra("sign", sign);
        return this;
    }

    public void start(Fragment fragment,int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity()),requestCode);
    }

    /**
     * Sets the target class on the held intent and returns that same object, so every setter call
     * made earlier is included.
     */
    Intent buildIntent(Context context) {
        intent.setClass(context,CropImageActivity.class);
        return intent;
    }
}
