/*
 * Two tests of the feedback screen's picker preview. The test object registers on the default
 * EventBus and collects each SelectionEvent, so the first test can check what the preview's send
 * posts: the second page's picture, ticked and marked original, with the feedback screen back on
 * top. The second test ticks a picture in the preview and leaves with a Back key press. It then
 * checks that the grid's tick, the fragment's selection and the picker's send count all show that
 * one pick.
 */
package com.melverel.proxy.gallery.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.model.SelectionEvent;
import com.melverel.proxy.setting.activity.FeedbackActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The full-screen preview of the feedback's picker: page, tick, original, send. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlbumPreviewActivityTest {

    /**
     * Filled only while this object is registered on the bus, from just before the grid tap until
     * after the send.
     */
    private final List<SelectionEvent> sent = new ArrayList<>();

    /**
     * This bus finds subscriber methods by the public name onEvent and the event's parameter type;
     * renaming it stops delivery.
     */
    public void onEvent(SelectionEvent event) {
        sent.add(event);
    }

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void thePagedPictureIsTickedAsOriginalAndSentToTheFeedback() throws Exception {
        // Added stamps 2 and 1 put a before b in the newest-first grid: camera tile at child 0, a
        // at child 1, b at child 2.
        MediaPickerTest.picture("DCIM", "a.jpg", 1000, 2);
        File b = MediaPickerTest.picture("DCIM", "b.jpg", 2000, 1);
        Activity feedback = MediaPickerTest.open(runner, FeedbackActivity.class);
        feedback.findViewById(R.id.iv_pick_pic).performClick();
        Activity picker = runner.until(MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        // Registered after the picker is up and unregistered right after the send, so only events
        // from this flow land in the list.
        EventBus.getDefault().register(this);
        ((RecyclerView) picker.findViewById(android.R.id.list)).getChildAt(1).findViewById(R.id.image).performClick();
        Activity preview = runner.until(LocalAlbumPreviewForCompanyActivity.class);
        ((ViewPager) preview.findViewById(R.id.picture_view_pager)).setCurrentItem(1);
        runner.run(300);
        assertTrue(AppRunner.visibleTexts(preview).contains("2/2"));
        ((CheckBox) preview.findViewById(R.id.pic_chk)).setChecked(true);
        ((CheckBox) preview.findViewById(R.id.rbtn_original)).setChecked(true);
        // Robolectric's shadow invokes the options-menu item directly, without a touch.
        shadowOf(preview).clickMenuItem(R.id.menu_send);
        runner.run(500);
        EventBus.getDefault().unregister(this);

        assertEquals(1, sent.size());
        assertEquals(0, sent.get(0).mode);
        assertEquals(1, sent.get(0).selectedItems.size());
        // Only b is sent: a was opened but never ticked.
        assertEquals(b.getPath(), sent.get(0).selectedItems.get(0).path);
        assertTrue(sent.get(0).selectedItems.get(0).original);
        // The same instance is back on top, so the feedback screen was not recreated.
        assertTrue(runner.until(FeedbackActivity.class) == feedback);
    }

    @Test
    public void aPictureTickedInThePreviewIsTickedInTheGridAfterBack() throws Exception {
        // One picture: camera tile at child 0, a at child 1.
        MediaPickerTest.picture("DCIM", "a.jpg", 1000, 1);
        MediaPickerTest.open(runner, FeedbackActivity.class).findViewById(R.id.iv_pick_pic).performClick();
        MediaChoiceForCompanyActivity picker = runner.until(MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        RecyclerView grid = picker.findViewById(android.R.id.list);
        MediaPickerTest.tap(grid.getChildAt(1).findViewById(R.id.image));
        Activity preview = runner.until(LocalAlbumPreviewForCompanyActivity.class);
        MediaPickerTest.tap(preview.findViewById(R.id.pic_chk));
        // Back is sent as a key down then up, as a device delivers it, so the preview's own key
        // handling runs.
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        preview.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        runner.until(MediaChoiceForCompanyActivity.class);
        // Gives the grid time to rebind after the preview closes, before its tick state is read.
        runner.run(300);
        View count = grid.getChildAt(1).findViewById(R.id.pick_count);
        assertTrue(count.isSelected());
        assertEquals(1, picker.fragment.getSelectedItems().size());
        assertEquals(1, picker.sendCount);
    }
}
