/*
 * Round-trips three strings through StringCipher encrypt and decrypt: plain ASCII, an empty
 * string, and Chinese text with spaces.
 */
package com.melverel.proxy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringCipherTest {

    @Test
    public void decryptGivesBackWhatEncryptHid() throws Exception {
        for (String plain : new String[] {"agent123", "", "密码 with spaces"}) {
            String encrypted = StringCipher.encrypt(plain);
            // Only non-empty text must come out changed; the empty string only has to round-trip.
            if (!plain.isEmpty()) {
                assertNotEquals(plain, encrypted);
            }
            assertEquals(plain, StringCipher.decrypt(encrypted));
        }
    }
}
