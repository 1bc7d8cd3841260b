/*
 * Encrypts a UTF-8 string with AES in ECB mode with PKCS5 padding, so 5 bytes of text give 16
 * bytes of ciphertext; cipher errors, such as a key of invalid length, surface as
 * IllegalStateException.
 */
package com.melverel.proxy.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * AES/ECB/PKCS5Padding of the UTF-8 text with the given raw key (16 bytes).
     */
    public static byte[] encryptString(String text, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
