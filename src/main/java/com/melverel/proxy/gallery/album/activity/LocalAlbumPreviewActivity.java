/*
 * Lets the user page through local media, pick items within count and size limits, and choose
 * whether to send originals. The static launchers put the media lists into a sticky MediaGroups
 * event and the limits into Intent extras. onCreate picks up the event through onEventMainThread,
 * then reads the extras and builds the pager. The selection lives in a map keyed by mediaId. Check
 * box changes, page changes and sends go through showPage, the limit checks and a menu refresh,
 * which keeps the screen, the send title and the map in step.
 */
package com.melverel.proxy.gallery.album.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.gallery.MediaUtils;
import com.melverel.proxy.gallery.album.adapter.PictureFragmentAdapter;
import com.melverel.proxy.gallery.album.model.MediaGroups;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.gallery.album.model.MediaListEvent;
import com.melverel.proxy.gallery.album.model.SelectionEvent;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.gallery.album.view.MultiTouchViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen pager over local media. choiceMode 0 shows a check box on each page and builds a
 * multi-selection; choiceMode 1 hides it and sends the shown item or the preselected list. Send
 * posts a SelectionEvent; back or up in choiceMode 0 posts the current selection as a
 * MediaListEvent.
 */
public class LocalAlbumPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.footer_check)
    RelativeLayout footerCheckLayout;
    @BindView(R.id.pic_chk)
    CheckBox mCheckView;
    @BindView(R.id.rbtn_original)
    CheckBox mOriginView;
    @BindView(R.id.picture_view_pager)
    protected MultiTouchViewPager mPictureViewPager;

    private List<MediaItem> pictures = new ArrayList<>();
    /**
     * Keyed by mediaId, so an item is selected at most once; LinkedHashMap keeps pick order, which
     * getSelectedList and the sent list follow.
     */
    private Map<String, MediaItem> selectedItems = new LinkedHashMap<>();
    /**
     * Filled from MediaGroups.audios by the selection launcher; when it is set, a mode 1 send
     * returns this whole list instead of the shown item.
     */
    private List<MediaItem> preselectedItems;
    private int currentPosition; // 滑动到的位置
    private String choiceSign;
    private int choiceMode;
    /**
     * Each limit is off while it is negative; -1 is also the value read when the extra is absent.
     */
    private int maxChoiceCount = -1;
    private int maxChoiceItemSize = -1;
    private int maxChoiceItemOriginSize = -1;
    /**
     * Set once a send starts, so onPrepareOptionsMenu disables the send item.
     */
    private boolean sending;
    /**
     * State of the original toggle; it also gates exceedsMaxOriginSize, so the origin size limit
     * only applies while the toggle is on.
     */
    private boolean originalChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        darkMode = true;
        // registerSticky hands the MediaGroups posted by the launchers to onEventMainThread, which
        // fills pictures and the selection. readIntentExtras and setupPager below read those
        // lists, so registration comes first.
        de.greenrobot.event.EventBus.getDefault().registerSticky(this);
        readIntentExtras();
        setupWindow();
        setupPager();
    }

    @Override
    protected void initToolbar() {
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.abc_ic_ab_back_mtrl_am_white);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setStatusBarColor(Color.BLACK);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils2.unregister(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        choiceSign = intent.getStringExtra("choice_sign");
        choiceMode = intent.getIntExtra("choice_mode", 0);
        maxChoiceCount = intent.getIntExtra("max_choice_count", -1);
        maxChoiceItemSize = intent.getIntExtra("max_choice_item_size", -1);
        maxChoiceItemOriginSize = intent.getIntExtra("max_choice_item_origin_size", -1);
        currentPosition = intent.getIntExtra("preview_position", 0);

        // The selection was already filled from the sticky event. An item's checked flag records
        // the original toggle from its last send (see applyOriginalFlag), so any checked item
        // turns the toggle back on.
        if (selectedItems != null && selectedItems.size() > 0) {
            for (Map.Entry<String, MediaItem> item : selectedItems.entrySet()) {
                if (item.getValue().isChecked()) {
                    originalChecked = true;
                    break;
                }
            }
        }
    }

    private void setupWindow() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setBackgroundColor(Color.BLACK);
    }

    private void setupPager() {
        mPictureViewPager.addOnPageChangeListener(this);
        updateOriginView();
        mPictureViewPager.setAdapter(new PictureFragmentAdapter(getSupportFragmentManager(), pictures));
        mPictureViewPager.setOffscreenPageLimit(1);
        mCheckView.setOnCheckedChangeListener(this);
        mOriginView.setOnCheckedChangeListener(this);
        // showPage is called directly, so the title, check box and origin label match the starting
        // page before the pager reports any page change.
        showPage(currentPosition);
        mPictureViewPager.setCurrentItem(currentPosition, false);
        if (choiceMode == 0) {
            mCheckView.setVisibility(View.VISIBLE);
        } else {
            mCheckView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_of_local_picture_preview;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        showPage(position);
    }

    /**
     * Refresh after any page or selection change: stores the position, sets the title, and brings
     * the check box and origin label back in line with the selection map.
     */
    private void showPage(int position) {
        this.currentPosition = position;

        // An empty list closes the screen before anything indexes into it.
        if (pictures == null || pictures.size() == 0) {
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            if (choiceMode == 1) {
                setTitle(pictures.get(position).getFileName());
            } else if (choiceMode == 0) {
                // Mode 0 shows a 1-based counter; for example, position 2 of 10 pictures gives
                // "3/10".
                setTitle((position + 1) + "/" + pictures.size());
            }
        }

        // The listener is detached while the box is set from the map, so this programmatic change
        // is not handled as a user tap.
        mCheckView.setOnCheckedChangeListener(null);
        MediaItem item = pictures.get(position);
        mCheckView.setChecked(isSelected(item));
        updateOriginView();
        mCheckView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MediaItem item = pictures.get(currentPosition);
        switch (buttonView.getId()) {
            case R.id.pic_chk:
                if (isChecked) {
                    if (!isSelected(item)) {
                        // showPage runs even when addSelected refuses the item, and that puts the
                        // box back to unchecked. For example, with maxChoiceCount 9 and 9 items
                        // picked, ticking a tenth gives exceedsMaxCount(10), a toast, no change to
                        // the map, and an unchecked box.
                        addSelected(item);
                        showPage(currentPosition);
                    }
                } else {
                    if (isSelected(item)) {
                        removeSelected(item);
                        showPage(currentPosition);
                    }
                }
                break;
            case R.id.rbtn_original:
                // The field is updated before onOriginalToggled, so updateOriginView inside it
                // shows the new state.
                originalChecked = isChecked;
                onOriginalToggled(isChecked);
                updateOriginView();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_local_album_send, menu);
        menu.findItem(R.id.menu_send);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem sendItem = menu.findItem(R.id.menu_send);

        // While a send is in progress the item is disabled. Its title shows the selection count
        // when there is one, and the plain send label otherwise.
        sendItem.setEnabled(!sending);
        final int count = getSelectedCount();
        final String normal = count > 0 ? getString(R.string.local_album_send_message, count) :
                getString(R.string.plugin_send);
        sendItem.setTitle(normal);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_send:
                sendSelection();
                break;
        }
        // Refreshes the menu after any item, so the send title and enabled state follow the
        // current selection.
        supportInvalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected boolean handleBackPress() {
        // Only a multi-choice preview was given the grid's selection, so only it hands it back.
        if (choiceMode == 0) {
            MediaListEvent.post(getSelectedList());
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds a SelectionEvent tagged with the caller's sign, posts it, then closes. In mode 1 the
     * shown item must pass both size limits; if a preselected list exists, that list is sent
     * instead and relabelled as mode 0. In mode 0 the picked items are sent, or the shown item
     * alone if nothing is picked and it passes the limits. A failed limit shows a toast and
     * returns without sending or closing.
     */
    private void sendSelection() {
        SelectionEvent selectionEvent = new SelectionEvent();
        selectionEvent.mode = choiceMode;
        selectionEvent.sign = choiceSign;
        //单选模式,直接取当前选中项即可
        //多选模式,需要从选中列表中获取
        switch (choiceMode) {
            case 1: {
                if (!exceedsMaxItemSize(pictures.get(currentPosition).size) && !exceedsMaxOriginSize(pictures.get
                        (currentPosition).size)) {
                    if (preselectedItems != null) {
                        selectionEvent.mode = 0;
                        selectionEvent.selectedItems = preselectedItems;
                    } else {
                        // The one-item subList is copied into a new list, so the event does not
                        // hold a view of pictures.
                        selectionEvent.selectedItems = new ArrayList<>(pictures.subList(currentPosition, currentPosition + 1));
                    }
                } else {
                    return;
                }
                break;
            }

            case 0: {
                selectionEvent.selectedItems = getSelectedList();
                if (selectionEvent.selectedItems.size() == 0) {
                    if (!exceedsMaxItemSize(pictures.get(currentPosition).size) && !exceedsMaxOriginSize
                            (pictures.get(currentPosition).size)) {
                        selectionEvent.selectedItems.add(pictures.get(currentPosition));
                    } else {
                        return;
                    }
                }
                break;
            }

        }

        // sending is set before posting, so the menu stays disabled. selectItems stamps each sent
        // item's original and checked flags before the event goes out.
        sending = true;
        selectItems(selectionEvent.selectedItems);
        selectionEvent.post();
        finish();
    }

    /**
     * Returns a new list in pick order on each call, so callers such as sendSelection can add to
     * it without touching the map.
     */
    private List<MediaItem> getSelectedList() {
        List<MediaItem> selectedList = new ArrayList<>();
        for (Map.Entry<String, MediaItem> item : selectedItems.entrySet()) {
            selectedList.add(item.getValue());
        }
        return selectedList;
    }

    /**
     * The checks run in the order count, item size, origin size, duplicate. The first one that
     * fails stops the rest, so at most one toast shows per tap. The count check uses the size
     * after adding: with a limit of 9 and 9 items picked, 10 > 9 refuses the item.
     */
    private void addSelected(MediaItem item) {
        if (item == null ||
                exceedsMaxCount(selectedItems.size() + 1) ||
                exceedsMaxItemSize(item.getSize()) ||
                exceedsMaxOriginSize(item.getSize()) ||
                selectedItems.containsKey(item.mediaId)) {
            return;
        }
        selectedItems.put(item.mediaId, item);
        supportInvalidateOptionsMenu();

    }

    private boolean exceedsMaxCount(int count) {
        boolean exceeds = false;
        // A negative limit turns the check off; a count equal to the limit passes.
        if (maxChoiceCount >= 0 && count > maxChoiceCount) {
            composeMaxCountTip();
            exceeds = true;
        }
        return exceeds;
    }

    private void composeMaxCountTip() {
        String msg = getString(R.string.local_picture_choose_max_count, maxChoiceCount);
        ToastUtils.showText(this, msg);
    }

    private boolean exceedsMaxItemSize(long itemSize) {
        boolean exceeds = false;
        if (maxChoiceItemSize >= 0 && itemSize > maxChoiceItemSize) {
            composeMaxItemSizeTip();
            exceeds = true;
        }
        return exceeds;
    }

    private void composeMaxItemSizeTip() {
        String msg = getString(R.string.local_picture_choose_max_item_size, MediaUtils.formatFileSize(maxChoiceItemSize));
        ToastUtils.showText(this, msg);
    }

    private boolean exceedsMaxOriginSize(long itemOriginSize) {
        boolean exceeds = false;
        // Only counts while the original toggle is on; with the toggle off, an item of any size
        // passes this check.
        if (originalChecked && maxChoiceItemOriginSize >= 0 && itemOriginSize > maxChoiceItemOriginSize) {
            composeMaxItemOriginSizeTip();
            exceeds = true;
        }
        return exceeds;
    }

    private void composeMaxItemOriginSizeTip() {
        String msg = getString(R.string.local_picture_choose_max_item_origin_size, MediaUtils
                .formatFileSize(maxChoiceItemOriginSize));
        ToastUtils.showText(this, msg);
    }

    /**
     * The toggle is read once and applied to every sent item; a null or empty list does nothing.
     */
    private void selectItems(List<MediaItem> items) {
        if (items == null || items.size() <= 0)
            return;

        boolean original = originalChecked;
        for (MediaItem item : items) {
            applyOriginalFlag(item, original);
        }
    }

    /**
     * An item over the origin limit is never marked original, even with the toggle on, but its
     * checked flag still records the toggle, which readIntentExtras later reads back. For example,
     * with a limit of 5,000,000 and an item of 8,000,000, original becomes false and checked
     * becomes true.
     */
    private void applyOriginalFlag(MediaItem item, boolean original) {
        if (item == null)
            return;

        long itemOriginSize = item.size;
        if (maxChoiceItemOriginSize >= 0 && itemOriginSize > maxChoiceItemOriginSize) {
            item.original = false;
        } else {
            item.original = original;
        }
        item.setChecked(original);
    }

    private void removeSelected(MediaItem item) {
        if (item == null) {
            return;
        }
        if (selectedItems.containsKey(item.mediaId)) {
            selectedItems.remove(item.mediaId);
            supportInvalidateOptionsMenu();
        }
    }

    private boolean isSelected(MediaItem item) {
        boolean contains = false;
        if (item != null) {
            contains = selectedItems.containsKey(item.mediaId);
        }
        return contains;
    }

    /**
     * Turning originals on first drops picked items that are over the origin limit. It then
     * relabels the toggle, restamps the flags of every remaining item, and refreshes the send
     * title, since the count may have dropped.
     */
    private void onOriginalToggled(boolean isChecked) {
        if (isChecked) {
            removeOversized(maxChoiceItemOriginSize);
        }

        updateOriginView();
        //对已选择的照片的原文标志进行设置
        applyOriginalToAll(isChecked, maxChoiceItemOriginSize);
        supportInvalidateOptionsMenu();
    }

    /**
     * A negative limit means nothing is removed. The count is taken first, so the page is resynced
     * only when something was removed. Removal goes through the iterator, which avoids a
     * ConcurrentModificationException on the map.
     */
    private void removeOversized(long maxItemSize) {
        if (maxItemSize < 0)
            return;

        int count = getSelectedCount();
        Iterator<Map.Entry<String, MediaItem>> iterator = selectedItems.entrySet().iterator();
        while (iterator.hasNext()) {
            MediaItem item = iterator.next().getValue();
            if (item.size > maxItemSize) {
                showPage(currentPosition);
                iterator.remove();
            }
        }

        if (count != getSelectedCount()) {
            showPage(currentPosition);
        }
    }



    protected int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Same rule as applyOriginalFlag, over the whole selection: checked follows the toggle, and
     * original is true only when the toggle is on and the item is within the limit or the limit is
     * negative.
     */
    private void applyOriginalToAll(boolean original, int maxItemSize) {
        for (Map.Entry<String, MediaItem> entryItem : selectedItems.entrySet()) {
            MediaItem mediaItem = entryItem.getValue();
            mediaItem.setChecked(original);
            if (original) {
                mediaItem.original = maxItemSize < 0 || mediaItem.getSize() <= maxItemSize;
            } else {
                mediaItem.original = false;
            }
        }
    }

    /**
     * When the toggle is on, the label includes the size text of the current page's item, so
     * pictures must hold currentPosition.
     */
    private void updateOriginView() {
        mOriginView.setChecked(originalChecked);
        if (originalChecked) {
            MediaItem item = pictures.get(currentPosition);

            String sizeText = item.getSizeText();
            mOriginView.setText(getString(R.string.local_picture_origin_message, sizeText));
        } else {
            mOriginView.setText(R.string.local_picture_origin);
        }
    }

    @Override
    protected int getThemeStyle() {
        return R.style.MenuThemeDark;
    }

    /**
     * Receives the launchers' sticky MediaGroups and replaces all lists: images become the pages,
     * videos the starting selection, and audios the preselected list. The event is removed
     * afterwards so it is not delivered again to a later subscriber.
     */
    public void onEventMainThread(MediaGroups groups) {
        if (groups != null) {
            pictures.clear();
            selectedItems.clear();
            if (preselectedItems != null) {
                preselectedItems.clear();
            }
            if (groups.images != null) {
                pictures.addAll(groups.images);
            }
            if (groups.videos != null && groups.videos.size() > 0) {
                for (MediaItem item : groups.videos) {
                    selectedItems.put(item.mediaId, item);
                }
            }
            if (groups.audios != null) {
                if (preselectedItems == null) {
                    preselectedItems = new ArrayList<>();
                }
                preselectedItems.addAll(groups.audios);
            }
            de.greenrobot.event.EventBus.getDefault().removeStickyEvent(groups);
        }
    }


    /**
     * Opens mode 1 over one item with no count limit. The list travels in the sticky event, not in
     * the Intent, and is posted before the start.
     */
    protected static void launchSinglePreviewAs(Context context, MediaItem item, String choiceSign,
                                                Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("choice_sign", choiceSign);
        intent.putExtra("choice_mode", 1);
        intent.putExtra("max_choice_count", -1);
        List<MediaItem> items = new ArrayList<>();
        items.add(item);
        MediaGroups groups = new MediaGroups();
        groups.images = items;
        de.greenrobot.event.EventBus.getDefault().postSticky(groups);
        context.startActivity(intent);
    }

    /**
     * Like the single preview, but the caller's current selection goes in as audios, so a send
     * returns that whole list once the shown item passes maxItemSize.
     */
    protected static void launchSelectionPreviewAs(Context context, MediaItem item, List<MediaItem> selectedItems,
                                                   String choiceSign, Class<? extends Activity> cls, int maxItemSize) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("choice_sign", choiceSign);
        intent.putExtra("choice_mode", 1);//不显示选择框
        intent.putExtra("max_choice_count", -1);
        intent.putExtra("max_choice_item_size", maxItemSize);
        List<MediaItem> items = new ArrayList<>();
        items.add(item);
        MediaGroups groups = new MediaGroups();
        groups.images = items;
        groups.audios = selectedItems;
        de.greenrobot.event.EventBus.getDefault().postSticky(groups);
        context.startActivity(intent);
    }

    /**
     * The extra keys match those read in readIntentExtras. The voices list becomes the starting
     * selection through MediaGroups.videos.
     */
    public static void startPreviewWithOptions(Context context, int position, List<MediaItem> images,
                                               List<MediaItem> voices,
                                               String choiceSign,
                                               int choiceMode,
                                               int maxChoiceCount,
                                               int maxChoiceItemSize,
                                               int maxChoiceItemOriginSize, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("preview_position", position);
        intent.putExtra("choice_sign", choiceSign);
        intent.putExtra("choice_mode", choiceMode);
        intent.putExtra("max_choice_count", maxChoiceCount);
        intent.putExtra("max_choice_item_size", maxChoiceItemSize);
        intent.putExtra("max_choice_item_origin_size", maxChoiceItemOriginSize);
        MediaGroups groups = new MediaGroups();
        groups.images = images;
        groups.videos = voices;
        de.greenrobot.event.EventBus.getDefault().postSticky(groups);
        context.startActivity(intent);
    }

    public static void startPreview(Context context, int position, List<MediaItem> images, List<MediaItem> voices,
                                    String choiceSign, int choiceMode, int maxChoiceCount, int maxChoiceItemSize,
                                    int maxChoiceItemOriginSize) {
        startPreviewWithOptions(context, position, images, voices, choiceSign, choiceMode, maxChoiceCount,
                maxChoiceItemSize, maxChoiceItemOriginSize, LocalAlbumPreviewActivity.class);
    }

    public static void launchSinglePreview(Context context, MediaItem item, String choiceSign) {
        launchSinglePreviewAs(context, item, choiceSign, LocalAlbumPreviewActivity.class);
    }

    public static void launchSelectionPreview(Context context, MediaItem item, List<MediaItem> selectedItems, String
            choiceSign, int maxItemSize) {
        launchSelectionPreviewAs(context, item, selectedItems, choiceSign, LocalAlbumPreviewActivity.class, maxItemSize);
    }

}
