/*
 * Routes the album grid's callbacks by the inherited choiceMode, using the inherited mediaAdapter,
 * choiceSign and limit fields. Mode 0 works on the adapter's selection and can open a selection
 * preview, mode 1 can open a single-item preview, mode 2 hands the item to canSelectOrigin, and
 * mode 3 starts CropImageActivity through CropIntentBuilder. The onEventMainThread handlers close
 * the flow: a SelectionEvent finishes the host activity, and a CropDoneEvent carrying this
 * fragment's tag becomes a one-item SelectionEvent. A MediaListEvent copies a preview's selection
 * back into the grid.
 */
package com.melverel.proxy.gallery.album.fragment;

import android.net.Uri;

import com.melverel.proxy.gallery.album.adapter.MediaAdapter;
import com.melverel.proxy.gallery.album.activity.LocalAlbumPreviewActivity;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.gallery.album.model.MediaListEvent;
import com.melverel.proxy.gallery.album.model.SelectionEvent;
import com.melverel.proxy.gallery.crop.CropDoneEvent;
import com.melverel.proxy.gallery.crop.CropIntentBuilder;
import com.melverel.proxy.util.EventBusUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览本地媒体 (选择框)
 */
public class LocalAlbumFragment extends AbsMediaChoiceFragment {
    @Override
    protected void onPictureChosen(Uri uri) {
        // The chosen picture becomes a MediaItem that holds only its path, taken from
        // uri.getPath().
        MediaItem item = new MediaItem();
        item.path =uri.getPath();
        List<MediaItem> checkedItems = null;
        switch (choiceMode) {
            case 0:
            case 1:
                // Only mode 0 appends the new item to the list returned by getSelectedItems. Mode
                // 1 passes null, so the check and any preview see just the new item.
                if(choiceMode == 0){
                    checkedItems = mediaAdapter.getSelectedItems();
                    checkedItems.add(item);
                }
                // The preview opens only when canSelectItem returns false.
                if (!canSelectItem(item, checkedItems, choiceSign)) {
                    LocalAlbumPreviewActivity.launchSelectionPreview(getActivity(), item, checkedItems, choiceSign,
                            maxChoiceItemSize);
                }
                break;
            case 2:
                canSelectOrigin(item, null, choiceSign);
                break;
            case 3:
                // The source URI is also the output, so the crop result is written back to the
                // chosen picture's URI. The tag from EventBusUtils.getTag(this) returns in
                // CropDoneEvent.sign and is matched in the handler below.
                new CropIntentBuilder(uri)
                        .setOutput(uri)
                        .setMaxSize(cropMaxWidth, cropMaxHeight)
                        .setSign(EventBusUtils.getTag(this)).start(this, 0);
                break;
        }

    }

    @Override
    protected void onItemPreview(MediaItem item, int position) {
        switch (choiceMode) {
            case 0:{
                // The preview receives every selectable item, the current selection and the tapped
                // position, so it can page through the whole grid.
                List<MediaItem> dateList = mediaAdapter.getSelectableItems();
                List<MediaItem> list = mediaAdapter.getSelectedValues();

                if (!canSelectItems(position, dateList, list, choiceSign, choiceMode, maxChoiceCount, maxChoiceItemSize, maxChoiceItemOriginSize)) {
                    LocalAlbumPreviewActivity.startPreview(getActivity(), position, dateList, list, choiceSign, choiceMode, maxChoiceCount, maxChoiceItemSize, maxChoiceItemOriginSize);
                }
                break;
            }
            case 1:
                if (!canSelectItem(item, null, choiceSign)) {
                    LocalAlbumPreviewActivity.launchSinglePreview(getActivity(), item, choiceSign);
                }
                break;
            case 2:
                canSelectOrigin(item, null, choiceSign);
                break;
            case 3:
                // No output URI is set here, so CropImageActivity writes the result to a cache
                // file derived from the source URI.
                new CropIntentBuilder(Uri.fromFile(new File(item.path)))
                        .setMaxSize(cropMaxWidth, cropMaxHeight).setSign(EventBusUtils.getTag(this)).start(this, 0);
                break;
        }
    }

    /**
     * 打开预览界面
     */
    @Override
    protected void openPreview() {
        // The same selected list serves as both the items to page through and the selection,
        // starting at index 0.
        List<MediaItem> dataList = mediaAdapter.getSelectedItems();
        if (!canSelectItems(0, dataList, dataList, choiceSign, choiceMode, maxChoiceCount, maxChoiceItemSize, maxChoiceItemOriginSize)) {
            LocalAlbumPreviewActivity.startPreview(getActivity(), 0, dataList, dataList, choiceSign, choiceMode, maxChoiceCount, maxChoiceItemSize, maxChoiceItemOriginSize);
        }
    }
    @Override
    public void onItemSelected(MediaAdapter.MediaItemHolder holder, MediaItem item, int checkedCount, boolean isChecked) {
        super.onItemSelected(holder, item, checkedCount, isChecked);
        // Rebuilds the host activity's options menu so it reflects the new selection.
        getActivity().supportInvalidateOptionsMenu();
    }

    public void onEventMainThread(SelectionEvent	event){
        if(event != null){
            getActivity().finish();
        }
    }
    public void onEventMainThread(CropDoneEvent	event){
        // The tag check drops crop results started by other components that share the bus.
        if(event != null && EventBusUtils.isSameTag(this,event.sign)){
            SelectionEvent event2 = new SelectionEvent();
            event2.sign = this.choiceSign;
            event2.mode = this.choiceMode;
            ArrayList<MediaItem> selected = new ArrayList<>();
            MediaItem item = new MediaItem();
            item.path = event.path;
            // The crop result is always reported with mediaType 1 and as the only selected item.
            item.mediaType =  1;
            selected.add(item);
            event2.selectedItems = selected;
            event2.post();
        }
    }

    public void onEventMainThread(MediaListEvent event){
        // Events without an item list are ignored. The list, the preview's selection on leaving,
        // replaces the grid's selection, and the rest refreshes as after a tick in the grid.
        if(event!=null && event.items!=null){
            List<MediaItem> mListItems = event.items;
            mediaAdapter.setSelectedItems(mListItems);
            mediaAdapter.notifyDataSetChanged();
            onItemSelected(null, null, -1, true);
        }
    }
}
