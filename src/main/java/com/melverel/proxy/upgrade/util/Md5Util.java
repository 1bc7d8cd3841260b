package com.melverel.proxy.upgrade.util;

/**
 * MD5 helper for the upgrade download; the digest itself is done by the login Md5Util.
 */
public class Md5Util {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of text.
     */
    public static String md5Hex(String text) {
        return com.melverel.proxy.user.login.util.Md5Util.encrypt(text);
    }
}
