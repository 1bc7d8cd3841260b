/*
 * Computes a log directory path under external storage once at class load, next to two static
 * logging entry points.
 */
package com.melverel.proxy.upload.util;

import android.os.Environment;

import java.io.File;

public class UploadLog {

	private static final String logDir = Environment.getExternalStorageDirectory() + File.separator + 
			"115Proxy" + File.separator + "upLog";
	
	public static void log(String path) {
		
	}
	
	public static void logWithTag(String tag, String path) {
		
	}
}
