package com.melverel.proxy.upgrade.util;

import com.melverel.proxy.upload.util.DigestUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of strings, used for the upgrade token and the upload signatures.
 */
public class Sha1Util {

    /**
     * Lowercase hex SHA-1 (40 characters) of the UTF-8 bytes of text; null if SHA-1 is not
     * available.
     */
    public static String sha1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return DigestUtils.toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
