package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.subaccount.event.SubaccountFieldsEvent;
import com.melverel.proxy.gallery.album.activity.MediaPickerTest;
import com.melverel.proxy.view.ListViewExtensionFooter;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class CustomerMainActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /**
     * Logs in as the main agent, opens the customers list from the dashboard and touches its row: 0 the
     * probes, 1 the expired, 2 Blue Sky Trading (1001); returns the screen of the type it opens, loaded.
     */
    public static <T extends Activity> T openFromCustomers(AppRunner runner, int row, Class<T> screen) throws Exception {
        CustomerMainActivity customers = runner.openFromMain(R.id.ll_customer, CustomerMainActivity.class);
        runner.run(1500);
        MediaPickerTest.tap(((ListView) customers.findViewById(android.R.id.list)).getChildAt(row));
        runner.run(300);
        T opened = runner.until(screen);
        runner.run(1500);
        return opened;
    }

    /** Drawn as on a device (native graphics), so that the rows have their real height and all three show. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customerListOpensFromTheDashboard() throws Exception {
        CustomerMainActivity customers = runner.openFromMain(R.id.ll_customer, CustomerMainActivity.class);
        runner.run(1500);
        List<String> texts = AppRunner.visibleTexts(customers);
        assertTrue(texts.toString(), texts.contains("3 in total"));
        ListView list = customers.findViewById(android.R.id.list);
        // the probe row (the list's header), the expired summary row, then the agent's and its
        // sub-account's members, numbered from the total down; neither summary row has a number
        assertEquals(4, AppRunner.rows(list));
        assertEquals("1 active, 1 expired", ((com.melverel.proxy.customer.model.entity.CustomerOrgModel) list.getItemAtPosition(1)).getOrgName());
        assertEquals("[No. 3, No. 2, No. 1]", texts.stream().filter(t -> t.startsWith("No. ")).collect(Collectors.toList()).toString());

        // the filter screen's answer (the sub-account's user id): its customers only
        EventBus.getDefault().post(new SubaccountFieldsEvent("Wang Fang", "20003", "CustomerMainActivity"));
        runner.run(1500);
        texts = AppRunner.visibleTexts(customers);
        assertTrue(texts.toString(), texts.contains("Red River Logistics"));
        assertFalse(texts.toString(), texts.contains("Blue Sky Trading"));
    }

    @Test
    public void listPagesTwentyAtATime() throws Exception {
        CustomerTestData.addCustomers("13800000001", 25);
        CustomerMainActivity customers = runner.openFromMain(R.id.ll_customer, CustomerMainActivity.class);
        runner.run(1500);
        ListView list = customers.findViewById(android.R.id.list);
        assertEquals(1 + 20, AppRunner.rows(list));
        ((com.melverel.proxy.customer.fragment.OrganizationFragment) customers.getSupportFragmentManager()
                .findFragmentById(R.id.organization_container)).onLoadMore();
        runner.run(1500);
        assertEquals(1 + 28, AppRunner.rows(list));
    }

    /** One organization past the first page loads when the list is scrolled to its end: the summary row is not counted. */
    @Test
    public void theLastOrganizationLoadsAtTheListsEnd() throws Exception {
        CustomerTestData.addCustomers("13800000001", 18);
        CustomerMainActivity customers = runner.openFromMain(R.id.ll_customer, CustomerMainActivity.class);
        runner.run(1500);
        ListViewExtensionFooter list = customers.findViewById(android.R.id.list);
        assertEquals(1 + 20, AppRunner.rows(list));
        list.setSelection(list.getCount() - 1);
        runner.run(100);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        runner.run(1500);
        assertEquals(1 + 21, AppRunner.rows(list));
    }

    /** A finger's pull from the list's top reloads the list, and the header hides again. */
    @Test
    public void aPullFromTheListsTopReloadsIt() throws Exception {
        CustomerMainActivity customers = runner.openFromMain(R.id.ll_customer, CustomerMainActivity.class);
        runner.run(1500);
        ListView list = customers.findViewById(android.R.id.list);
        CustomerTestData.addCustomers("13800000001", 1);
        PtrFrameLayout pull = customers.findViewById(R.id.pull_to_refresh_view);
        long time = SystemClock.uptimeMillis();
        for (int y = 0; y <= 700; y += 20) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y < 700 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            pull.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, y, 0));
        }
        assertTrue(pull.isRefreshing());
        // The header scrolls by posting itself again until its Scroller's time is up, and Robolectric's
        // clock stands still while the looper runs: the looper is run frame by frame, as on a device.
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int frame = 0; frame < 500 && (pull.isRefreshing() || pull.getHeaderView().getBottom() > 0); frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int task = 0; task < 30 && !main.isIdle(); task++) {
                main.runOneTask();
            }
            // the reload's answer comes from a request thread
            Thread.sleep(10);
        }
        assertEquals(1 + 4, AppRunner.rows(list));
        assertFalse(pull.isRefreshing());
        assertEquals(0, pull.getHeaderView().getBottom());
    }
}
