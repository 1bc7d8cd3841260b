/*
 * Saves the identity form with a GIF picked as its photo and follows the upload the save sets off.
 * The photo's bytes must reach the fake UploadEndpoints in fixed-size ranges, and the form must
 * post exactly one SelectEvent whose founder carries the photo's SHA-1. The test registers itself
 * on the default EventBus only after the form is up. It gathers events in results and unregisters
 * in tearDown.
 */
package com.melverel.proxy.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.melverel.backend.UploadEndpoints;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.ticket.event.SelectEvent;
import com.melverel.proxy.upload.util.DigestUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The identity form's photo upload: resumable check, then the chunks, then the form's result. */
@RunWith(RobolectricTestRunner.class)
public class TransferDataUploadTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /**
     * Filled on EventBus delivery; runner.until polls it to know when the save has finished.
     */
    private final List<SelectEvent> results = new ArrayList<>();

    /**
     * EventBus calls this by its onEvent name for each SelectEvent posted while the test is
     * registered.
     */
    public void onEvent(SelectEvent event) {
        results.add(event);
    }

    @After
    public void tearDown() {
        // Unregisters so this test instance no longer receives events after the test ends.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Writes size pseudo-random bytes to a file in the app's cache directory. Seeding Random with
     * size makes the content, and so its SHA-1, the same on each run for a given size.
     */
    static File photo(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void savingTheFormUploadsThePhotoInChunksAndSendsItsSha1() throws Exception {
        TransferDataActivity.start(runner.loginToMain("13800000001", "agent123"), "0", null);
        TransferDataActivity form = (TransferDataActivity) runner.run(500);
        // Registered after the form starts, so only events caused by the save are gathered.
        EventBus.getDefault().register(this);
        // A GIF is sent as it is (no compression): 300000 bytes are three 128 KiB chunks.
        File gif = photo("id.gif", 300000);
        MediaItem item = new MediaItem();
        item.path = gif.getPath();
        item.size = gif.length();
        // Handed straight to the form's picker callback, so no gallery screen is involved.
        form.onPictureSelected(item);
        ((EditText) form.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edt_verification_number)).setText("11010519491231002X");
        shadowOf(form).clickMenuItem(R.id.action_save);
        runner.until(() -> !results.isEmpty());

        // The fake backend keys received chunks by this upper-case hash, the same string the event
        // must carry.
        String sha1 = DigestUtils.sha1File(gif.getPath()).toUpperCase();
        assertEquals(1, results.size());
        assertEquals(sha1, results.get(0).getFounder().getNewSha1());
        // 128 KiB is 131072 bytes; 300000 is 2 × 131072 + 37856, so the third range is shorter and
        // ends at the file length.
        assertEquals(Arrays.asList("0-131072", "131072-262144", "262144-300000"), UploadEndpoints.ranges(sha1));
        // The reassembled bytes equal the file byte for byte, so the GIF went up uncompressed.
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(gif.toPath()), UploadEndpoints.received(sha1)));
    }
}
