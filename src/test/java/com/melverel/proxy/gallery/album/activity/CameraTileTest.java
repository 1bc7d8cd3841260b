/*
 * Drives the identity form's photo picker through its camera tile. One picture is seeded so the
 * grid loads, and the form's verification photo view opens the picker. The camera permission is
 * granted before the tile is tapped. The test checks that the capture intent asks for an image at
 * a file-provider URI, writes a JPEG through that URI as a camera would, returns RESULT_OK, and
 * waits for the preview screen to draw the shot.
 */
package com.melverel.proxy.gallery.album.activity;

import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.open;
import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.ticket.activity.TransferDataActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picker's camera tile, from the identity form. */
@RunWith(RobolectricTestRunner.class)
public class CameraTileTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void theCameraTileTakesAPhotoIntoAFileProviderUriAndPreviewsIt() throws Exception {
        // The seeded picture lists after the camera tile, which stays at grid child 0.
        picture("DCIM", "a.jpg", 1000, 1);
        Activity form = open(runner, TransferDataActivity.class);
        form.findViewById(R.id.tv_verification_photo).performClick();
        Activity picker = runner.until(MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        // Granted before the tap, so the tile's click leads to the capture intent the next lines
        // expect.
        AppRunner.grant("android.permission.CAMERA");
        ((RecyclerView) picker.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.image).performClick();
        runner.run(300);
        // Robolectric records activities started for result instead of launching them; this takes
        // the one the tap started.
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output URI must carry the app's file-provider authority, so the camera writes into a
        // content URI.
        assertEquals("com.melverel.proxy.fileProvider",
                ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // The camera writes its shot; external storage is mounted, as on a phone, so the preview draws it.
        try (java.io.OutputStream out = picker.getContentResolver().openOutputStream(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The shot is a 40x30 bitmap written as a quality-90 JPEG through the content
            // resolver, so the file exists before the result arrives.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK comes back with no data intent, as when a camera writes to EXTRA_OUTPUT, so
        // the picker must find the photo by the URI it chose.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        android.widget.ImageView shot = runner.until(LocalAlbumPreviewForCompanyActivity.class).findViewById(R.id.imageView);
        // Decoding can finish after the preview starts, so the drawable is polled rather than read
        // once.
        assertTrue(runner.until(() -> shot.getDrawable() != null));
    }
}
