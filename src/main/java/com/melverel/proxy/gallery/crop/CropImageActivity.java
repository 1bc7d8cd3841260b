/*
 * Crops an image passed as the launching intent's data. loadSourceBitmap reads the extras that
 * CropIntentBuilder writes, then decodes a downsampled bitmap rotated by its EXIF orientation, and
 * onCreate shows it in CropImageView. The save menu item runs saveCrop, which maps the crop frame
 * from view coordinates to bitmap pixels and fits the result inside the maximum size. It then
 * crops either from the in-memory bitmap or, for png sources, by region-decoding the file with the
 * stored sampleSize and rotation. SaveBitmapTask writes the result off the main thread. Success
 * scans the file, posts CropDoneEvent with the URI and sign, and returns RESULT_OK; each failure
 * path posts a null URI and returns RESULT_CANCELED.
 */
package com.melverel.proxy.gallery.crop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.gallery.GalleryCacheFiles;
import com.melverel.proxy.gallery.MediaUtils;
import com.melverel.proxy.util.PrettyLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 剪切功能的 Activity
 * see {@link CropIntentBuilder}
 *
 */
public class CropImageActivity extends BaseActivity {
    /**
     * When GL reports no texture limit, this is the largest decoded edge. Otherwise the limit is
     * capped at twice this value.
     */
    private static final int MAX_BITMAP_SIZE = 2048;
    @BindView(R.id.crop_image_view)
	CropImageView mCropImageView;

	private Uri sourceUri;
    private Bitmap sourceBitmap;
    private Uri outputUri;
    /**
     * The EXIF rotation in degrees that is applied to the decoded bitmap. decodeRegion rotates
     * back by it to reach file coordinates.
     */
    private int rotation;
    private Bitmap resultBitmap;
    /**
     * A value of 0, which getInt returns when the extra is missing, turns off output scaling in
     * saveCrop.
     */
    private int maxWidth;
    private int maxHeight;
	/**
	 * Sent back in every CropDoneEvent so a listener can tell its own crops apart.
	 */
	private String sign;
    /**
     * A power of two set in loadSourceBitmap. decodeRegion multiplies by it to turn sampled-bitmap
     * coordinates into file pixels.
     */
    private int sampleSize;

    @Override
    public int getLayoutId() {
        return R.layout.layout_of_crop_image;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView.setVisibility(View.GONE);
		if(getSupportActionBar()!=null ) {
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		}
		// A failed load leaves sourceBitmap null, so the activity cancels before anything is
		// shown.
		loadSourceBitmap();
		if (sourceBitmap == null) {
			finishCancelled();
			return;
		}
		showSourceBitmap();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected matches to start saving.
		menu.add(0, 1, 0, R.string.save);
		MenuItemCompat.setShowAsAction(menu.findItem(1), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == 1){
            saveCrop();
        }
        return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The source bitmap is kept until destroy because cropBitmap draws from it.
		BitmapUtils.recycle(sourceBitmap);
		BitmapUtils.recycle(resultBitmap);
	}

    private void saveCrop() {
        RectF cropRect = new RectF(mCropImageView.getCropRect());
        RectF drawableRect = mCropImageView.getDisplayRect();
        // The scales convert view coordinates to bitmap pixels. Example: a 1000-pixel-wide bitmap
        // shown 500 wide at left 20, with the crop starting at 120, gives xScale 2 and x
        // (120-20)*2 = 200.
        float xScale = sourceBitmap.getWidth() / drawableRect.width();
        float yScale = sourceBitmap.getHeight() / drawableRect.height();
        float x = cropRect.left - drawableRect.left;
        float y = cropRect.top - drawableRect.top;
        float width = cropRect.width();
        float height = cropRect.height();
        x *= xScale;
        y *= yScale;
        width *= xScale;
        height *= yScale;
        // 计算新图片区域
        Rect srcRect = new Rect();
        srcRect.left = (int) x;
        srcRect.top = (int) y;
        srcRect.right = (int) (x + width);
        srcRect.bottom = (int) (y + height);
        int destWidth = srcRect.width();
        int destHeight = srcRect.height();
        // 缩放图片区域
        if (maxWidth > 0 && maxHeight > 0 && (destWidth > maxWidth || destHeight > maxHeight)) {
            float widthRatio = (float) destWidth / destHeight;
            float maxRatio = (float) maxWidth / maxHeight;

            if (maxRatio > widthRatio) {
                destHeight = maxHeight;
                destWidth = (int) ((maxHeight * widthRatio) + .5F);
            } else {
                destWidth = maxWidth;
                destHeight = (int) ((maxWidth / widthRatio) + .5F);
            }
        }
        Rect destRect = new Rect(0, 0, destWidth, destHeight);

        // The format is chosen from the source URI's extension. Png sources are re-read from the
        // file at full resolution, and all others are drawn from the sampled bitmap.
        if (MediaUtils.getFileExtension(sourceUri.toString()).equalsIgnoreCase("png"))
            resultBitmap = decodeRegion(srcRect, destWidth, destHeight);
        else
            resultBitmap = cropBitmap(sourceBitmap, srcRect, destRect, destWidth, destHeight);
        if (sourceBitmap != resultBitmap) {
            // 源图片在 activity destroy 时才回收
        }
        // A null crop from either path ends the activity as cancelled.
        if (resultBitmap == null)
            finishCancelled();
        else
            startSaveTask(resultBitmap);
    }

