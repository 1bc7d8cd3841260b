// Stand-in for the app's native key generator (a native library that can't be had): derives the
// per-user AES key from the user id and the page's token with SHA-256 instead of native code.
package com.melverel.proxy.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class EncryptNative {

    private EncryptNative() {}

    /** Returns a 16-byte AES-128 key: the first 16 bytes of SHA-256(userId + "\n" + token). */
    public static byte[] genKey(String userId, String token) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((userId + "\n" + token).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
