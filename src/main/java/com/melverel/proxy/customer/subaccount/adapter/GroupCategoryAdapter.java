/*
 * Shows a single-choice list of categories in a RecyclerView and tracks the chosen id.
 * setCategories replaces the list and sets the current selection. A click moves the selection to
 * that row, redraws every row and then notifies the listener. A row is highlighted when its id
 * equals selectedId, so several rows sharing an id would be highlighted together.
 */
package com.melverel.proxy.customer.subaccount.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.subaccount.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CategoryItem> items;
    /**
     * Selection is stored as an id, not a position, so it stays correct after the list is
     * replaced. A null id matches no row.
     */
    private String selectedId;
    private OnCategoryClickListener listener;
    
    public GroupCategoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }
    
    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * The categories are copied into the adapter's own list, so later changes to the caller's list
     * are not shown.
     */
    public void setCategories(List<CategoryItem> categories, String currentId) {
        items.clear();
        selectedId = currentId;
        items.addAll(categories);
        notifyDataSetChanged();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_of_group_category_item, parent, false);
        return new CategoryViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        CategoryItem item = items.get(position);
        categoryHolder.titleView.setText(item.getName());
        // Calls equals on the item's id, so each CategoryItem must have a non-null id.
        categoryHolder.titleView.setTextColor(item.getId().equals(selectedId) ?
                ContextCompat.getColor(context, R.color.orangeColor) :
                ContextCompat.getColor(context, R.color.item_title_color));
        categoryHolder.checkView.setVisibility(item.getId().equals(selectedId) ? View.VISIBLE : View.INVISIBLE);
        // The click handler captures this row's item, so a recycled holder gets a new handler on
        // every bind.
        categoryHolder.itemView.setOnClickListener(v -> {
            selectedId = item.getId();
            // The whole list is redrawn because both the old and new rows change color and
            // checkmark.
            notifyDataSetChanged();
            if (listener != null) {
                // The listener runs after the selection has already moved, so it sees the new
                // state.
                listener.onCategoryClick(categoryHolder, item);
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView checkView;
        
        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.text);
            checkView = (ImageView) itemView.findViewById(R.id.checkbox1);
        }
    }
    
    public interface OnCategoryClickListener {
        void onCategoryClick(CategoryViewHolder holder, CategoryItem item);
    }
}