    private Bitmap cropBitmap(Bitmap sourceBitmap, Rect srcRect, Rect destRect, int destWidth, int destHeight) {
        Bitmap resultBitmap = null;
        try {
            // RGB_565 keeps no alpha channel. Any exception, for example from a zero width or
            // height, leads to a null result.
            resultBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(sourceBitmap, srcRect, destRect, null);
        } catch (Exception e) {
            e.printStackTrace();
            resultBitmap = null;
        }
        return resultBitmap;
    }

    /**
     * 使用区域解码返回指定区域的图片
     */
    private Bitmap decodeRegion(Rect rect, int outWidth, int outHeight) {
        InputStream is = null;
        Bitmap cropped = null;
        try {
            is = getContentResolver().openInputStream(sourceUri);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, false);
            final int width = decoder.getWidth();
            final int height = decoder.getHeight();
            // The rect is in the pixels of the sampled bitmap, so it is scaled up to the file's.
            rect = new Rect(rect.left * sampleSize, rect.top * sampleSize, rect.right * sampleSize, rect.bottom * sampleSize);
            // The rect is in rotated-bitmap coordinates, but the decoder reads the unrotated file.
            // Example: a 400x300 file rotated 90, with rect (0,0,100,50), maps to (0,-100,50,0),
            // and offsetting the negative top by the height 300 gives (0,200,50,300).
            if (rotation != 0) {
                Matrix m = new Matrix();
                m.setRotate(-rotation);
                RectF rectF = new RectF();
                m.mapRect(rectF, new RectF(rect));
                rectF.offset(rectF.left < 0 ? width : 0, rectF.top < 0 ? height : 0);
                rect = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            }
            try {
                cropped = decoder.decodeRegion(rect, new BitmapFactory.Options());
                // The region is scaled down only when it is larger than the requested output.
                // Because rect is in file pixels and the output size is in sampled pixels, any
                // sampleSize above 1 triggers it.
                if (cropped != null && (rect.width() > outWidth || rect.height() > outHeight)) {
                    Matrix matrix = new Matrix();
                    matrix.postScale((float) outWidth / rect.width(), (float) outHeight / rect.height());
                    cropped = Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
                }
            } catch (IllegalArgumentException e) {
                // Rethrow an error with more information
                throw new IllegalArgumentException("Rectangle " + rect + " is outside of the image ("
                        + width + "," + height + "," + rotation + ")", e);
            }
        } catch (IOException ex) {
            // On an IO failure or OutOfMemoryError the activity is finished as cancelled and null
            // is returned.
            finishCancelled();
        } catch (OutOfMemoryError e) {
            finishCancelled();
        } finally {
            BitmapUtils.close(is);
        }
        return cropped;
    }

    /**
     * 开始保存裁剪后的图片
     */
    private void startSaveTask(Bitmap bmp) {
        // A null bitmap just finishes the activity without posting an event or setting a result.
        if (bmp != null)
            new SaveBitmapTask(bmp).execute();
        else
            finish();
    }

    /**
     * 加载源图片
     */
    private void loadSourceBitmap() {
        InputStream is = null;
        Intent intent = getIntent();
        Bundle myExtras = intent.getExtras();
        if (myExtras != null) {
            // The keys match those written by CropIntentBuilder: EXTRA_OUTPUT, "max_x", "max_y"
            // and "sign".
            outputUri = myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
            maxWidth = myExtras.getInt("max_x");
            maxHeight = myExtras.getInt("max_y");
			sign = myExtras.getString("sign");
        }

        sourceUri = intent.getData();
        // Without an output extra, the result goes to a cache file made by GalleryCacheFiles from
        // the source URI string.
        if (outputUri == null) {
            outputUri = Uri.fromFile(GalleryCacheFiles.createImageFile(this, sourceUri.toString()));
        }
        if (sourceUri != null) {
            rotation = BitmapUtils.exifToDegrees(BitmapUtils.getExifOrientation(getContentResolver(), sourceUri));

            try {
                // The size pass consumes its own stream, so a second stream is opened for the real
                // decode.
                sampleSize = calculateSampleSize(sourceUri);
                is = getContentResolver().openInputStream(sourceUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap temp = BitmapFactory.decodeStream(is, null, options);
                Matrix m = new Matrix();
                m.postRotate(rotation);
                // Bitmap.createBitmap can return the source itself when no transform is needed.
                // The identity check stops a bitmap that is still in use from being recycled.
                sourceBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), m, true);
                if (temp != sourceBitmap) {
                    BitmapUtils.recycle(temp);
                }
                System.out.println("rotate bitmap  w:" + sourceBitmap.getWidth() + "  h:" + sourceBitmap.getHeight() + "  samplesize:" + sampleSize);
            } catch (Exception e) {
                // Any failure, including a null decode result, leaves sourceBitmap null, and
                // onCreate then cancels.
                e.printStackTrace();
            } finally {
                BitmapUtils.close(is);
            }
        }
    }

    /**
     * 显示源图片
     */
    private void showSourceBitmap() {
        mCropImageView.setImageBitmap(sourceBitmap);
    }

    private int calculateSampleSize(Uri sourceUri) throws FileNotFoundException {
        InputStream is = null;
        BitmapFactory.Options options;
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            is = getContentResolver().openInputStream(sourceUri);
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            BitmapUtils.close(is);
        }

        int maxSize = getMaxImageSize();
        int sampleSize = 1;
        // The sample size doubles until both edges fit. Example: 6000x4000 with a limit of 4096
        // gives 6000 > 4096 at 1, then 3000 and 2000 at 2, so the result is 2.
        while (options.outHeight / sampleSize > maxSize || options.outWidth / sampleSize > maxSize) {
            sampleSize = sampleSize << 1;
        }
        return sampleSize;
    }

    /**
     * Returns the maximum edge length of the decoded bitmap, bounded by the GL max texture size.
     */
    private int getMaxImageSize() {
        int textureLimit = getGlMaxTextureSize();
        // maxSize stays 0 when the GL call writes nothing, and that case falls back to
        // MAX_BITMAP_SIZE.
        return textureLimit == 0 ? MAX_BITMAP_SIZE : Math.min(textureLimit, MAX_BITMAP_SIZE * 2);
    }

    /**
     * 返回 GL 最大支持的纹理的宽度／高度
     */
    private int getGlMaxTextureSize() {

        final int GL_MAX_TEXTURE_SIZE = 0x0D33;

        int[] maxSize = new int[1];

        GLES10.glGetIntegerv(GL_MAX_TEXTURE_SIZE, maxSize, 0);

        return maxSize[0];

    }


    /**
     * Steps run in order: scan the file into the media store, post CropDoneEvent with the URI and
     * sign, set RESULT_OK with the URI under EXTRA_OUTPUT, then finish.
     */
    private void finishWithResult(Uri uri) {
		// update media store
		MediaUtils.scanMediaFile(this, uri);
		// send event .
		CropDoneEvent.post(uri,sign);
		setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, uri));
        finish();
    }

    private void finishCancelled() {
        // A null URI in the event tells listeners that the crop produced no file.
        CropDoneEvent.post(null,sign);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 异步保存图片
     */
    class SaveBitmapTask extends AsyncTask<Void, Void, Boolean> {
        Bitmap bitmap;
        ProgressDialog progressDialog;

        public SaveBitmapTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Boolean doInBackground(Void... args) {
            OutputStream outputStream = null;
            try {
                // A missing outputUri or any exception makes the task report false. The format
                // follows the source extension. Quality 75 applies to JPEG, and PNG compression
                // ignores it.
                if (outputUri != null) {
                    outputStream = getContentResolver().openOutputStream(outputUri);
                    if (outputStream != null) {

                        PrettyLog.debug("getFileExtension uri=" + sourceUri.toString());
                        if (MediaUtils.getFileExtension(sourceUri.toString()).equalsIgnoreCase("png"))
                            bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
                        else
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                    }
                    return true;
                }
            } catch (Exception e) {
                return false;
            } finally {
                BitmapUtils.close(outputStream);
            }
            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result decides between finishing with the output URI and finishing as cancelled.
            if (result)
                finishWithResult(outputUri);
            else
                finishCancelled();
        }

    }

}
