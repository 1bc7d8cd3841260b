/*
 * Butter Knife binding that looks up the history fragment's tag group, clear button and content
 * container, all of them required, so a missing view fails at bind time. Unbind sets all three to
 * null and throws IllegalStateException if called twice.
 */
package com.melverel.proxy.main.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.TopicTagGroup;

public class HistoryFragment_ViewBinding<T extends HistoryFragment> implements Unbinder {
  protected T target;

  public HistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.history_listview, "field 'mListView'", TopicTagGroup.class);
    target.mClearBtn = Utils.findRequiredViewAsType(source, R.id.tv_clear_history, "field 'mClearBtn'", ImageView.class);
    target.mSearchContent = Utils.findRequiredView(source, R.id.search_content, "field 'mSearchContent'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mClearBtn = null;
    target.mSearchContent = null;

    this.target = null;
  }
}
