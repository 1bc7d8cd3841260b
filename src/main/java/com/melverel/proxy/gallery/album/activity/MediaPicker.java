/*
 * Runs one media-picking screen. The Builder packs the limits, mode, mime type and a tag string
 * into Intent extras. readArguments unpacks them with the same keys and defaults, and
 * createFragment hands them to a LocalAlbumFragment that shows the items. The fragment reports
 * back through the Callback methods, and each new selection count is stored and redraws the
 * options menu. Choosing the send item, or picking one item through canSelectOrigin, posts a
 * SelectionEvent on the default EventBus with the tag, the mode and the chosen items, then closes
 * the activity.
 */
package com.melverel.proxy.gallery.album.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.fragment.AbsMediaChoiceFragment;
import com.melverel.proxy.gallery.album.fragment.LocalAlbumFragment;
import com.melverel.proxy.gallery.album.model.AlbumInfo;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.gallery.album.model.SelectionEvent;

import java.util.ArrayList;
import java.util.List;

public class MediaPicker extends AbsMediaChoiceActivity implements AbsMediaChoiceFragment.Callback {

    /**
     * Copied into every posted SelectionEvent as its sign, letting a subscriber match the answer
     * to the request that opened this screen.
     */
    protected String choiceSign;
    /**
     * Mode 0 shows the send menu item; any other value hides it (see onPrepareOptionsMenu).
     */
    protected int choiceMode;

    /**
     * -1 is the default here, in readArguments and in the Builder; these limits are only passed on
     * to the fragment, which applies them.
     */
    protected int maxChoiceCount = -1;
    protected int maxChoiceItemSize = -1;
    protected int maxChoiceItemOriginSize = -1;

    protected AlbumInfo choiceCache;

    protected int cropMaxWidth;
    protected int cropMaxHeight;
    protected boolean alwaysEnableOkMenu;
    /**
     * Latest count reported by onSelectedCountChanged, shown in the send item's title.
     */
    protected int sendCount;

    /**
     * Set before the selection is posted, so a menu redraw while the activity finishes keeps the
     * send item disabled.
     */
    protected boolean sending = false;

    /**
     * Same coding as Builder.setMimeType; 1, images, is the default.
     */
    protected int mimeType = 1;

    @Override
    protected void readArguments(Intent intent, Bundle savedInstanceState) {
        // A null intent leaves every field at its declared default. Each key and default here must
        // match Builder.createIntent, or values the caller set are not read.
        if (intent != null) {
            choiceSign = intent.getStringExtra("choice_sign");
            choiceMode = intent.getIntExtra("choice_mode", 0);

            maxChoiceCount = intent.getIntExtra("max_choice_count", -1);
            maxChoiceItemSize = intent.getIntExtra("max_choice_item_size", -1);
            maxChoiceItemOriginSize = intent.getIntExtra("max_choice_item_origin_size", -1);

            // Null when the caller put no choice_cache extra.
            choiceCache = intent.getParcelableExtra("choice_cache");
            cropMaxWidth = intent.getIntExtra("crop_max_width", 0);
            cropMaxHeight = intent.getIntExtra("crop_max_height", 0);
            alwaysEnableOkMenu = intent.getBooleanExtra("always_enable_ok_menu", false);
            mimeType = intent.getIntExtra("choice_mime_type", 1);
        }
    }

