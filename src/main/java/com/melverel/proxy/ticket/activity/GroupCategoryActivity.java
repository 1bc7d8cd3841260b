/*
 * Lets the user pick one category from a two-level list grouped under collapsible sticky headers.
 * The pick goes back as a ModelEvent on the default EventBus, and the screen then closes.
 * startWithCategory passes a category id to preselect, and startWithCategoryName passes a name
 * instead; both pass a caller tag. onCreate wires the adapter and listeners, then calls
 * loadCategories. CategoryLoadCallback then fills the adapter, marks the matching item checked,
 * collapses every group and expands only the group that holds the match.
 */
package com.melverel.proxy.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.melverel.proxy.util.EventBusUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.ticket.adapter.ResumePositionAdapter;
import com.melverel.proxy.ticket.model.Category;
import com.melverel.proxy.ticket.model.LevelListResponse;
import com.melverel.proxy.ticket.event.ModelEvent;
import com.melverel.proxy.ticket.net.TicketUpdateRequest;
import com.melverel.proxy.ticket.net.request.IndustryCallback;
import com.melverel.proxy.util.helper.ToastUtils;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class GroupCategoryActivity extends BaseActivity {

    @BindView(R.id.position_list)
    ExpandableStickyListHeadersListView position_list;

    /**
     * Holds the group names and the child categories; the click handler indexes getAllItems with
     * the list position.
     */
    ResumePositionAdapter categoryAdapter;

    /**
     * Sends the category load; its results arrive in a CategoryLoadCallback that holds this
     * activity.
     */
    TicketUpdateRequest categoryPresenter;

    /**
     * From startWithCategory; the value is an empty string when that method got a null category,
     * and null when the screen was opened by name.
     */
    String categoryId;
    /**
     * Set only by startWithCategoryName, so it is null when the screen was opened with a category.
     */
    String categoryStr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        categoryId = getIntent().getStringExtra("category_id");
        categoryStr = getIntent().getStringExtra("category_str");

        categoryPresenter = new TicketUpdateRequest(this, new CategoryLoadCallback(GroupCategoryActivity.this));
        categoryAdapter = new ResumePositionAdapter(GroupCategoryActivity.this);
        position_list.setAdapter(categoryAdapter);

        // The event is posted before finish, so subscribers receive it while this screen closes.
        position_list.setOnItemClickListener((parent, view, position, id) -> {
            EventBus.getDefault().post(new ModelEvent((Category) categoryAdapter.getAllItems().get(position), getIntent().getStringExtra("from")));

            finish();
        });

        // The list view and the adapter each track collapse state, by header id and by position,
        // so both are told; expanding also scrolls to that header.
        position_list.setOnHeaderClickListener((parent, view, headerPosition, headerId, currentlySticky) -> {
            if (position_list.isHeaderCollapsed(headerId)) {
                position_list.expand(headerId);

                categoryAdapter.expandGroup(headerPosition, headerId);
                position_list.setSelection(headerPosition);
            } else {
                position_list.collapse(headerId);
                categoryAdapter.collapseGroup(headerPosition, headerId);
            }
        });
        loadCategories();
    }

    /**
     * showLoading starts right after the load is requested, not when it returns; the callback ends
     * it with hideLoading.
     */
    void loadCategories() {
        categoryPresenter.loadIndustry();

        showLoading();
    }

    public static void startWithCategory(Context context, Category category, Object from) {
        Intent i = new Intent(context, GroupCategoryActivity.class);
        // The flag is set on every call, so any Context, including a non-Activity one, can open
        // this screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null category becomes "", so categoryId is never null on this path and the id
        // comparison in the callback still runs.
        i.putExtra("category_id", category != null ? category.getId() : "");
        // The pick goes back tagged for the asker only.
        i.putExtra("from", EventBusUtils.getTag(from));
        context.startActivity(i);
    }

    /**
     * Leaves category_id unset, so categoryId is null and only name matching can preselect an
     * item.
     */
    public static void startWithCategoryName(Context context, String categoryName, Object from) {
        Intent i = new Intent(context, GroupCategoryActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("category_str", categoryName);
        i.putExtra("from", EventBusUtils.getTag(from));
        context.startActivity(i);
    }

    /**
     * Static class that holds the activity explicitly; isCancelled stops each callback from
     * touching it once it is finishing.
     */
    public static class CategoryLoadCallback extends IndustryCallback {
        GroupCategoryActivity activity;
        /**
         * Caps the checkVersion retries at two for this callback instance.
         */
        private int retryCount = 0;
        /**
         * Index of the last group that contains a match; it stays 0 when nothing matches, so the
         * first group is expanded.
         */
        private int selectedGroup;

        public CategoryLoadCallback(GroupCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean isCancelled() {
            return activity == null || activity.isFinishing();
        }

        @Override
        public void onError(Exception e) {
            if (!isCancelled()) {
                activity.hideLoading();

                ToastUtils.showExceptionError(activity.getApplicationContext(), e);
            }
        }

        @Override
        public void onResult(LevelListResponse response) {
            if (!isCancelled()) {
                activity.hideLoading();

                // A null response or a false state goes to the retry branch; the loading view is
                // already hidden either way.
                if (response != null && response.getState()) {
                    ArrayList<String> groupNames = response.getLevelOneNames();
                    ArrayList<ArrayList<Category>> children = response.getDetail();

                    // If either list is empty, the adapter is left unchanged.
                    if (groupNames.size() > 0 && children.size() > 0) {
                        // 设置内部的分组（父节点）
                        activity.categoryAdapter.setGroupNames(groupNames);

                        // 设置内部的子节点
                        activity.categoryAdapter.setChildren(children);

                        Category item;
                        // Every item's checked flag is rewritten, so stale checks are cleared. If
                        // groups 1 and 3 both match, selectedGroup ends at 3.
                        for (int j = 0; j < children.size(); j++) {

                            int volume = children.get(j).size();
                            for (int id = 0; id < volume; id++) {
                                item = children.get(j).get(id);
                                // The id match is tried first; the name match applies only when
                                // categoryStr is not empty.
                                if (activity.categoryId != null && activity.categoryId.equals(item.getId())) {
                                    item.setChecked(true);
                                    selectedGroup = j;
                                } else if (!TextUtils.isEmpty(activity.categoryStr) && activity.categoryStr.equals(item.getName())) {
                                    item.setChecked(true);
                                    selectedGroup = j;
                                } else {
                                    item.setChecked(false);
                                }
                            }
                            // 折叠分组（父节点）
                            activity.position_list.collapse((long) j);
                        }

                        // The adapter takes the flat row index of the group's first row plus the
                        // group index. For example, with groups of 4 and 3 rows and selectedGroup
                        // 1, it would use the start index returned for group 1.
                        activity.position_list.expand((long) selectedGroup);
                        activity.categoryAdapter.expandGroup(activity.categoryAdapter.getGroupStartIndex(selectedGroup), selectedGroup);
                        activity.position_list.setSelection(activity.categoryAdapter.getGroupStartIndex(selectedGroup));
                    }
                } else {
                    // After two calls to checkVersion with an empty string, later failures change
                    // nothing.
                    if (retryCount < 2) {
                        retryCount++;
                        activity.categoryPresenter.checkVersion("");
                    }
                }
            }
        }
    }

}
