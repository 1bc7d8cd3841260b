/*
 * Connects TicketRecordActivity's view fields to an inflated layout and wires its filter buttons
 * to the activity's click handlers. The constructor finds each id in the source view, checks its
 * type and assigns it directly to the target's package-visible field. It keeps the seven clickable
 * views so their listeners can be detached later. unbind clears every field it set, then the
 * listeners and the target, and it may run only once.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.ListViewExtensionFooter;
import com.melverel.view.ptr.SwipeRefreshLayout;

/**
 * Typed on the activity or a subclass, so one binding serves both.
 */
public class TicketRecordActivity_ViewBinding<T extends TicketRecordActivity> implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held here because unbind nulls the target's fields before it removes the
   * listeners.
   */
  private View viewCategoryChoose;

  private View viewCategoryType;

  private View viewCategoryState;

  private View viewCategoryTime;

  private View viewAccountAll;

  private View viewAccountOnlineSalesList;

  private View viewAccountOfflineSalesList;

  public TicketRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here with the given description, instead of
    // surfacing later as a null field.
    target.mHeaderInfo = Utils.findRequiredViewAsType(source, R.id.tv_account_info, "field 'mHeaderInfo'", TextView.class);
    target.record_search_result = Utils.findRequiredViewAsType(source, R.id.record_search_result, "field 'record_search_result'", ListViewExtensionFooter.class);
    target.fragment_null = Utils.findRequiredViewAsType(source, R.id.fragment_null, "field 'fragment_null'", FrameLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh_view, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // Click targets are first found as plain views, so one reference can be cast into the field
    // and also kept for unbinding.
    view = Utils.findRequiredView(source, R.id.category_choose, "field 'category_choose' and method 'onCategoryClick'");
    target.category_choose = Utils.castView(view, R.id.category_choose, "field 'category_choose'", TextView.class);
    viewCategoryChoose = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a
    // double tap does not toggle a panel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryClick(v);
      }
    });
    // The other three filter buttons follow the same pattern. All four forward to onCategoryClick,
    // which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.category_type, "field 'category_type' and method 'onCategoryClick'");
    target.category_type = Utils.castView(view, R.id.category_type, "field 'category_type'", TextView.class);
    viewCategoryType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_state, "field 'category_state' and method 'onCategoryClick'");
    target.category_state = Utils.castView(view, R.id.category_state, "field 'category_state'", TextView.class);
    viewCategoryState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_time, "field 'category_time' and method 'onCategoryClick'");
    target.category_time = Utils.castView(view, R.id.category_time, "field 'category_time'", TextView.class);
    viewCategoryTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCategoryClick(v);
      }
    });
    target.category_delimiter = Utils.findRequiredViewAsType(source, R.id.category_delimiter, "field 'category_delimiter'", TextView.class);
    target.mItemCategory = Utils.findRequiredViewAsType(source, R.id.ll_item_category, "field 'mItemCategory'", LinearLayout.class);
    target.mItemfilter = Utils.findRequiredViewAsType(source, R.id.ll_filter_header, "field 'mItemfilter'", RelativeLayout.class);
    // The all, online and offline labels share onLineClick in the same way.
    view = Utils.findRequiredView(source, R.id.account_all, "field 'mAccountAll' and method 'onLineClick'");
    target.mAccountAll = Utils.castView(view, R.id.account_all, "field 'mAccountAll'", TextView.class);
    viewAccountAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_online_sales_list, "field 'mAccountOnlineSalesList' and method 'onLineClick'");
    target.mAccountOnlineSalesList = Utils.castView(view, R.id.account_online_sales_list, "field 'mAccountOnlineSalesList'", TextView.class);
    viewAccountOnlineSalesList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLineClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_offline_sales_list, "field 'mAccountOfflineSalesList' and method 'onLineClick'");
    target.mAccountOfflineSalesList = Utils.castView(view, R.id.account_offline_sales_list, "field 'mAccountOfflineSalesList'", TextView.class);
    viewAccountOfflineSalesList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLineClick(v);
      }
    });
    target.mAccountTime = Utils.findRequiredViewAsType(source, R.id.account_time, "field 'mAccountTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears the activity's view fields so they stop pointing into the old layout, then removes
    // the click listeners.
    T target = this.target;
    // A second call throws IllegalStateException, because the first call ends by setting target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderInfo = null;
    target.record_search_result = null;
    target.fragment_null = null;
    target.mRefreshLayout = null;
    target.category_choose = null;
    target.category_type = null;
    target.category_state = null;
    target.category_time = null;
    target.category_delimiter = null;
    target.mItemCategory = null;
    target.mItemfilter = null;
    target.mAccountAll = null;
    target.mAccountOnlineSalesList = null;
    target.mAccountOfflineSalesList = null;
    target.mAccountTime = null;

    // The anonymous listeners capture target, so removing them releases that reference along with
    // the views.
    viewCategoryChoose.setOnClickListener(null);
    viewCategoryChoose = null;
    viewCategoryType.setOnClickListener(null);
    viewCategoryType = null;
    viewCategoryState.setOnClickListener(null);
    viewCategoryState = null;
    viewCategoryTime.setOnClickListener(null);
    viewCategoryTime = null;
    viewAccountAll.setOnClickListener(null);
    viewAccountAll = null;
    viewAccountOnlineSalesList.setOnClickListener(null);
    viewAccountOnlineSalesList = null;
    viewAccountOfflineSalesList.setOnClickListener(null);
    viewAccountOfflineSalesList = null;

    // Clearing target last is what makes any later unbind fail the check above.
    this.target = null;
  }
}
