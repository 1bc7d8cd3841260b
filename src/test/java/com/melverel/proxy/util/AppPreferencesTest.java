/*
 * Checks that each value set through the settings singleton reads back through a second
 * getInstance call, including the screen size, which comes back as a float array.
 */
package com.melverel.proxy.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void keepsItsValues() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setDebugRc(true);
        prefs.setDebugHuidu(true);
        prefs.setDebugProxy(true);
        prefs.setDebugProxyHost("10.0.0.2");
        prefs.setDebugProxyPort(8808);
        prefs.setScreenWidth(720);
        prefs.setScreenHeight(1280);
        prefs.setShowMoney(true);
        AppPreferences again = AppPreferences.getInstance();
        assertTrue(again.isDebugRc() && again.isDebugHuidu() && again.isDebugProxy() && again.isShowMoney());
        assertEquals("10.0.0.2", again.getDebugProxyHost());
        assertEquals(8808, again.getDebugProxyPort());
        // Width comes first, then height, compared exactly with zero tolerance.
        assertArrayEquals(new float[] {720, 1280}, again.getScreenInfo(), 0f);
    }
}
