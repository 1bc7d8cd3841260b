/*
 * Hashes a string into a lowercase hexadecimal MD5 digest. encrypt hands the text to digest, which
 * encodes it as UTF-8, runs MessageDigest and passes the bytes to toHex. A null input throws
 * IllegalArgumentException.
 */
package com.melverel.proxy.user.login.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {


    /**
     * 对字符串MD5加密
     *
     * @param str 字符串
     */
    public static String encrypt(String str) {
        // For MD5 the digest is 16 bytes, so the result is 32 hex characters.
        return digest(str, "md5");
    }

    /**
     * 对字符串进行摘要
     *
     * @param str       要被摘要的字符串
     * @param algorithm 摘要的方法
     */
    private static String digest(String str, String algorithm) {
        if (str == null) {
            throw new IllegalArgumentException("请输入要加密的内容");
        }

        // A null or blank algorithm name falls back to md5.
        if (algorithm == null || "".equals(algorithm.trim())) {
            algorithm = "md5";
        }
        String res = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);

            digest.update(str.getBytes("UTF8"));
            byte[] result = digest.digest();

            res = toHex(result);
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm or charset is missing, the exception goes to printStackTrace and null is
            // returned.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 把byte数组转换成字符串
     */
    private static String toHex(byte input[]) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < input.length; ++i) {
            // & binds tighter than |, so each byte is masked to 0..255 before 0x100 is ORed in.
            // That always yields three hex digits, and characters 1 and 2 keep two digits
            // including any leading zero. For example, byte 0x0a gives 10a and then 0a, and byte
            // -1 gives 1ff and then ff.
            sb.append(Integer.toHexString(0x100 | input[i] & 0xff).substring(
                    1, 3));
        }

        return sb.toString();
    }

}
