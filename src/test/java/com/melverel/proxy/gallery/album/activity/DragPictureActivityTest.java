/*
 * Checks that the identity form's photo opens full screen in a tiled image view that really draws
 * it, and that a tap closes the viewer. A red 40x30 JPEG is written to the form's cache and handed
 * to the form as a picked item. The photo view is then clicked, and the test waits for the viewer
 * to learn the image width before drawing into an offscreen bitmap. Native graphics mode makes the
 * draw produce real pixels for the middle-pixel check.
 */
package com.melverel.proxy.gallery.album.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.ticket.activity.TransferDataActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The identity form's photo, shown full screen and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragPictureActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void theFormsPhotoOpensInTheTiledViewAndATapCloses() throws Exception {
        TransferDataActivity form = (TransferDataActivity) MediaPickerTest.open(runner, TransferDataActivity.class);
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // JPEG compression shifts the red slightly, so the later check uses thresholds rather than
        // an exact colour.
        File photo = MediaPickerTest.jpeg(new File(form.getCacheDir(), "id.jpg"), red);
        MediaItem item = new MediaItem();
        item.path = photo.getPath();
        item.size = photo.length();
        // Calls the form's picker callback directly, skipping the picker screen, so the form holds
        // this file as its photo.
        form.onPictureSelected(item);
        form.findViewById(R.id.iv_photo).performClick();
        Activity viewer = runner.until(DragPictureActivity.class);
        SubsamplingScaleImageView tiled = viewer.findViewById(R.id.large_imageView);
        // The loader thread reads the picture's size; a draw then loads its tiles, and the next draws them.
        assertTrue(runner.until(() -> tiled.getSWidth() == 40));
        // The offscreen bitmap matches the view's laid-out size, so its centre is the centre of
        // the shown picture.
        Bitmap screen = Bitmap.createBitmap(tiled.getWidth(), tiled.getHeight(), Bitmap.Config.ARGB_8888);
        tiled.draw(new Canvas(screen));
        assertTrue(runner.until(tiled::isImageLoaded));
        tiled.draw(new Canvas(screen));
        int middle = screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2);
        // The hex colour is the failure message; red above 200 and green below 50 allow for JPEG
        // loss.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.green(middle) < 50);
        tiled.performClick();
        // The looper runs before isFinishing is read, so any finish posted by the tap has taken
        // effect.
        runner.run(500);
        assertTrue(viewer.isFinishing());
    }
}
