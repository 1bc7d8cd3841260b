/*
 * RecyclerView adapter that lists album directories, showing each one's name, item count, a
 * Glide-loaded cover and a check mark when it is selected. The adapter keeps its own list,
 * replaced as a whole by setItems. A row click is passed to an optional ItemClickListener with the
 * holder, the directory and its bound position.
 */
package com.melverel.proxy.gallery.album.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.gallery.album.model.AlbumDir;

import java.util.ArrayList;
import java.util.List;

public class AlbumDirAdapter extends RecyclerView.Adapter<AlbumDirAdapter.DirViewHolder> {

    private Context context;
    private List<AlbumDir> items;
    private ItemClickListener itemClickListener;
    private LayoutInflater inflater;

    public AlbumDirAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        items = new ArrayList<>();
    }
    /**
     * Null leaves the current list as it is; otherwise the list is copied into the adapter's own
     * list and every row is refreshed.
     */
    public void setItems(List<AlbumDir> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The layout argument is ignored and the fixed item layout is always inflated; attachToRoot is
     * false because RecyclerView attaches the view itself.
     */
    public AlbumDirAdapter.DirViewHolder inflateViewHolder(ViewGroup parent, int layout) {
        return new AlbumDirAdapter.DirViewHolder(inflater.inflate(R.layout.layout_of_media_album_dir_item,parent,false));
    }

    public void bindDirHolder(final DirViewHolder holder, int position) {
        final AlbumDir dir = items.get(position);
        holder.titleText.setText(dir.name);
        holder.countText.setText(String.valueOf(dir.count));
        // The cover loads as a bitmap, with the default image shown until it arrives.
        com.bumptech.glide.Glide.with(context).load(dir.coverPath).asBitmap().placeholder(R.drawable.ic_dynamic_default_image).into(holder.thumbnail);

        // Both branches are needed because holders are recycled and may still carry the last row's
        // visibility.
        if (dir.selected)
            holder.checkIcon.setVisibility(View.VISIBLE);
        else
            holder.checkIcon.setVisibility(View.GONE);

        // The position as of this bind, reported to the listener on click.
        final int pos = position;

        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so it can be set after rows are bound, and
            // clicks are ignored while it is null.
            if (itemClickListener != null)
                itemClickListener.onItemClick(holder, dir, pos);
        });
    }


    @Override
    public void onBindViewHolder(AlbumDirAdapter.DirViewHolder holder, int position) {
        bindDirHolder(holder, position);;
    }

    @Override
    public AlbumDirAdapter.DirViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(DirViewHolder holder, AlbumDir folder, int pos);
    }

    /**
     * Child views are looked up once per holder and reused on every rebind.
     */
    public static class DirViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public View checkIcon;
        public ImageView thumbnail;
        public TextView countText;

        public DirViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.item_image);
            titleText = (TextView) itemView.findViewById(R.id.item_text);
            countText = (TextView) itemView.findViewById(R.id.item_count);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }
    }
}
