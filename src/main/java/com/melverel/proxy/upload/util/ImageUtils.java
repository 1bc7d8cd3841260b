/*
 * Returns an image's display size as {width, height} from a bounds-only decode, swapping the two
 * when EXIF says 90 or 270 degrees; an empty path gives {0, 0}.
 */
package com.melverel.proxy.upload.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageUtils {
	public static int[] getImageSize(String filePath) {
		int size[] = new int[2];
		if (!TextUtils.isEmpty(filePath)) {
			int exifRotation = ImageCompressor.readExifRotation(filePath);
			boolean isWidthHeightSwitch = false;
			// For example a 4000x3000 file tagged 90 gives {3000, 4000}.
			switch (exifRotation) {
			case 90:
			case 270:
				isWidthHeightSwitch = true;
				break;
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			size[0] = isWidthHeightSwitch ? options.outHeight : options.outWidth;
			size[1] = isWidthHeightSwitch ? options.outWidth : options.outHeight;
		}
		
		return size;
	} 
}
