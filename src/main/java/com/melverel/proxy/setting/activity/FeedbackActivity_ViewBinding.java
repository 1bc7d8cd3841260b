/*
 * Binds FeedbackActivity's three view fields from a root view and forwards text changes in the
 * content box to the activity's onTextChanged(CharSequence). unbind clears the fields and removes
 * that watcher.
 */
package com.melverel.proxy.setting.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.RedCircleView;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View contentEditView;
  private TextWatcher contentWatcher;

  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", LinearLayout.class);
    target.iv_pick_pic = Utils.findRequiredViewAsType(source, R.id.iv_pick_pic, "field 'iv_pick_pic'", TextView.class);
    target.tv_pick_pic_count = Utils.findRequiredViewAsType(source, R.id.tv_pick_pic_count, "field 'tv_pick_pic_count'", RedCircleView.class);
    // The content box is found as a plain View and cast to TextView to attach the watcher. Both
    // the box and the watcher are stored so unbind can remove the same instance.
    view = Utils.findRequiredView(source, R.id.content_edit, "method 'onTextChanged'");
    contentEditView = view;
    contentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only the new text reaches the activity. The start, before and count values are dropped,
        // and the before and after callbacks do nothing.
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentWatcher);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root_layout = null;
    target.iv_pick_pic = null;
    target.tv_pick_pic_count = null;

    ((TextView) contentEditView).removeTextChangedListener(contentWatcher);
    contentWatcher = null;
    contentEditView = null;

    this.target = null;
  }
}
