package com.melverel.proxy.gallery.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.ticket.activity.TransferDataActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking the identity photo from the MediaStore images, from the identity form. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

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

    /** Runs the app until the screen shows on top (the machine may be slow). */
    public static Activity await(AppRunner runner, Class<?> screen) throws Exception {
        Activity top = runner.run(100);
        for (int i = 0; i < 100 && !screen.isInstance(top); i++) {
            top = runner.run(200);
        }
        return top;
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** A picture file in the folder, with its MediaStore row. */
    public static File picture(String folder, String name, int size, long added) throws Exception {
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

    /** Logs in and opens the screen; returns it once on top. */
    static Activity open(AppRunner runner, Class<? extends Activity> screen) throws Exception {
        AppRunner.startBackend();
        runner.login("13800000001", "agent123");
        Activity main = await(runner, MainActivity.class);
        main.startActivity(new Intent(main, screen));
        return await(runner, screen);
    }

    @Test
    public void theIdentityFormPicksItsPhotoFromAFolderOfTheMediaStore() throws Exception {
        picture("DCIM", "a.jpg", 1000, 3);
        picture("DCIM", "b.jpg", 2000, 2);
        File c = picture("Download", "c.jpg", 3000, 1);
        AppRunner runner = new AppRunner();
        Activity form = open(runner, TransferDataActivity.class);
        form.findViewById(R.id.tv_verification_photo).performClick();
        Activity picker = await(runner, MediaChoiceForCompanyActivity.class);
        runner.run(1000);
        RecyclerView grid = picker.findViewById(android.R.id.list);
        // The camera tile, then the three pictures, newest first.
        assertEquals(4, grid.getAdapter().getItemCount());
        picker.findViewById(R.id.open_gallery).performClick();
        runner.run(500);
        RecyclerView folders = picker.findViewById(R.id.dir_list);
        assertEquals(3, folders.getAdapter().getItemCount());
        folders.scrollToPosition(2);
        runner.run(100);
        folders.findViewHolderForAdapterPosition(2).itemView.performClick();
        runner.run(500);
        assertEquals("Download", ((TextView) picker.findViewById(R.id.open_gallery)).getText().toString());
        // A folder shows its pictures only (the camera tile is in "All pictures").
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        Activity preview = await(runner, LocalAlbumPreviewForCompanyActivity.class);
        assertTrue(AppRunner.visibleTexts(preview).contains("c.jpg"));
        shadowOf(preview).clickMenuItem(R.id.menu_send);
        assertSame(form, await(runner, TransferDataActivity.class));
        // The photo reached the form: its picture now opens the viewer on that file.
        form.findViewById(R.id.iv_photo).performClick();
        assertTrue(await(runner, DragPictureActivity.class) instanceof DragPictureActivity);
    }

    /** The text of the last toast shown (the app's toasts have their own view). */
    static String toast() {
        return firstText(org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static TextView firstText(android.view.View view) {
        if (view instanceof TextView || !(view instanceof android.view.ViewGroup)) {
            return view instanceof TextView ? (TextView) view : null;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView found = firstText(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