    @Override
    protected AbsMediaChoiceFragment createFragment() {
        // alwaysEnableOkMenu is not passed on; it only affects this activity's send item.
        AbsMediaChoiceFragment.Builder builder = new AbsMediaChoiceFragment.Builder();
        builder.setChoiceSign(choiceSign)
                .setChoiceMode(choiceMode)
                .setMaxChoiceCount(maxChoiceCount)
                .setMaxChoiceItemSize(maxChoiceItemSize)
                .setMaxChoiceItemOriginSize(maxChoiceItemOriginSize)
                .setChoiceCache(choiceCache)
                .setCropMaxWidth(cropMaxWidth)
                .setCropMaxHeight(cropMaxHeight)
                .setChoiceMimeType(mimeType);
        return builder.create(LocalAlbumFragment.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_local_album_send, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem sendItem = menu.findItem(R.id.menu_send);
        // Example: with three items selected the title is local_album_send_message formatted with
        // 3; at zero it falls back to the plain send string.
        sendItem.setTitle(sendCount > 0
                ? getString(R.string.local_album_send_message, sendCount)
                : getString(R.string.send));

        sendItem.setVisible(choiceMode == 0);
        // In mode 0 the item is enabled only while not sending and when alwaysEnableOkMenu is set
        // or the fragment holds at least one selected item; in other modes the choiceMode check
        // enables it, though it is hidden there.
        sendItem.setEnabled(!sending && (choiceMode != 0 || alwaysEnableOkMenu || (fragment != null && fragment.getSelectedItems().size() > 0)));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_send:
                sendSelection();
                break;
        }
        // Redraws the menu after any item, so after a send the sending flag shows at once as a
        // disabled item.
        supportInvalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing when there is no fragment (a field this class uses without declaring it);
     * otherwise it posts the fragment's selected list and finishes.
     */
    private void sendSelection() {
        if (fragment != null) {
            sending = true;

            SelectionEvent event = new SelectionEvent();
            event.sign = choiceSign;
            event.mode = choiceMode;
            event.selectedItems = fragment.getSelectedItems();
            event.post();

            finish();
        }
    }

    /**
     * Posts a one-item list and finishes without touching the fragment's selection or the sending
     * flag.
     */
    private void sendSingleItem(MediaItem item) {
        SelectionEvent event = new SelectionEvent();
        event.sign = choiceSign;
        event.mode = choiceMode;
        event.selectedItems = new ArrayList<>();
        event.selectedItems.add(item);
        event.post();

        finish();
    }

    @Override
    public boolean canSelectItem(MediaItem item, List<MediaItem> selectedItems, String sign) {
        return false;
    }

    @Override
    public boolean canSelectOrigin(MediaItem item, List<MediaItem> selectedItems, String sign) {
        sendSingleItem(item);
        return false;
    }

    @Override
    public boolean canSelectItems(int selectedCount, List<MediaItem> selectedItems, List<MediaItem> willAddItems, String sign, int progress, int progressMax, int maxProgress, int limitMax) {
        return false;
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        // Stored for the send item's title, which onPrepareOptionsMenu rebuilds on the redraw
        // requested next.
        sendCount = selectedCount;
        supportInvalidateOptionsMenu();
    }

    /**
     * Fluent launcher for MediaPicker or a subclass given to setTargetClass; each setter returns
     * this for chaining, and the field defaults equal those in readArguments.
     */
    public static class Builder {
        private Context context;
        private Class targetClass;
        private int choiceMode;

        private String choiceSign;

        private int maxChoiceCount = -1;
        private int maxChoiceItemSize = -1;
        private int maxChoiceItemOriginSize = -1;

        private AlbumInfo choiceCache;

        private int cropMaxWidth;
        private int cropMaxHeight;
        private boolean alwaysEnableOkMenu;

        private int mimeType = 1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Activity class the Intent starts; it has to read the extras createIntent writes, as
         * MediaPicker does in readArguments.
         */
        public Builder setTargetClass(Class targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        public Builder setChoiceMode(int choiceMode) {
            this.choiceMode = choiceMode;
            return this;
        }

        public Builder setMaxChoiceCount(int maxChoiceCount) {
            this.maxChoiceCount = maxChoiceCount;
            return this;
        }

        public Builder setMaxChoiceItemSize(int maxChoiceItemSize) {
            this.maxChoiceItemSize = maxChoiceItemSize;
            return this;
        }

        public Builder setMaxChoiceItemOriginSize(int maxChoiceItemOriginSize) {
            this.maxChoiceItemOriginSize = maxChoiceItemOriginSize;
            return this;
        }

        public Builder setChoiceSign(String choiceSign) {
            this.choiceSign = choiceSign;
            return this;
        }

        public Builder setAlwaysEnableOkMenu(boolean alwaysEnableOkMenu) {
            this.alwaysEnableOkMenu = alwaysEnableOkMenu;
            return this;
        }

        /**
         * 数据类型
         *
         * @param mimeType 1 图片, 2 视频, 4 音频
         */
        public Builder setMimeType(int mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * Returns null without a context; otherwise writes every field under the exact keys
         * readArguments reads.
         */
        public Intent createIntent() {
            Intent intent;
            if (context == null) {
                intent = null;
            } else {
                intent = new Intent(context, targetClass);
                intent.putExtra("choice_sign", choiceSign);
                intent.putExtra("choice_mode", choiceMode);
                intent.putExtra("max_choice_count", maxChoiceCount);
                intent.putExtra("max_choice_item_size", maxChoiceItemSize);
                intent.putExtra("max_choice_item_origin_size", maxChoiceItemOriginSize);
                intent.putExtra("choice_cache", choiceCache);
                intent.putExtra("crop_max_width", cropMaxWidth);
                intent.putExtra("crop_max_height", cropMaxHeight);
                intent.putExtra("always_enable_ok_menu", alwaysEnableOkMenu);
                intent.putExtra("choice_mime_type", mimeType);
            }

            return intent;
        }

        /**
         * Starts nothing when createIntent returns null, that is when no context was given.
         */
        public final void start() {
            Intent intent = createIntent();
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }
}
