/*
 * Starts the system camera so it writes a photo into a new timestamped file from
 * GalleryCacheFiles, and hands that file back to the caller as a Uri. The camera receives a
 * FileProvider content Uri on API 24 and up and a plain file Uri below that, but the caller always
 * gets the file Uri. The result arrives in the fragment's onActivityResult under the given request
 * code, so the caller must keep the returned Uri to find the photo.
 */
package com.melverel.proxy.gallery;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.melverel.proxy.R;
import com.melverel.proxy.util.helper.ToastUtils;

import java.io.File;

public class CameraCapture {
    /**
     * Returns null when no activity can handle the capture intent; a toast is shown then and the
     * file path is not returned.
     */
    public static Uri launchCamera(Fragment fragment, int requestCode) {
        FragmentActivity activity = fragment.getActivity();
        Intent captureIntent;
        File file = GalleryCacheFiles.createPhotoFile(activity);
        Uri uri = null;
        // Create the intent from the file.
        if (Build.VERSION.SDK_INT >= 24) {
            captureIntent = buildCameraIntentWithFileProvider(activity, file);
        } else {
            captureIntent = buildCameraIntent(activity, file);
        }
        try {
            fragment.startActivityForResult(captureIntent, requestCode);
            // Set only after startActivityForResult returns, so a failed launch leaves uri null.
            uri = Uri.fromFile(file);
        } catch (ActivityNotFoundException e) {
            // 没有找到照相设备
            ToastUtils.showResource(activity, R.string.not_found_camera_tip, new Object[0]);
        }
        return uri;
    }

    private static Intent buildCameraIntent(Context context, File photoFile) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 把文件地址转换成Uri格式
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        cameraIntent.putExtra("return-data", false);
        return cameraIntent;

    }

    /**
     * Android 7.0及以上使用FileProvider来生成Uri
     */
    private static Intent buildCameraIntentWithFileProvider(Context context, File photoFile) {
        // The authority must match a FileProvider declared by the app, and the file must lie under
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(context, "com.melverel.proxy.fileProvider", photoFile);
        Intent cameraIntent = new Intent();
        //设置读取权限标志和Action
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        cameraIntent.putExtra("return-data", false);
        return cameraIntent;
    }
}
