package com.melverel.proxy.user.login.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import com.melverel.backend.BackendServer;
import com.melverel.backend.BackendState;
import com.melverel.proxy.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReporterTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void fullLoginRegistersTheDeviceToken() throws Exception {
        new AppRunner().login("13800000001", "agent123");
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("device_token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, BackendState.deviceToken("13800000001"));
    }
}
