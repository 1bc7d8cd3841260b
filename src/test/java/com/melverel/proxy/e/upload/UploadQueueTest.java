/*
 * Runs UploadQueue against the test upload server after logging in as the agent. upload() wraps
 * the files in UploadFile tasks, starts the queue with uploadNext, and waits until a callback
 * fills one of two lists: onAllDone stores its hashes and sizes strings in done, and onFileDone
 * stores each reported file's message in failed. The first test leaves a broken transfer on the
 * server, then checks that the queue resumes from the kept offset, the chunk ranges
 * UploadEndpoints recorded, and the refusal of an empty file. The second test checks that a large
 * JPEG is shrunk before hashing and is sent in one piece.
 */
package com.melverel.proxy.e.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melverel.backend.UploadEndpoints;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.activity.MediaPickerTest;
import com.melverel.proxy.upload.model.UploadParams;
import com.melverel.proxy.upload.resumable.ResumableUploader;
import com.melverel.proxy.upload.util.DigestUtils;
import com.melverel.proxy.upload2.UploadFile;
import com.melverel.proxy.upload2.Uploader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The upload queue against the replacement upload server: resume offset, chunk boundaries, failures. */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /**
     * upload() clears both lists, so each one only reflects the latest upload.
     */
    private final List<String> done = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        runner.loginToMain("13800000001", "agent123");
    }

    /**
     * Seeding Random with the size gives the same bytes for the same size on every run, so the
     * file's SHA-1 is stable.
     */
    private static File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), name).toPath(), bytes).toFile();
    }

    /** Uploads the files through a queue, as the screens do, and waits for its end. */
    private void upload(File... files) throws Exception {
        List<UploadFile> tasks = new ArrayList<>();
        for (File f : files) {
            UploadFile task = new UploadFile();
            // The same aid and cid appear in the target O_0_-1 given to the direct upload in the
            // first test.
            task.setAid("0");
            task.setCid("-1");
            task.setPath(f.getPath());
            tasks.add(task);
        }
        UploadQueue queue = new UploadQueue(RuntimeEnvironment.getApplication(), tasks);
        done.clear();
        failed.clear();
        queue.setCallback(new UploadQueue.UploadCallback() {
            @Override public void onProgress(int index, int max) {
            }

            @Override public void onFileDone(UploadFile uploadFile) {
                failed.add(uploadFile.getMsg());
            }

            @Override public void onAllDone(String hashes, String sizes) {
                done.add(hashes);
                done.add(sizes);
            }
        });
        // Each upload uses its own queue, and until runs the looper until either list gets an
        // entry.
        queue.uploadNext();
        runner.until(() -> !done.isEmpty() || !failed.isEmpty());
    }

    @Test
    public void aBrokenTransferResumesFromTheKeptOffsetInChunksSizedByTheFile() throws Exception {
        // 300000 bytes are two chunks of 131072 and a remainder of 300000 − 262144 = 37856 bytes.
        File gif = file("a.gif", 300000);
        String sha1 = DigestUtils.sha1File(gif.getPath()).toUpperCase();
        // A first transfer of the file breaks after its first chunk (only that much could be read).
        File firstChunk = new File(gif.getParent(), "part.gif");
        // The partial file holds the first 131072 bytes of the same content and is sent under the
        // full file's id, SHA-1 and size.
        Files.write(firstChunk.toPath(), Arrays.copyOf(Files.readAllBytes(gif.toPath()), 131072));
        ResumableUploader api = new ResumableUploader();
        // Before anything is sent, the server reports offset 0.
        assertEquals(0, api.checkResumable("300000", sha1).offset);
        UploadParams params = new UploadParams();
        params.path = firstChunk.getPath();
        params.fileId = sha1;
        params.sha1 = sha1;
        params.fileSize = 300000;
        params.target = "O_0_-1";
        // The Uploader reports failure because the file it reads ends after one chunk, yet the
        // server keeps that chunk and the offset becomes 131072.
        assertFalse(new Uploader(firstChunk, api.buildUploadUrl(""), params, false).getResult().isState());
        assertEquals(131072, api.checkResumable("300000", sha1).offset);

        upload(gif);
        assertEquals(Collections.emptyList(), failed);
        // The pick code, and the SHA-1 with 3 for a GIF.
        assertEquals(Arrays.asList("pc100001,", sha1 + "|3|"), Arrays.asList(done.get(0), done.get(1).substring(0, 43)));
        // The first range comes from the broken transfer, and the queue sent only the last two,
        // starting at the kept offset, so no range repeats.
        assertEquals(Arrays.asList("0-131072", "131072-262144", "262144-300000"), UploadEndpoints.ranges(sha1));

        // Chunk boundaries: exactly two 128 KiB chunks, the second one ending the file.
        File two = file("two.gif", 262144);
        sha1 = DigestUtils.sha1File(two.getPath()).toUpperCase();
        upload(two);
        assertEquals(Arrays.asList("0-131072", "131072-262144"), UploadEndpoints.ranges(sha1));
        // Past 20 MiB the chunks are 1 MiB.
        File big = file("big.gif", 20 * 1024 * 1024 + 1);
        sha1 = DigestUtils.sha1File(big.getPath()).toUpperCase();
        upload(big);
        List<String> ranges = UploadEndpoints.ranges(sha1);
        assertEquals(Arrays.asList(21, "0-1048576", "20971520-20971521"),
                Arrays.asList(ranges.size(), ranges.get(0), ranges.get(20)));
        // done holds only the two strings from the big file.
        assertEquals(2, done.size());
        // An empty file is refused before anything is sent.
        upload(file("empty.gif", 0));
        assertEquals(Collections.singletonList(RuntimeEnvironment.getApplication().getString(R.string.upload_pic_err)), failed);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBigPhotoIsCompressedBeforeItsSha1AndChunks() throws Exception {
        int[] pixels = new int[2000 * 1500];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Random opaque pixels resist compression, which keeps the JPEG large.
            pixels[i] = random.nextInt() | 0xff000000;
        }
        File photo = MediaPickerTest.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"),
                Bitmap.createBitmap(pixels, 2000, 1500, Bitmap.Config.ARGB_8888));
        upload(photo);
        assertEquals(Collections.emptyList(), failed);
        // The sizes name the photo's own width and height, and the SHA-1 of what was sent.
        String[] sent = done.get(1).split("\\|");
        // The sizes string names 2000x1500, the photo's own size, even though the image sent was
        // smaller.
        assertEquals("1|2000x1500,", sent[1] + "|" + sent[2]);
        // sent[0] is the SHA-1 of the sent bytes, and the server stores those bytes under it.
        byte[] received = UploadEndpoints.received(sent[0]);
        assertTrue(received.length < photo.length());
        Bitmap small = BitmapFactory.decodeByteArray(received, 0, received.length);
        // The long side becomes 1280 and the 4:3 ratio is kept: 1500 × 1280 / 2000 = 960.
        assertEquals(Arrays.asList(1280, 960), Arrays.asList(small.getWidth(), small.getHeight()));
        // Nothing is recorded under the original file's SHA-1: the compressed bytes went in a
        // single request, named by their own hash.
        assertEquals(Collections.emptyList(), UploadEndpoints.ranges(DigestUtils.sha1File(photo.getPath()).toUpperCase()));
    }
}
