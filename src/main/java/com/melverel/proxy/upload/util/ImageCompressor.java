/*
 * Shrinks an image for upload and saves it as a JPEG copy. compressImage reads the bounds, picks a
 * size cap from the aspect ratio, scales through scaleBitmapWithRotation, then calls saveJpeg with
 * a quality chosen by pixel count. The result is the copy's path, "" if saving fails, or the input
 * path if the image can't be decoded.
 */
package com.melverel.proxy.upload.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.melverel.proxy.util.PrettyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
	public static String compressImage(String path) {

		File file = new File(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds the call fills outWidth and outHeight and returns null, so
		// bitmap stays null unless a branch below scales.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int reqW = options.outWidth;
		int reqH = options.outHeight;
		// Width over height picks the cap: with no EXIF rotation, 3000x4000 gives 0.75, and as
		// 3000 > 520 and 4000 > 1280 it is scaled by 1280/4000 = 0.32 to 960x1280.
		float rate = (reqW * 1.0f) / reqH;
		if (rate < 0.4) {
			if (reqW > 480) {
				bitmap = scaleBitmap(path, 480, reqW);
			}
		} else if (rate >= 0.4 && rate < 1) {
			if (reqW > 520 && reqH > 1280) {
				bitmap = scaleBitmap(path, 1280, reqH);
			}
		} else if (rate >= 1 && rate < 2.5) {
			if (reqW > 1280 && reqH > 520) {
				bitmap = scaleBitmap(path, 1280, reqW);
			}
		} else {
			if (reqH > 360) {
				bitmap = scaleBitmap(path, 360, reqH);
			}
		}

		if (null != bitmap) {
			reqW = bitmap.getWidth();
			reqH = bitmap.getHeight();
		} else {// 未进行过缩放
			// No branch scaled, so this full-size decode skips EXIF rotation, and reqW/reqH come
			// from the bounds pass.
			bitmap = BitmapFactory.decodeFile(path);
			if (null == bitmap) {
				return path;
			}
			reqW = options.outWidth;
			reqH = options.outHeight;
		}
		PrettyLog.debug("save reqW=" + reqW + " reqH=" + reqH);

		String smallPath;
		// Quality rises with pixel count: 960x1280 = 1,228,800 is under 1,300,000, so 60; from
		// 5,000,000 up, and for anything not wider than 320 or shorter than 240, quality is 100.
		if (reqW > 320 && reqH >= 240) {
			int total = reqW * reqH;
			if (total < 1300000) {
				smallPath = saveJpeg(bitmap, 60, file);
			} else if (total < 5000000) {
				smallPath = saveJpeg(bitmap, 75, file);
			} else {
				smallPath = saveJpeg(bitmap, 100, file);
			}
		} else {
			smallPath = saveJpeg(bitmap, 100, file);
		}

		return smallPath;
	}

	public static String saveJpeg(Bitmap mbitmap, int quality, File file) {
		String smallPath = "";
		try {
			// The copy is named small_ plus the source file name, so sources with the same name
			// overwrite one another's copy.
			File img = new File(getPicCacheDir(), "small_" + file.getName());
			FileOutputStream fout = new FileOutputStream(img);
			boolean saved;
			try {
				saved = mbitmap.compress(Bitmap.CompressFormat.JPEG, quality, fout);
			} finally {
				fout.close();
			}
			if (saved) {
				smallPath = img.getAbsolutePath();
			}

			// Recycles the bitmap it was given, so callers must not use it afterwards.
			if (!mbitmap.isRecycled()) {
				mbitmap.recycle();
			}
		} catch (Exception e) {
			return smallPath;
		}

		return smallPath;
	}

	public static Bitmap scaleBitmap(String filePath, int reqWidth, int srcWidth) {
		return scaleBitmapWithRotation(filePath, reqWidth, srcWidth, true);
	}

	public static Bitmap scaleBitmapWithRotation(String filePath, int reqWidth, int srcWidth, boolean rotation) {
		float scalePercent = (1.0f * reqWidth) / srcWidth;
		Bitmap destBmp = BitmapFactory.decodeFile(filePath);
		Matrix matrix = new Matrix();
		if (rotation) {
			int degress = readExifRotation(filePath);
			matrix.postRotate(degress);
		}
		matrix.postScale(scalePercent, scalePercent);
		// 得到新的图片
		Bitmap retbmp = Bitmap.createBitmap(destBmp, 0, 0, destBmp.getWidth(), destBmp.getHeight(), matrix, true);
		return retbmp;
	}

	public static void deleteFile(String file) {
		if (null != file && !"".equals(file)) {
			File f = new File(file);
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/**
	 * Returns 0 for normal, mirrored or unreadable orientation; only the three plain rotations
	 * give 90, 180 or 270.
	 */
	public static int readExifRotation(String mimiTypeFile) {
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(mimiTypeFile);
			int exifRotation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (exifRotation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

	public static String getPicCacheDir() {

		String diskCacheDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Android/data/com.melverel.proxy/pic";
		File dir = new File(diskCacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return diskCacheDir;
	}
}
