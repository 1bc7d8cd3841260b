/*
 * Sends the picker's preview requests to the OK-labelled preview screen.
 */
package com.melverel.proxy.gallery.album.activity;

import com.melverel.proxy.gallery.album.model.MediaItem;

import java.util.List;

public class MediaChoiceForCompanyActivity extends MediaPicker {
    @Override
    public boolean canSelectItem(MediaItem item, List<MediaItem> selectedItems, String choiceSign) {
        LocalAlbumPreviewForCompanyActivity.startCompanySelectionPreview(this, item, selectedItems, choiceSign);
        return true;
    }

    @Override
    public boolean canSelectItems(
            int previewPosition,
            List<MediaItem> images,
            List<MediaItem> voices,
            String choiceSign,
            int choiceMode,
            int maxChoiceCount,
            int maxChoiceItemSize,
            int maxChoiceItemOriginSize) {
        // The size limits received here are not forwarded; startCompanyPreview passes -1 for both,
        // so the preview does not enforce them.
        LocalAlbumPreviewForCompanyActivity.startCompanyPreview(this, previewPosition, images, voices, choiceSign, choiceMode, maxChoiceCount);
        return true;
    }
}
