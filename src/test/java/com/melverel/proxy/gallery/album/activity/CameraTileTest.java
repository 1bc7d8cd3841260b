package com.melverel.proxy.gallery.album.activity;

import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.await;
import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.open;
import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.picture;
import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.ticket.activity.TransferDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picker's camera tile, from the identity form. */
@RunWith(RobolectricTestRunner.class)
public class CameraTileTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaPickerTest.MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void theCameraTileTakesAPhotoIntoAFileProviderUriAndPreviewsIt() throws Exception {
        picture("DCIM", "a.jpg", 1000, 1);
        AppRunner runner = new AppRunner();
        Activity form = open(runner, TransferDataActivity.class);
        form.findViewById(R.id.tv_verification_photo).performClick();
        Activity picker = await(runner, MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        AppRunner.grant("android.permission.CAMERA");
        ((RecyclerView) picker.findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.image).performClick();
        runner.run(300);
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals("com.melverel.proxy.fileProvider",
                ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(await(runner, LocalAlbumPreviewForCompanyActivity.class) instanceof LocalAlbumPreviewForCompanyActivity);
    }
}
