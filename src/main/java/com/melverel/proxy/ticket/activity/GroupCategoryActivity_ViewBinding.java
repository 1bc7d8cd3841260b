/*
 * Binds and clears the single view field of GroupCategoryActivity in ButterKnife's binding
 * pattern. The constructor finds position_list in the source view; unbind nulls the field and the
 * stored target, so a second unbind throws.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class GroupCategoryActivity_ViewBinding<T extends GroupCategoryActivity> implements Unbinder {

  protected T target;

  public GroupCategoryActivity_ViewBinding(T target, View source) {
    this.target = target;
    // Throws if the id is absent or the view is not an ExpandableStickyListHeadersListView; the
    // quoted text names the field.
    target.position_list = Utils.findRequiredViewAsType(source, R.id.position_list, "field 'position_list'", ExpandableStickyListHeadersListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.position_list = null;

    this.target = null;
  }
}
