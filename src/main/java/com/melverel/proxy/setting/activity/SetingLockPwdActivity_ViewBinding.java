/*
 * Connects SetingLockPwdActivity's annotated fields to views in its layout and routes taps on the
 * forget button to onFotgetClick. The constructor looks up every bound view and fails at once if
 * one is missing or has the wrong type. The forget button is also kept in forgetView so that
 * unbind, which may run only once, can remove its click listener after setting the fields to null.
 */
package com.melverel.proxy.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.LockPassWordHintView;
import com.melverel.proxy.view.LocusPassWordView;

public class SetingLockPwdActivity_ViewBinding<T extends SetingLockPwdActivity>
    implements Unbinder {
  protected T target;
  /**
   * Held apart from the target's field because unbind sets that field to null but still needs the
   * view to detach the listener.
   */
  private View forgetView;
  public SetingLockPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lpwv = Utils.findRequiredViewAsType(source, R.id.mLocusPassWordView, "field 'lpwv'",
        LocusPassWordView.class);
    target.lphv = Utils.findRequiredViewAsType(source, R.id.lock_hint_view, "field 'lphv'",
        LockPassWordHintView.class);
    target.title_text =
        Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.tvStep1 =
        Utils.findRequiredViewAsType(source, R.id.tv_lock_step1, "field 'tvStep1'", TextView.class);
    target.tvStep2 =
        Utils.findRequiredViewAsType(source, R.id.tv_lock_step2, "field 'tvStep2'", TextView.class);
    View view;
    // The same view becomes both the field and the click source, so a single lookup serves both
    // roles.
    target.buttonForget = view = Utils.findRequiredView(source, R.id.button_forget_password,
            "field 'buttonForget' and method 'onFotgetClick'");
    forgetView = view;
    // ButterKnife's debouncing listener drops repeated taps that come in quick succession, so one
    // quick double tap calls onFotgetClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFotgetClick();
      }
    });
        target.layout_lock_step1 = Utils.findRequiredView(source, R.id.layout_lock_step1, "field 'layout_lock_step1'");
        target.layout_lock_step2 = Utils.findRequiredView(source, R.id.layout_lock_step2, "field 'layout_lock_step2'");
        target.top_step_layout = Utils.findRequiredView(source, R.id.top_step_layout, "field 'top_step_layout'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lpwv = null;
        target.lphv = null;
        target.title_text = null;
        target.tvStep1 = null;
        target.tvStep2 = null;
        target.buttonForget = null;
        target.layout_lock_step1 = null;
        target.layout_lock_step2 = null;
        target.top_step_layout = null;

        // Removing the listener ends the listener's hold on the activity once the bindings are
        // cleared.
        forgetView.setOnClickListener(null);
    forgetView = null;
    this.target = null;
  }
}
