/*
 * Checks which strings count as accounts, and how normalize, formatMobile and maskAccount turn an
 * account into its typed, shown and masked forms.
 */
package com.melverel.proxy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountValidatorTest {

    @Test
    public void accountAndPhoneRules() {
        assertTrue(AccountValidator.isValidAccount("13800000001"));
        // A leading 2 fails even at the right length, as do ten or twelve digits and a letter in
        // place of a digit.
        assertFalse(AccountValidator.isValidAccount("23800000001"));
        assertFalse(AccountValidator.isValidAccount("1380000000"));
        assertFalse(AccountValidator.isValidAccount("138000000011"));
        assertFalse(AccountValidator.isValidAccount("1380000000a"));
        assertFalse(AccountValidator.isValidAccount(null));
        // normalize removes every space, inside the number and at both ends.
        assertEquals("13800000001", AccountValidator.normalize(" 138 0000 0001 "));
        assertEquals("138 0000 0001", AccountValidator.formatMobile("13800000001"));
        // Five stars either way: eleven digits keep three at each end, while five characters keep
        // one at each end.
        assertEquals("138*****001", AccountValidator.maskAccount("13800000001"));
        assertEquals("a*****e", AccountValidator.maskAccount("abcde"));
    }
}
