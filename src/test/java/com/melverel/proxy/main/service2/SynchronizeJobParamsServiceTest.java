package com.melverel.proxy.main.service2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.JobParamsStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The job-param sync that the main window starts: it sends the stored industry list version ("0"
 * when none) and keeps a newer list and its version.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronizeJobParamsServiceTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void mainWindowSyncsIndustryList() throws Exception {
        List<Intent> services = new ArrayList<>();
        runner.login("13800000001", "agent123");
        // Collected as the looper runs, since the main window starts the service on creation.
        runner.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null) {
                services.add(next);
            }
            return !services.isEmpty();
        });
        assertEquals(SynchronizeJobParamsService.class.getName(), services.get(0).getComponent().getClassName());
        assertEquals("", AppPreferences.getInstance().getJobParamsVer());

        Robolectric.buildService(SynchronizeJobParamsService.class, services.get(0)).create().startCommand(0, 1);
        runner.until(() -> "3".equals(AppPreferences.getInstance().getJobParamsVer()));
        assertEquals("3", AppPreferences.getInstance().getJobParamsVer());
        String stored = JobParamsStore.readJobParams();
        assertTrue(stored, stored.contains("Education") && stored.contains("Pharmacy"));

        // Up to date: the server sends no list, the stored one stays.
        Robolectric.buildService(SynchronizeJobParamsService.class, services.get(0)).create().startCommand(0, 2);
        runner.run(2000);
        assertEquals("3", AppPreferences.getInstance().getJobParamsVer());
        assertEquals(stored, JobParamsStore.readJobParams());
    }
}
