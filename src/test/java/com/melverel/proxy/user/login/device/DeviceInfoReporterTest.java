/*
 * Checks that a full login saves a non-empty device token in the default shared preferences, and
 * that the backend has recorded the same token for that account.
 */
package com.melverel.proxy.user.login.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import com.melverel.backend.BackendState;
import com.melverel.proxy.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void fullLoginRegistersTheDeviceToken() throws Exception {
        runner.login("13800000001", "agent123");
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("device_token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, BackendState.deviceToken("13800000001"));
    }
}
