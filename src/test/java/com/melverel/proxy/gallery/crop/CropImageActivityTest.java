package com.melverel.proxy.gallery.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.PickerFragment;
import com.melverel.proxy.gallery.album.activity.MediaPicker;
import com.melverel.proxy.gallery.album.activity.MediaPickerTest;
import com.melverel.proxy.gallery.album.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The picker's crop mode: a MediaStore picture with an EXIF rotation cropped within the max size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** A screen's picker listener: the items of its crop results (mode 3). */
    private static PickerFragment asker(FragmentActivity screen, List<MediaItem> cropped) {
        PickerFragment picker = PickerFragment.addToManager(screen.getSupportFragmentManager(), null);
        picker.setListener(new PickerFragment.Callback() {
            @Override public void onPictureSelected(MediaItem item) {
            }

            @Override public void onError(String message) {
            }

            @Override public void onPicturesSelected(List<MediaItem> items) {
            }

            @Override public void onPictureDeselected(MediaItem item) {
                cropped.add(item);
            }
        });
        return picker;
    }

    @Test
    public void aRotatedPictureIsCroppedWithinTheMaxSizeForTheScreenThatAsked() throws Exception {
        // 400x200 as stored, turned a quarter by its EXIF tag: 200x400 as seen.
        File photo = MediaPickerTest.jpeg(MediaPickerTest.picture("DCIM", "turned.jpg", 1, 1),
                Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        FragmentActivity main = (FragmentActivity) runner.loginToMain("13800000001", "agent123");
        List<MediaItem> cropped = new ArrayList<>();
        List<MediaItem> other = new ArrayList<>();
        PickerFragment picker = asker(main, cropped);
        asker(main, other);
        runner.run(100);

        // The Builder writes the crop size extras but has no setter for them.
        Intent intent = new MediaPicker.Builder(main).setChoiceSign(picker.getEventTag()).setChoiceMode(3)
                .setTargetClass(MediaPicker.class).createIntent();
        main.startActivity(intent.putExtra("crop_max_width", 80).putExtra("crop_max_height", 80));
        Activity album = runner.until(MediaPicker.class);
        runner.run(1000);
        ((RecyclerView) album.findViewById(android.R.id.list)).getChildAt(1).findViewById(R.id.image).performClick();
        Activity crop = runner.until(CropImageActivity.class);
        runner.run(500);
        shadowOf(crop).clickMenuItem(1);
        runner.until(() -> !cropped.isEmpty());

        assertEquals(1, cropped.size());
        assertEquals(0, other.size());
        // The frame (a tenth in from each side) keeps the upright shape, scaled to the max height.
        Bitmap result = BitmapFactory.decodeFile(cropped.get(0).path);
        assertEquals(80, result.getHeight());
        assertEquals(40, result.getWidth());
        assertTrue(album.isFinishing());
    }
}
