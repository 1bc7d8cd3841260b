/*
 * A variant of the local preview whose send item reads as OK instead of send, with launchers that
 * open this class with no size limits.
 */
package com.melverel.proxy.gallery.album.activity;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.model.MediaItem;

import java.util.List;

public class LocalAlbumPreviewForCompanyActivity extends LocalAlbumPreviewActivity {

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The parent runs first, so its enabled state is kept; only the title is replaced, with
        // the count when items are picked.
        boolean result = super.onPrepareOptionsMenu(menu);
        final MenuItem sendItem = menu.findItem(R.id.menu_send);
        final int count = getSelectedCount();
        final String normal = count > 0 ? getString(R.string.local_album_ok_message, count) :
                getString(R.string.ok);
        sendItem.setTitle(normal);
        return result;
    }

    public static void startCompanyPreview(
            Context context,
            int previewPosition,
            List<MediaItem> imageItems,
            List<MediaItem> audioItems,
            String choiceSign,
            int choiceMode,
            int maxChoiceCount) {
        // Both size limits are passed as -1, which turns those checks off in the preview.
        startPreviewWithOptions(context, previewPosition, imageItems, audioItems, choiceSign, choiceMode, maxChoiceCount, -1, -1, LocalAlbumPreviewForCompanyActivity.class);
    }

    public static void startCompanySelectionPreview(Context context, MediaItem item, List<MediaItem> selectedItems,
                                                    String choiceSign) {
        launchSelectionPreviewAs(context, item, selectedItems, choiceSign, LocalAlbumPreviewForCompanyActivity.class, -1);
    }
}
