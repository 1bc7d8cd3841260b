/*
 * Relays picture selections from the shared EventBus to one Callback. The headless fragment
 * registers on the default bus in onCreate and unregisters in onDestroy, so events reach it only
 * while it is alive. Each SelectionEvent is first checked against this instance's tag through
 * EventBusUtils and then routed by its mode. A listener must be set with setListener, or every
 * event is ignored.
 */
package com.melverel.proxy.gallery.album;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import de.greenrobot.event.EventBus;

import com.melverel.proxy.R;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.gallery.album.model.SelectionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment with no view, used only to receive SelectionEvent on the main thread and pass it to a
 * Callback.
 */
public class PickerFragment extends Fragment {
    /**
     * Single receiver; a later setListener replaces it, and null turns delivery off.
     */
    private Callback listener;

    /**
     * commit() runs the transaction later, so onCreate and the bus registration happen after this
     * returns, and events posted before then are missed.
     */
    public static PickerFragment addToManager(FragmentManager fragmentManager, String tag) {
        PickerFragment pickerFragment = new PickerFragment();
        fragmentManager.beginTransaction().add(pickerFragment, tag).commit();
        return pickerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This EventBus library finds subscriber methods by the onEvent name prefix;
        // onEventMainThread is invoked on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setListener(Callback l) {
        listener = l;
    }

    /**
     * The tag EventBusUtils builds for this instance; isSameTag compares an event's sign against
     * it below.
     */
    public String getEventTag() {
        return EventBusUtils.getTag(this);
    }


    /**
     * Every registered picker receives each SelectionEvent, so the tag check is what keeps one
     * picker from reacting to events sent for another.
     */
    public final void onEventMainThread(SelectionEvent event) {
        if (listener != null && event != null) {
            if (!EventBusUtils.isSameTag(this, event.sign)) {
                return;
            }
            switch (event.mode) {
                case 0:
                    // Mode 0 hands over every item with a positive size. Zero-size items are
                    // dropped, and an empty list is still delivered.
                    List<MediaItem> items = new ArrayList<>();
                    if (event.selectedItems != null && event.selectedItems.size() > 0) {
                        for (MediaItem item : event.selectedItems) {
                            if (item.size > 0) {
                                items.add(item);
                            }
                        }
                    }
                    listener.onPicturesSelected(items);
                    break;
                case 1:
                    // Modes 1 and 3 report one item selected or deselected; a missing item
                    // becomes onError. Any other mode does nothing.
                    MediaItem o = event.getFirstItem();
                    if (o == null) {
                        listener.onError(getString(R.string.local_picture_choose_error));
                    } else {
                        listener.onPictureSelected(o);
                    }
                    break;
                case 3:
                    // o was declared under case 1, but the whole switch body is one scope, so case
                    // 3 only assigns it.
                    o = event.getFirstItem();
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
