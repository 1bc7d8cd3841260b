/*
 * Carries a list of media items through Intent extras as a Parcelable; MediaPicker reads one as
 * its choice cache and passes it to the album fragment.
 */
package com.melverel.proxy.gallery.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AlbumInfo implements Parcelable {

    private List<MediaItem> items = new ArrayList<>();

    /**
     * Recreates the list when the field is null, so callers always get a list they can add to.
     */
    public List<MediaItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * False for a null or empty list; otherwise it is the first item's checked flag.
     */
    public boolean isFirstItemChecked() {
        return items != null && items.size() > 0 && items.get(0).isChecked();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.items);
    }

    public AlbumInfo() {
    }

    protected AlbumInfo(Parcel in) {
        // Appends into the list made by the field initializer, which runs before this body; the
        // class loader lets the parcel rebuild the MediaItem entries.
        in.readList(this.items, MediaItem.class.getClassLoader());
    }

    /**
     * createFromParcel and newArray only delegate to the two helper methods declared above them.
     */
    public static final Parcelable.Creator<AlbumInfo> CREATOR = new Parcelable.Creator<AlbumInfo>() {
        public AlbumInfo readAlbumInfo(Parcel parcel) {
            return new AlbumInfo(parcel);
        }

        public AlbumInfo[] newAlbumInfoArray(int size) {
            return new AlbumInfo[size];
        }

        @Override
        public AlbumInfo createFromParcel(Parcel source) {
            return readAlbumInfo(source);
        }

        @Override
        public AlbumInfo[] newArray(int size) {
            return newAlbumInfoArray(size);
        }
    };
}
