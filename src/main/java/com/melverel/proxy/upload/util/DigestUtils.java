/*
 * Produces lowercase hex digests, SHA1 of a file's bytes and MD5 of a string, both formatted by
 * toHex. Each returns null when the digest can't be computed, after printing the stack trace.
 */
package com.melverel.proxy.upload.util;


import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

	public static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String sha1File(String filePath) {
		return digestFile(filePath, "SHA1");
	}
	public static String md5(String text) {
		String md5Msg = null;
		try {
			// getBytes uses the platform's default charset, so the hash of non-ASCII text depends
			// on it.
			byte textArray[] = text.getBytes();
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(textArray);  
			md5Msg = toHex(algorithm.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return md5Msg;
	}

	private static String digestFile(String filepath, String algorithm) {
		String result = null;
		try {
			InputStream fis = new FileInputStream(filepath);
			byte[] buffer = new byte[10240];
			MessageDigest alg = MessageDigest.getInstance(algorithm);
			int numRead;
			// read returns -1 at end of file, which ends the loop; the buffer size only bounds
			// each chunk.
			while ((numRead = fis.read(buffer)) > 0) {
				alg.update(buffer, 0, numRead);
			}
			fis.close();
			byte[] digest = alg.digest();
			result = toHex(digest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Masking before the shift drops the sign: (byte)0xA3 is -93, & 0xF0 gives 0xA0, >>> 4
			// gives 10 so 'a', then & 0x0F gives '3'.
			sb.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);
			sb.append(HEX_DIGITS[bytes[i] & 0x0F]);
		}
		return sb.toString();
	}
}
