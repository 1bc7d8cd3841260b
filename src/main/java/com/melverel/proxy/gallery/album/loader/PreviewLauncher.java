/*
 * Scans the device MediaStore in the background for one kind of media and groups the files it
 * finds into albums by parent folder, plus a catch-all album under the empty key. runInBackground
 * calls queryAlbums, which maps the media type to a content URI and, for images, a MIME whitelist.
 * queryMedia then queries newest first, skips rows whose file is missing or filtered out, and
 * fills an AlbumData through addAlbum. The AlbumData is posted on the default EventBus for
 * whichever screen subscribes.
 */
package com.melverel.proxy.gallery.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BackgroundTask;
import com.melverel.proxy.gallery.album.filter.ImageFileFilter;
import com.melverel.proxy.gallery.album.model.AlbumData;
import com.melverel.proxy.gallery.album.model.AlbumDir;
import com.melverel.proxy.gallery.album.model.MediaItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PreviewLauncher extends BackgroundTask {

    /**
     * 1 image, 2 video, 4 audio, the same coding as MediaPicker's mime type; any other value makes
     * queryAlbums throw.
     */
    private int mediaType;

    public PreviewLauncher(Context context, int mediaType) {
        super(context);
        this.mediaType = mediaType;
    }

    @Override
    protected void runInBackground() {
        AlbumData albumData = queryAlbums();
        albumData.post();
    }

    private AlbumData queryAlbums() {
        Uri contentUri = null;
        String[] contentTypes = null;
        switch (this.mediaType) {
            case 1:
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Only images get a MIME whitelist; video and audio keep contentTypes null and so
                // match every row.
                contentTypes = new String[]{"image/jpg", "image/jpeg", "image/png", "image/gif", "image/webp"};
                break;
            case 2:
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case 4:
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
        }

        if (contentUri == null) {
            // Thrown inside runInBackground before any query runs, so nothing is posted.
            throw new IllegalArgumentException("mimeType=" + this.mediaType + " is not correct.");
        }

        return queryMedia(contentUri, contentTypes);
    }

    private AlbumData queryMedia(Uri contentUri, String[] contentTypes) {
        Cursor cursor = null;

        StringBuilder selectionBuilder = new StringBuilder();
        String[] selectionArgs = null;
        // Builds one "mime_type=?" term per type, joined with " or "; the five image types give
        // five placeholders filled in order from selectionArgs. With no types the selection stays
        // null and every row matches.
        if (contentTypes != null && contentTypes.length > 0) {
            selectionArgs = contentTypes;
            for (int i = 0; i < contentTypes.length; i++) {
                selectionBuilder.append(MediaStore.Images.Media.MIME_TYPE).append("=?");
                if (i < contentTypes.length - 1) {
                    selectionBuilder.append(" or ");
                }
            }
        }
        String selection = selectionBuilder.length() > 0 ? selectionBuilder.toString() : null;
        FilenameFilter imageFileFilter = null;
        // An extra check on the path, for images only, on top of the MIME whitelist.
        if (mediaType == 1) {
            imageFileFilter = new ImageFileFilter();
        }
        // These constants are the shared media column names, so the same projection and sort order
        // work on the video and audio URIs.
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED
        };

        AlbumData albumData = new AlbumData();

        // 查询失败时最多重试 3 次
        int tryCount = 3;
        // Each attempt starts from a fresh AlbumData, so rows from a failed attempt are not kept;
        // the break after the summary pass ends the loop on the first success, and finally closes
        // that attempt's cursor either way.
        while (tryCount > 0) {
            try {
                albumData = new AlbumData();
                // DATE_ADDED DESC puts the newest file first, so item 0 of each album list is its
                // newest file and becomes the cover below.
                cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");

                int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                // The all album uses the empty path as its key and is added first, so it leads
                // getAlbums() and exists before any row is added to it.
                AlbumDir allAlbum = new AlbumDir();
                allAlbum.path = "";
                // Every type other than video, audio included, gets the all-pictures title.
                allAlbum.name = context.getString(mediaType == 2
                        ? R.string.local_all_video
                        : R.string.local_all_picture);
                addAlbum(albumData, allAlbum.path, allAlbum);

                while (cursor.moveToNext()) {
                    String data = cursor.getString(dataIndex);
                    // The filter gets a null directory and the full path as the name.
                    if (imageFileFilter != null) {
                        if (!imageFileFilter.accept(null, data)) {
                            continue;
                        }
                    }
                    // A path without '/' has no folder to group by and is dropped.
                    if (data.lastIndexOf('/') == -1) {
                        continue;
                    }

                    File file = new File(data);
                    // Rows whose file is gone or is not a regular file are logged and skipped;
                    // file.length() below needs the file to exist.
                    if (!file.exists() || !file.isFile()) {
                        Log.i("yyw_gallery", "文件不存在："+data);
                        continue;
                    }

                    // Example: /sdcard/DCIM/Camera/a.jpg gives the key /sdcard/DCIM/Camera. A file
                    // right under the root, /a.jpg, gives an empty key and fails the next check,
                    // so it is in no album, not even the all album.
                    String subAlbumPath = data.substring(0, data.lastIndexOf('/'));
                    if (!TextUtils.isEmpty(subAlbumPath)) {
                        MediaItem item = new MediaItem();
                        item.mediaId = cursor.getString(idIndex);
                        item.path = data;
                        item.size = file.length();
                        item.mediaType = mediaType;

                        // The first file seen in a folder creates its album; later files in that
                        // folder are only appended.
                        if (!albumData.getAlbumsByKey().containsKey(subAlbumPath)) {
                            String subAlbumName = null;
                            int index = subAlbumPath.lastIndexOf('/');

                            // The name is the last path segment, e.g. Camera for
                            // /sdcard/DCIM/Camera; a key that is just "/" (from a path like //x)
                            // keeps "/" as its name.
                            if (subAlbumPath.lastIndexOf('/') == -1) {
                                subAlbumName = subAlbumPath;
                            } else if (index < subAlbumPath.length() - 1) {
                                subAlbumName = subAlbumPath.substring(index + 1);
                            } else {
                                subAlbumName = subAlbumPath.substring(index);
                            }

                            AlbumDir subAlbum = new AlbumDir();
                            subAlbum.path = subAlbumPath;
                            subAlbum.name = subAlbumName;
                            addAlbum(albumData, subAlbumPath, subAlbum);
                        }
                        // Each kept file goes into its folder list and into the all list under "",
                        // so the all album counts every kept file.
                        albumData.getAlbumItems().get(subAlbumPath).add(item);
                        albumData.getAlbumItems().get("").add(item);
                    }
                }

                // Second pass: sets each album's count and, when it has items, its cover from the
                // first (newest) item. The all album can end with count 0 and no cover.
                Iterator<Map.Entry<String, ArrayList<MediaItem>>> iterator
                        = albumData.getAlbumItems().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ArrayList<MediaItem>> albumEntry = iterator.next();

                    AlbumDir album = albumData.getAlbumsByKey().get(albumEntry.getKey());
                    album.count = albumEntry.getValue().size();
                    if (album.count > 0) {
                        album.coverPath = albumEntry.getValue().get(0).path;
                    }
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
                tryCount--;
            }
            finally {
                if(cursor!=null){
                    cursor.close();
                }
            }
        }

        // If all three attempts fail, this is whatever the last attempt had built before its
        // exception.
        return albumData;
    }

    /**
     * Registers an album under one key in all three AlbumData structures; the summary pass depends
     * on this, since it looks up an AlbumDir for every key of getAlbumItems(). queryMedia checks
     * containsKey first, because a second call with the same key would add the album to
     * getAlbums() twice and replace its collected items with an empty list.
     */
    private void addAlbum(AlbumData albumData, String albumKey, AlbumDir album) {
        albumData.getAlbumsByKey().put(albumKey, album);
        albumData.getAlbums().add(album);

        albumData.getAlbumItems().put(albumKey, new ArrayList<MediaItem>());
    }
}
