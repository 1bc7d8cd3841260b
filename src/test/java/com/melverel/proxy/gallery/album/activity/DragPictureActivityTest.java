package com.melverel.proxy.gallery.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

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

/** The identity form's photo, shown full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragPictureActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void theFormsPhotoOpensInTheTiledViewAndATapCloses() throws Exception {
        TransferDataActivity form = (TransferDataActivity) MediaPickerTest.open(runner, TransferDataActivity.class);
        File photo = MediaPickerTest.jpeg(new File(form.getCacheDir(), "id.jpg"), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        MediaItem item = new MediaItem();
        item.path = photo.getPath();
        item.size = photo.length();
        form.onPictureSelected(item);
        form.findViewById(R.id.iv_photo).performClick();
        Activity viewer = runner.until(DragPictureActivity.class);
        View tiled = viewer.findViewById(R.id.large_imageView);
        runner.until(() -> tiled.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tiled.getVisibility());
        tiled.performClick();
        runner.run(500);
        assertTrue(viewer.isFinishing());
    }
}
