/*
 * One media file as a Parcelable: its store id, path, size in bytes, type and checked state, plus
 * a placeholder form made by createPlusItem. The size is read from the file on first use and
 * cached, and formatSize turns bytes into a KB or MB label.
 */
package com.melverel.proxy.gallery.album.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

public class MediaItem implements Parcelable {

    private static final DecimalFormat sizeFormat = new DecimalFormat("0.00");

    public String mediaId;
    public String path;
    /**
     * -1 means not yet known; getSize fills it in on first use.
     */
    public long size = -1;
    /**
     * Same coding as the picker's mime type: 1 image, 2 video, 4 audio.
     */
    public int mediaType;
    public boolean original;
    private int[] dimensions;

    private boolean plusItem = false;
    private boolean visible = true;
    private String plusLabel;

    private ItemType itemType = ItemType.NOMAL;

    private boolean checked;

    public MediaItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one must be
     * made in the other too.
     */
    protected MediaItem(Parcel in) {
        mediaId = in.readString();
        path = in.readString();
        size = in.readLong();
        mediaType = in.readInt();
        original = in.readByte() != 0;
        dimensions = in.createIntArray();
        plusItem = in.readByte() != 0;
        plusLabel = in.readString();
        int tmpItemType = in.readInt();
        // -1 marks a null itemType; other values are ordinals, so reordering ItemType changes how
        // a parcel decodes.
        itemType = tmpItemType == -1 ? null : ItemType.values()[tmpItemType];
        visible = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Null for a null or empty path; the whole path when it has no '/' or ends in '/'; otherwise
     * the part after the last '/', e.g. /a/b.jpg gives b.jpg.
     */
    public String getFileName() {
        String fileName;
        if (TextUtils.isEmpty(path)) {
            fileName = null;
        } else {
            int index = path.lastIndexOf('/');
            if (index == -1 || index == path.length() - 1) {
                fileName = path;
            } else {
                fileName = path.substring(index + 1);
            }
        }
        return fileName;
    }

    /**
     * Loads the size before formatting; with an empty path it stays -1, which formats as 0KB.
     */
    public String getSizeText() {
        if (size < 0) {
            size = getSize();
        }
        return formatSize(size);
    }

    /**
     * Caches the file's length on the first call; File.length() returns 0 for a missing file, and
     * that 0 is cached as well.
     */
    public long getSize() {
        if (size >= 0) {
            return size;
        }

        if (TextUtils.isEmpty(path)) {
            return -1;
        }

        File file = new File(path);
        size = file.length();
        return size;
    }

    public boolean isPlusItem() {
        return plusItem;
    }

    public String getPlusLabel() {
        return plusLabel;
    }

    public static MediaItem createPlusItem(String plusLabel) {
        MediaItem item = new MediaItem();
        item.plusItem = true;
        item.plusLabel = plusLabel;
        return item;
    }

    /**
     * Whole KB below 1000, otherwise MB with two decimals. Example: 512000 bytes is 500KB; 1536000
     * bytes is 1500 KB, and 1500 / 1024.0 gives 1.46MB.
     */
    public static String formatSize(long size) {
        long kb = size / 1024;
        if (kb < 1000) {
            return kb + "KB";
        }
        double mb = kb / 1024.0;
        return sizeFormat.format(mb) + "MB";
    }

    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {
        public MediaItem readItem(Parcel parcel) {
            return new MediaItem(parcel);
        }

        public MediaItem[] newItemArray(int size) {
            return new MediaItem[size];
        }

        @Override
        public MediaItem createFromParcel(Parcel in) {
            return readItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return newItemArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaId);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(mediaType);
        dest.writeByte((byte) (original ? 1 : 0));
        dest.writeIntArray(dimensions);
        dest.writeByte((byte) (plusItem ? 1 : 0));
        dest.writeString(plusLabel);
        dest.writeInt(itemType == null ? -1 : itemType.ordinal());
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public enum ItemType {
        NOMAL, PLUS
    }
}
