package com.melverel.proxy.gallery.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.model.ShowPictureParam;
import com.melverel.proxy.setting.activity.FeedbackActivity;
import com.melverel.proxy.ticket.activity.TransferDataActivity;
import com.melverel.proxy.ticket.util.TrackerManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

/** Picking the identity photo from the MediaStore images, from the identity form. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** The device's media store: the images table, as rows the test inserts. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_added integer)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture file in the folder, with its MediaStore row. */
    public static File picture(String folder, String name, int size, long added) throws Exception {
        if (!(ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof MediaStoreProvider)) {
            Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        }
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.DATE_ADDED, added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** The bitmap written to the file as a JPEG; returns the file. */
    public static File jpeg(File file, Bitmap bitmap) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Logs in and opens the screen; returns it once on top. */
    static Activity open(AppRunner runner, Class<? extends Activity> screen) throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        main.startActivity(new Intent(main, screen));
        return runner.until(screen);
    }

    @Test
    public void theIdentityFormPicksItsPhotoFromAFolderOfTheMediaStore() throws Exception {
        picture("DCIM", "a.jpg", 1000, 3);
        picture("DCIM", "b.jpg", 2000, 2);
        picture("Download", "c.jpg", 3000, 1);
        Activity form = open(runner, TransferDataActivity.class);
        form.findViewById(R.id.tv_verification_photo).performClick();
        Activity picker = runner.until(MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        RecyclerView grid = picker.findViewById(android.R.id.list);
        // The camera tile, then the three pictures, newest first.
        assertEquals(4, grid.getAdapter().getItemCount());
        tap(grid.getChildAt(1).findViewById(R.id.image));
        Activity preview = runner.until(LocalAlbumPreviewForCompanyActivity.class);
        assertTrue(AppRunner.visibleTexts(preview).contains("a.jpg"));
        shadowOf(preview).clickMenuItem(R.id.menu_send);
        assertSame(form, runner.until(TransferDataActivity.class));
        // The picker serves the form again: a folder chosen from its list.
        form.findViewById(R.id.tv_verification_photo).performClick();
        picker = runner.until(MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        tap(picker.findViewById(R.id.open_gallery));
        runner.run(500);
        RecyclerView folders = picker.findViewById(R.id.dir_list);
        assertEquals(3, folders.getAdapter().getItemCount());
        tap(folders.getChildAt(2));
        runner.run(500);
        assertEquals("Download", AppRunner.text(picker, R.id.open_gallery));
        // The list closed: the grid shows the folder's pictures only (the camera tile is in "All pictures").
        assertFalse(folders.isShown());
        grid = picker.findViewById(android.R.id.list);
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(grid.getChildAt(0).findViewById(R.id.image));
        preview = runner.until(LocalAlbumPreviewForCompanyActivity.class);
        assertTrue(AppRunner.visibleTexts(preview).contains("c.jpg"));
        shadowOf(preview).clickMenuItem(R.id.menu_send);
        assertSame(form, runner.until(TransferDataActivity.class));
        // The photo reached the form: its picture now opens the viewer on that file.
        form.findViewById(R.id.iv_photo).performClick();
        runner.until(DragPictureActivity.class);
        ShowPictureParam shown = (ShowPictureParam) TrackerManager.getInstance().get("DragPictureActivity");
        assertTrue(shown.getEntries().get(0).getFilePath().endsWith("/Download/c.jpg"));
    }

    /** Taps the screen at the middle of the view, as a finger does: what lies over the view gets the tap. */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down on (or up from) the middle of the view, sent through the screen as a real touch. */
    public static void touch(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void aTapOnTheFeedbackPickersTickSelectsThePictureAndASecondDeselectsIt() throws Exception {
        picture("DCIM", "a.jpg", 265 * 1024, 2);
        picture("DCIM", "b.jpg", 2000, 1);
        open(runner, FeedbackActivity.class).findViewById(R.id.iv_pick_pic).performClick();
        Activity picker = runner.until(MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        View bar = picker.findViewById(R.id.action_bar);
        // The camera tile, then the two pictures, from below the action bar.
        View tile = ((RecyclerView) picker.findViewById(android.R.id.list)).getChildAt(1);
        assertTrue(top(tile) >= top(bar) + bar.getHeight());
        TextView count = tile.findViewById(R.id.pick_count);
        // A touch on the picture's middle opens the preview; the tick is in the corner.
        tap(tile.findViewById(R.id.image));
        assertFalse(count.isSelected());
        runner.until(LocalAlbumPreviewActivity.class).finish();
        runner.run(300);
        tap(tile.findViewById(R.id.check));
        assertTrue(count.isSelected());
        assertEquals("1", count.getText().toString());
        tap(tile.findViewById(R.id.check));
        assertFalse(count.isSelected());
        // Picked again, it is the first (and only) pick once more.
        tap(tile.findViewById(R.id.check));
        runner.run(100);
        assertEquals("1", count.getText().toString());
        // The bottom bar's texts each keep to one line.
        tap(picker.findViewById(R.id.rbtn_original));
        runner.run(100);
        assertEquals("Original (265KB)", AppRunner.text(picker, R.id.rbtn_original));
        for (int id : new int[]{R.id.open_gallery, R.id.rbtn_original, R.id.preview_text}) {
            assertEquals(1, ((TextView) picker.findViewById(id)).getLineCount());
        }
        tap(picker.findViewById(R.id.open_gallery));
        runner.run(500);
        View folder = ((RecyclerView) picker.findViewById(R.id.dir_list)).getChildAt(0);
        assertTrue(top(folder) >= top(bar) + bar.getHeight());
    }
}
