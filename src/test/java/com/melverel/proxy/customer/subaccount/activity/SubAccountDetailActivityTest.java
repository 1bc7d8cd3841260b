package com.melverel.proxy.customer.subaccount.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerScreenTest;
import com.melverel.proxy.customer.SubAccountScreens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubAccountDetailActivityTest extends CustomerScreenTest {

    /** A sub-account's detail, opened from the list and recreated (as on rotation), holds one detail. */
    @Test
    public void recreatedWithOneDetail() throws Exception {
        ((ListView) SubAccountScreens.openList(runner, 1000).findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Activity detail = runner.run(1500);
        ViewGroup container = Robolectric.buildActivity(SubAccountDetailActivity.class, detail.getIntent())
                .setup().recreate().get().findViewById(R.id.fragment_container);
        assertEquals(1, container.getChildCount());
    }
}
