/*
 * Checks the picker's limits when it is opened from the feedback screen: a 20MB per-item cap, a
 * cap of one picture, and a lower cap that holds while the original toggle is on. Each refusal
 * shows a toast whose text the test rebuilds from the same string resource and argument. The
 * pick-count view's selected state shows whether a tile is picked. The second test opens the
 * picker through MediaPicker.Builder to set a 100KB original cap under the 20MB item cap.
 */
package com.melverel.proxy.gallery.album.activity;

import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.open;
import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.setting.activity.FeedbackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picker's selection limits, from the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaChoiceLimitsTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void feedbackSelectionStaysWithinItsCountAndSizeLimitsAndSaysSo() throws Exception {
        picture("DCIM", "small1.jpg", 1000, 1);
        picture("DCIM", "small2.jpg", 1000, 2);
        // 20 * 1024 * 1024 + 1 = 20971521 bytes, one byte over 20MB, so the size check is hit at
        // its edge; stamp 3 makes it newest, at child 1.
        picture("DCIM", "big.jpg", 20 * 1024 * 1024 + 1, 3);
        Activity feedback = open(runner, FeedbackActivity.class);
        feedback.findViewById(R.id.iv_pick_pic).performClick();
        Activity picker = runner.until(MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        RecyclerView grid = picker.findViewById(android.R.id.list);
        // Camera, big, small2, small1 (newest first); each ticked through its check.
        grid.getChildAt(1).findViewById(R.id.check).performClick();
        assertEquals(picker.getString(R.string.local_picture_choose_max_item_size, "20MB"), AppRunner.toastText());
        grid.getChildAt(2).findViewById(R.id.check).performClick();
        assertTrue(grid.getChildAt(2).findViewById(R.id.pick_count).isSelected());
        // small2 already fills the single allowed pick, so small1 is refused with the count toast.
        grid.getChildAt(3).findViewById(R.id.check).performClick();
        assertEquals(picker.getString(R.string.local_picture_choose_max_count, 1), AppRunner.toastText());
        assertFalse(grid.getChildAt(3).findViewById(R.id.pick_count).isSelected());
    }

    @Test
    public void theOriginalToggleDropsAndRefusesPicturesOverTheOriginalLimitAndShowsTheSize() throws Exception {
        // 50 * 1024 = 51200 bytes is under the 100KB original cap; big at 204800 bytes is over it
        // but well under 20MB.
        picture("DCIM", "small.jpg", 50 * 1024, 1);
        picture("DCIM", "big.jpg", 200 * 1024, 2);
        Activity feedback = open(runner, FeedbackActivity.class);
        // No screen sets the original limit below the item limit; the Builder does.
        new MediaPicker.Builder(feedback).setMaxChoiceItemSize(20971520).setMaxChoiceItemOriginSize(100 * 1024)
                .setTargetClass(MediaChoiceForCompanyActivity.class).start();
        Activity picker = runner.until(MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        RecyclerView grid = picker.findViewById(android.R.id.list);
        // Camera, big, small (newest first).
        grid.getChildAt(1).findViewById(R.id.check).performClick();
        // Before the toggle only the 20MB item cap applies, so the 200KB picture is picked.
        assertTrue(grid.getChildAt(1).findViewById(R.id.pick_count).isSelected());
        CheckBox original = picker.findViewById(R.id.rbtn_original);
        original.setChecked(true);
        runner.run(300);
        // Turning original on drops the picked 200KB picture, since it exceeds the 100KB original
        // cap.
        assertFalse(grid.getChildAt(1).findViewById(R.id.pick_count).isSelected());
        grid.getChildAt(1).findViewById(R.id.check).performClick();
        // While original is on, the same picture is refused with the original-size toast.
        assertEquals(picker.getString(R.string.local_picture_choose_max_item_origin_size, "100KB"), AppRunner.toastText());
        assertFalse(grid.getChildAt(1).findViewById(R.id.pick_count).isSelected());
        grid.getChildAt(2).findViewById(R.id.check).performClick();
        assertTrue(grid.getChildAt(2).findViewById(R.id.pick_count).isSelected());
        // The toggle's label shows the selected size: 51200 bytes read as 50KB.
        assertEquals(picker.getString(R.string.local_picture_origin_message, "50KB"), original.getText().toString());
    }
}
