package com.melverel.proxy.gallery.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import c.a.a.c_2;

import com.melverel.proxy.R;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.gallery.album.model.SelectEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with no view, used only to receive SelectEvent on the main thread and pass it to a
 * Callback.
 */
public class PickerFragment extends Fragment {
    private Callback listener;

    public static PickerFragment addToManager(FragmentManager fragmentManager, String tag) {
        PickerFragment pickerFragment = new PickerFragment();
        // commit() runs later, so the fragment isn't attached yet when this returns.
        fragmentManager.beginTransaction().add(pickerFragment, tag).commit();
        return pickerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undone by the matching call in onDestroy; the two must stay paired.
        c_2.a().a(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.a().d(this);
    }

    public void setListener(Callback l) {
        listener = l;
    }

    public String getEventTag() {
        return EventBusUtils.getTag(this);
    }


    /**
     * Events are ignored when there is no listener or when the tag doesn't match this fragment's.
     */
    public final void onEventMainThread(SelectEvent event) {
        if (listener != null && event != null) {
            if (!EventBusUtils.isSameTag(this, event.tag)) {
                return;
            }
            switch (event.action) {
                case 0:
                    // Action 0 hands over every item with a positive size. Zero-size items are
                    // dropped, and an empty list is still delivered.
                    List<MediaItem> items = new ArrayList<>();
                    if (event.items != null && event.items.size() > 0) {
                        for (MediaItem item : event.items) {
                            if (item.size > 0) {
                                items.add(item);
                            }
                        }
                    }
                    listener.onPicturesSelected(items);
                    break;
                case 1:
                    // Actions 1 and 3 report one item selected or deselected; a missing item
                    // becomes onError. Any other action does nothing.
                    MediaItem o = event.getItem();
                    if (o == null) {
                        listener.onError(getString(R.string.local_picture_choose_error));
                    } else {
                        listener.onPictureSelected(o);
                    }
                    break;
                case 3:
                    o = event.getItem();
                    if (o == null) {
                        listener.onError(getString(R.string.local_picture_choose_error));
                    } else {
                        listener.onPictureDeselected(o);
                    }
                    break;

            }
        }
    }

    public interface Callback {
        void onPictureSelected(MediaItem item);

        void onError(String message);

        void onPicturesSelected(List<MediaItem> item);

        void onPictureDeselected(MediaItem item);
    }
}
