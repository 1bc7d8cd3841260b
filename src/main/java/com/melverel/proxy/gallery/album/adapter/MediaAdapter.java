/*
 * Drives a grid of square image thumbnails in which the user picks pictures, optionally with a
 * camera tile first. Selection lives in two parallel structures: selected maps each item path to
 * its item in the order picked, and selections holds one SelectionInfo per pick with its order
 * number and the row where it was last bound. The check button on a row runs the count and size
 * checks, updates both structures and reports to the MediaSelectListener. Removing a pick
 * renumbers later picks and refreshes their rows.
 */
package com.melverel.proxy.gallery.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.model.AlbumDir;
import com.melverel.proxy.gallery.album.model.AlbumInfo;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.gallery.album.model.SelectionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册适配器
 *
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaItemHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<MediaItem> items;
    /**
     * 0 means multi-select with a check button on each row; any other value hides it.
     */
    private int selectMode;
    /**
     * Negative means unlimited; see isAfterMaxCount.
     */
    private int maxCount;
    /**
     * Keyed by item path, so two items with the same path count as one pick; LinkedHashMap keeps
     * the order in which paths were added.
     */
    private Map<String, MediaItem> selected;
    /**
     * removeFromSelections relies on each entry's getIndex() equalling its place in this list,
     * which addSelection sets and renumbering keeps.
     */
    private List<SelectionInfo> selections;
    private MediaSelectListener listener;
    /**
     * This and sizeLimit each turn their check off when negative; sizeLimit also decides each
     * pick's original flag.
     */
    private int maxFileSize;
    private AlbumDir albumDir;
    /**
     * Only the value 1 lets the camera tile appear.
     */
    private int pickType;
    private int sizeLimit = -1;
    private int thumbWidth;

    public MediaAdapter(Context context, int selectMode, int maxCount, int maxFileSize, AlbumInfo album, int thumbWidth, int pickType) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList();
        selected = new LinkedHashMap<>();
        selections = new ArrayList();
        this.selectMode = selectMode;
        this.maxCount = maxCount;
        this.maxFileSize = maxFileSize;
        this.thumbWidth = thumbWidth;
        this.pickType = pickType;
        // Runs while sizeLimit is still -1, so pre-selected album items get checked and original
        // set to false, with position -1 because no row is bound yet.
        addAlbum(album);
    }

    public void setListener(MediaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据源
     */
    public void setData(List<MediaItem> mediaItems, AlbumDir dir) {
        // Set before showCamera(), which reads albumDir through isAlbumReady.
        albumDir = dir;
        boolean showCamera = showCamera();
        // A null list keeps the current items and sends no refresh, though albumDir has already
        // changed.
        if (mediaItems != null) {
            items.clear();
            if (showCamera) {
                // The camera tile always sits at position 0, which getSelectableItems relies on.
                items.add(createCameraItem());
            }
            items.addAll(mediaItems);
            notifyDataSetChanged();
        }
    }

    public void setSizeLimit(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * 把相册中已有的项加入选择
     *
     * @param album
     */
    public void addAlbum(AlbumInfo album) {
        if (album != null && album.getItems().size() > 0) {
            for (MediaItem item : album.getItems()) {
                setSelectionText(null, -1, item);
            }
        }
    }

    /**
     * 创建一个照相Item
     *
     * @return 返回一个照相Item
     */
    private MediaItem createCameraItem() {
        return MediaItem.createPlusItem("LocalAlbumAdapter_Camera");
    }

    /**
     * 是否是照相Item
     *
     * @return 相应的Item是否是照相Item
     */
    public boolean isCameraItem(MediaItem item) {
        String name = "LocalAlbumAdapter_Camera";
        // Matched by being a plus item with the same label createCameraItem uses.
        return item != null && item.isPlusItem() && name.equals(item.getPlusLabel());
    }

    @Override
    public MediaItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MediaItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_of_media_album_item, parent, false);
        MediaItemHolder holder = new MediaItemHolder(view, thumbWidth);
        return holder;
    }

    @Override
    public void onBindViewHolder(MediaItemHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final MediaItemHolder holder, final int position) {
        final MediaItem item = items.get(position);
        // 绑定数据
        if (isCameraItem(item)) {
            Glide.with(context).load(Integer.valueOf(R.mipmap.ic_camera_btn)).asBitmap().placeholder(R.drawable.ic_dynamic_default_image).into(holder.image);
        } else {
            Glide.with(context).load(item.path).asBitmap().placeholder(R.drawable.ic_dynamic_default_image).into(holder.image);
        }
        // Also stores this position in the row's SelectionInfo so a later renumbering can refresh
        // the right row.
        updateSelectionIndex(holder, item, position);
        // 选择
        if (isMultiSelect()) {
            if (isCameraItem(item)) {
                holder.check.setVisibility(View.GONE);
                holder.check.setOnClickListener(null);
            } else {
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setOnClickListener(v -> {
                    // Deselection is checked first so a picked item can always be removed, even at
                    // the limit; after that the first failing check wins. Example: maxCount 9 with
                    // 9 picked gives 10 > 9, so onMaxCountReached fires and nothing is added.
                    if (isSelected(item)) {
                        holder.setChecked(false);
                        removeSelection(holder, item);
                        if (listener != null) {
                            listener.onItemSelected(holder, item, position, false);
                        }
                    } else if (isAfterMaxCount(getSelectedCount() + 1)) {
                        if (listener != null) {
                            listener.onMaxCountReached(maxCount);
                        }
                    } else if (exceedsMaxFileSize(item)) {
                        if (listener != null) {
                            listener.onFileTooLarge(item, maxFileSize);
                        }
                    } else if (exceedsSizeLimit(item)) {
                        if (listener != null) {
                            listener.onSizeLimitExceeded(item, sizeLimit);
                        }
                    } else {
                        holder.setChecked(true);
                        // Adds to both structures and shows the new number at once; position is
                        // the one captured at bind time.
                        setSelectionText(holder, position, item);
                        if (listener != null) {
                            listener.onItemSelected(holder, item, position, true);
                        }
                    }
                });
                // Rows are recycled, so the checked look is reset on every bind.
                holder.setChecked(isSelected(item));
            }
        } else {
            holder.check.setVisibility(View.GONE);
            holder.check.setOnClickListener(null);
        }

        // 查看大图
        holder.image.setOnClickListener(v -> {
            // The same count test applies to opening an item: with maxCount 0, or with picks
            // already at the limit, a tap reports onMaxCountReached instead of onItemClick.
            if (isAfterMaxCount(getSelectedCount() + 1)) {
                if (listener != null) {
                    listener.onMaxCountReached(maxCount);
                }
            } else {
                if (listener != null) {
                    listener.onItemClick(holder, item, position);
                }
            }
        });
    }

    /**
     * 本地相册中每一项ViewHolder
     */
    public static class MediaItemHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View check;
        public TextView countText;

        /**
         * Makes both the thumbnail and the row root square with side thumbWidth; the row needs
         * layout params, which inflating against the parent provides.
         */
        public MediaItemHolder(View itemView, int thumbWidth) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            check = itemView.findViewById(R.id.check);
            countText = (TextView) itemView.findViewById(R.id.pick_count);
            // 宽高相等
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = thumbWidth;
            layoutParams.height = thumbWidth;
            // 宽高相等
            layoutParams = itemView.getLayoutParams();
            layoutParams.width = thumbWidth;
            layoutParams.height = thumbWidth;
        }

        public void setChecked(boolean checked) {
            // The checked look is carried by the count text's selected state.
            countText.setSelected(checked);
        }
    }

    /**
     * 图片选择的回调，主要处理选择和取消选择的情况
     */
    public interface MediaSelectListener {
        /**
         * 选择图片时（包括选择和取消选择）
         *
         * @param holder ViewHolder
         * @param item   相册等级的Item
         * @param index  本地图片文件列表中的index
         * @param add    是否是添加或移除操作的标志位
         */
        void onItemSelected(MediaItemHolder holder, MediaItem item, int index, boolean add);

        /**
         * 当选择图片项的数量大于设置的maxCount时的回调
         *
         * @param maxCount 设置的maxCount
         */
        void onMaxCountReached(int maxCount);

        /**
         * 当选择某一项时的回调
         *
         * @param holder ViewHolder
         * @param item   本地图片文件列表中选择的对应Item
         * @param index  对应Item所在List中的index
         */
        void onItemClick(MediaItemHolder holder, MediaItem item, int index);

        /**
         * 当选择某一项的大小大于设置的maxFileSize时的回调
         *
         * @param item        本地图片文件列表中选择的对应Item
         * @param maxFileSize 设置的maxFileSize
         */
        void onFileTooLarge(MediaItem item, int maxFileSize);

        /**
         * 当选择某一项的大小大于设置的sizeLimit时的回调
         *
         * @param item      本地图片文件列表中选择的对应Item
         * @param sizeLimit 设置的大小
         */
        void onSizeLimitExceeded(MediaItem item, int sizeLimit);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 获取选择项个数
     *
     * @return 返回选择项个数
     */
    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * 相册是否准备就绪？
     *
     * @return 相册是否准备就绪
     */
    public boolean isAlbumReady() {
        // Ready only for the all-pictures directory, which is therefore the only one that can show
        // the camera tile.
        return albumDir != null && albumDir.isAllAlbum();
    }

    /**
     * 是否展示照相按钮？
     *
     * @return 是否展示照相按钮
     */
    public boolean showCamera() {
        return isAlbumReady() && this.pickType == 1;
    }

    /**
     * 返回可选择List（不含照相Item）
     *
     * @return 可选择项List
     */
    public List<MediaItem> getSelectableItems() {
        List<MediaItem> allItems = new ArrayList<>();
        allItems.addAll(items);
        // Only position 0 is tested, matching where setData puts the tile.
        if (allItems.size() > 0 && isCameraItem(allItems.get(0))) {
            allItems.remove(0);
        }
        return allItems;
    }

    /**
     * 返回已选择List
     *
     * @return 已选择List
     */
    public List<MediaItem> getSelectedItems() {
        List<MediaItem> list = new ArrayList<>();
        // Grid order, and only items in the current list; getSelectedValues instead returns pick
        // order, including picks not in the list.
        for (MediaItem item : items) {
            if (selected.containsKey(item.path)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 用给定的项替换已选择List
     *
     * @param mediaItems 新的已选择项，按选择顺序
     */
    public void setSelectedItems(List<MediaItem> mediaItems) {
        // Rebuilds both structures in the given order, with order numbers from 0 and position -1;
        // no refresh is sent, so rows show new numbers on their next bind.
        selected.clear();
        selections.clear();
        for (MediaItem item : mediaItems) {
            addSelection(-1, item);
        }
    }

    /**
     * 获取已选择List中的Values
     *
     * @return 获取已选择List中的Values
     */
    public List<MediaItem> getSelectedValues() {
        List<MediaItem> values = new ArrayList<>();
        for (Map.Entry<String, MediaItem> entry : selected.entrySet()) {
            values.add(entry.getValue());
        }
        return values;
    }

    /**
     * 获取所有选择项的总大小
     *
     * @return 获取所有选择项的总大小
     */
    public long getTotalSize() {
        long total = 0L;
        for (Map.Entry<String, MediaItem> entry : selected.entrySet()) {
            // Sum of getSize() over all picks, whether or not they are in the current list.
            total += entry.getValue().getSize();
        }
        return total;
    }

    /**
     * 移除超大文件
     *
     * @param size 文件大小限制
     */
    public void removeOversized(long size) {
        // A negative size does nothing. Picks larger than size are dropped. iterator.remove()
        // avoids the ConcurrentModificationException that removing from the map inside the loop
        // would cause, and removeFromSelections only touches the list. One full refresh follows
        // only when something was removed.
        if (size >= 0) {
            int prevSelectedCount = getSelectedCount();
            Iterator<Map.Entry<String, MediaItem>> iterator = selected.entrySet().iterator();
            while (iterator.hasNext()) {
                MediaItem item = iterator.next().getValue();
                if (item.size > size) {
                    removeFromSelections(item);
                    iterator.remove();
                }
            }
            if (prevSelectedCount != getSelectedCount()) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新选择
     *
     * @param selectFlag 选择标志位
     * @param sizeLimit  大小限制
     */
    public void updateSelection(boolean selectFlag, int sizeLimit) {
        // Applies the flag to every pick; original then ends up true only for picks within the
        // given limit.
        for (Map.Entry<String, MediaItem> entry : selected.entrySet()) {
            applySelection(entry.getValue(), selectFlag, sizeLimit);
        }
    }

    /**
     * 应用选择
     *
     * @param item       本地图片文件列表中选择的对应Item
     * @param selectFlag 选择标志位
     * @param sizeLimit  大小限制
     */
    private void applySelection(MediaItem item, boolean selectFlag, int sizeLimit) {
        item.setChecked(selectFlag);
        if (selectFlag) {
            // True only for a non-negative limit and a size up to it: with limit 1000, size 1000
            // gives true and 1001 gives false.
            item.original = sizeLimit >= 0 && item.getSize() <= sizeLimit;
        } else {
            item.original = false;
        }
    }

    /**
     * 是否多选择模式？
     *
     * @return 是否多选择模式
     */
    private boolean isMultiSelect() {
        return selectMode == 0;
    }

    /**
     * 当前数量是否大于最大值？
     *
     * @param total 当前的数量
     * @return 当前数量是否大于最大值
     */
    private boolean isAfterMaxCount(int total) {
        // Example: maxCount 9 and total 10 gives true; any negative maxCount gives false.
        return this.maxCount >= 0 && total > this.maxCount;
    }

    /**
     * 文件大小是否超过最大限制
     *
     * @param item 本地图片文件列表中选择的对应Item
     * @return 文件大小是否超过最大限制
     */
    private boolean exceedsMaxFileSize(MediaItem item) {
        // A size equal to the limit passes; a null item or a negative limit never counts as too
        // large.
        return maxFileSize >= 0 && item != null && item.size > 1L * maxFileSize;
    }

    /**
     * 文件大小是否超过大小限制
     *
     * @param item 本地图片文件列表中选择的对应Item
     * @return 文件大小是否超过大小限制
     */
    private boolean exceedsSizeLimit(MediaItem item) {
        return sizeLimit >= 0 && item != null && item.size > 1L * sizeLimit;
    }

    /**
     * 更新选择到position位置时的索引index
     *
     * @param holder   ViewHolder
     * @param item     本地图片文件列表中选择的对应Item
     * @param position 图片列表的对应Item所在List中的index
     */
    private void updateSelectionIndex(MediaItemHolder holder, MediaItem item, int position) {
        SelectionInfo selection = findSelection(item.path);
        if (selection == null) {
            holder.countText.setText(null);
        } else {
            selection.setPosition(position);
            // A negative order number shows no text.
            if (selection.getIndex() >= 0) {
                holder.countText.setText(selection.getDisplayNumber());
            } else {
                holder.countText.setText(null);
            }
        }
    }

    /**
     * 设置选择索引
     *
     * @param holder   ViewHolder
     * @param position 图片列表的对应Item所在List中的index
     * @param item     本地图片文件列表中选择的对应Item
     */
    private void setSelectionText(MediaItemHolder holder, int position, MediaItem item) {
        SelectionInfo info = addSelection(position, item);
        if (info != null && holder != null) {
            holder.countText.setText(info.getDisplayNumber());
        }
    }

    /**
     * 添加点击选择Item
     *
     * @param index 图片列表的对应Item所在List中的index
     * @param item  本地图片文件列表中选择的对应Item
     * @return 添加选择返回选择信息，已选择过返回null
     */
    private SelectionInfo addSelection(int index, MediaItem item) {
        // An already-picked path returns null, so setSelectionText then shows nothing; checked and
        // original follow whether a sizeLimit was set at this moment.
        if (item != null && !selected.containsKey(item.path)) {
            if (sizeLimit >= 0) {
                applySelection(item, true, sizeLimit);
            } else {
                applySelection(item, false, sizeLimit);
            }
            selected.put(item.path, item);
            System.out.println("addSelected size:" + selections.size());
            // The order number is the list size before adding, so the first pick gets 0.
            SelectionInfo info = SelectionInfo.create(index, selections.size(), item);
            selections.add(info);
            return info;
        }
        return null;
    }

    /**
     * 移除选择Item
     *
     * @param holder ViewHolder
     * @param item   本地图片文件列表中选择的对应Item
     */
    private void removeSelection(MediaItemHolder holder, MediaItem item) {
        // An unpicked item leaves both structures alone.
        if (item != null && selected.containsKey(item.path)) {
            selected.remove(item.path);
            if (holder != null) {
                holder.countText.setText(null);
            }
            removeFromSelections(item);
        }
    }

    /**
     * 根据Url地址找到对应的选择
     *
     * @param url
     * @return 对应选择的索引，没有时返回-1
     */
    private int findSelectionIndex(String url) {
        SelectionInfo info = findSelection(url);
        // -1 when no pick has this path.
        return info != null ? info.getIndex() : -1;
    }

    /**
     * 根据Url地址找到对应的选择信息
     *
     * @param url
     * @return 对应的选择信息
     */
    private SelectionInfo findSelection(String url) {
        // A null or empty path never matches.
        if (!TextUtils.isEmpty(url)) {
            for (SelectionInfo info : selections) {
                if (url.equals(info.getItemPath())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 从选择列表中根据Url地址移除对应的选择信息
     *
     * @param item 本地图片文件列表中选择的对应Item
     */
    private void removeFromSelections(MediaItem item) {
        // Example: picks A, B, C with numbers 0, 1, 2; removing A finds 0, sets B to 0 and C to 1,
        // refreshes their rows, and then removes entry 0.
        int index = findSelectionIndex(item.path);
        for (int i = index + 1; i < selections.size(); i++) {
            SelectionInfo info = selections.get(i);
            if (info.getIndex() >= 0) {
                info.setIndex(i - 1);
            }
            System.out.println("removeSelected position:" + info.getPosition());
            // Uses the row stored at the last bind.
            notifyItemChanged(info.getPosition());
        }
        if (index >= 0 && index < selections.size()) {
            selections.remove(index);
            System.out.println("removeSelected ----------");
        }
    }

    /**
     * 该项是否已在已选择列表中
     *
     * @param item 本地图片文件列表中选择的对应Item
     * @return 是否已选择
     */
    private boolean isSelected(MediaItem item) {
        return item != null && selected.containsKey(item.path);
    }
}
