/*
 * Tests Account.fromJson on three replies: a good login whose data fields map to getters, a
 * refusal with state false that carries a code and a message, and text that is not JSON.
 */
package com.melverel.proxy.user.login.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login reply parsing that every login job rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountTest {

    @Test
    public void parsesGoodLoginReply() {
        Account account = Account.fromJson("{\"state\":true,\"code\":0,\"message\":\"ok\",\"data\":"
                + "{\"cookie\":{\"sid\":\"abc\"},\"login_sms\":true,\"is_saler\":1,"
                + "\"user_name\":\"Li\",\"company\":\"Acme\",\"proxy_id\":\"42\"}}");
        assertTrue(account.isState());
        // The cookie object becomes name=value text: {"sid":"abc"} gives sid=abc.
        assertEquals("sid=abc", account.getCookie());
        assertTrue(account.isLoginSms());
        // is_saler arrives as the number 1 and reads as true.
        assertTrue(account.isSaler());
        assertEquals("Li", account.getUserName());
        assertEquals("Acme", account.getUserCompany());
        assertEquals("42", account.getProxyId());
    }

    @Test
    public void parsesRefusedAndBrokenReplies() {
        Account refused = Account.fromJson(
                "{\"state\":false,\"code\":1001,\"message\":\"wrong password\"}");
        assertFalse(refused.isState());
        assertEquals(1001, refused.getCode());
        assertEquals("wrong password", refused.getMessage());
        // Unparseable text yields an account with state false rather than an exception.
        assertFalse(Account.fromJson("not json").isState());
    }
}
