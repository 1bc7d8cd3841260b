package com.melverel.proxy.gallery.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.PickerFragment;
import com.melverel.proxy.gallery.album.activity.MediaPicker;
import com.melverel.proxy.gallery.album.activity.MediaPickerTest;
import com.melverel.proxy.gallery.album.model.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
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

    /** Opens the picker in crop mode (at most 150 x 150) for the picker's screen, picks the picture and saves the frame. */
    private Activity pickAndSave(FragmentActivity main, PickerFragment picker) throws Exception {
        // The Builder writes the crop size extras but has no setter for them.
        Intent intent = new MediaPicker.Builder(main).setChoiceSign(picker.getEventTag()).setChoiceMode(3)
                .setTargetClass(MediaPicker.class).createIntent();
        main.startActivity(intent.putExtra("crop_max_width", 150).putExtra("crop_max_height", 150));
        Activity album = runner.until(MediaPicker.class);
        runner.run(1000);
        MediaPickerTest.tap(((RecyclerView) album.findViewById(android.R.id.list)).getChildAt(1).findViewById(R.id.image));
        Activity crop = runner.until(CropImageActivity.class);
        runner.run(500);
        // Save is an action on the screen's action bar; a touch on it saves.
        ArrayList<View> save = new ArrayList<>();
        crop.findViewById(R.id.action_bar).findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(save.get(0).isShown());
        MediaPickerTest.tap(save.get(0));
        return album;
    }

    @Test
    public void aRotatedPictureIsCroppedWithinTheMaxSizeForTheScreenThatAsked() throws Exception {
        // 300x600 as stored, turned a quarter by its EXIF tag: 600x300 as seen.
        File photo = MediaPickerTest.jpeg(MediaPickerTest.picture("DCIM", "turned.jpg", 1, 1),
                Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888));
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        FragmentActivity main = (FragmentActivity) runner.loginToMain("13800000001", "agent123");
        List<MediaItem> cropped = new ArrayList<>();
        List<MediaItem> other = new ArrayList<>();
        PickerFragment picker = asker(main, cropped);
        asker(main, other);
        runner.run(100);

        Activity album = pickAndSave(main, picker);
        runner.until(() -> !cropped.isEmpty());

        assertEquals(1, cropped.size());
        assertEquals(0, other.size());
        // The frame (a tenth in from each side) keeps the upright shape, scaled to the max width.
        Bitmap result = BitmapFactory.decodeFile(cropped.get(0).path);
        assertEquals(150, result.getWidth());
        assertEquals(75, result.getHeight());
        assertTrue(album.isFinishing());
    }

    @Test
    public void aPngOverTheDecodeLimitIsCutFromTheFileAtTheFrame() throws Exception {
        // 4400x400, red on the left half and blue on the right: shown sampled down to 1100x100.
        Bitmap wide = Bitmap.createBitmap(4400, 400, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        Canvas right = new Canvas(wide);
        right.clipRect(2200, 0, 4400, 400);
        right.drawColor(Color.BLUE);
        File photo = MediaPickerTest.picture("DCIM", "wide.png", 1, 1);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentActivity main = (FragmentActivity) runner.loginToMain("13800000001", "agent123");
        List<MediaItem> cropped = new ArrayList<>();
        PickerFragment picker = asker(main, cropped);
        runner.run(100);
        pickAndSave(main, picker);
        runner.until(() -> !cropped.isEmpty());

        // The frame, a tenth in from each side, spans both halves.
        Bitmap result = BitmapFactory.decodeFile(cropped.get(0).path);
        assertTrue(Color.red(result.getPixel(0, result.getHeight() / 2)) > 200);
        assertTrue(Color.blue(result.getPixel(result.getWidth() - 1, result.getHeight() / 2)) > 200);
    }
}
