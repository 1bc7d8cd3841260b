/*
 * Connects SettingActivity's annotated fields to views in its layout and sends taps on five rows
 * to its single onClick method. The constructor first looks up the version text, lock-switch text
 * and loading view, failing at once if one is missing or has the wrong type. Then it finds each
 * clickable row, keeps it in its own field and attaches a debouncing listener that passes the
 * tapped view to onClick, which switches on the id. unbind sets the three view fields to null and
 * removes every row listener, and may run only once.
 */
package com.melverel.proxy.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;
  /**
   * One field per clickable row, so unbind can still reach each row after the target's references
   * are cleared.
   */
  private View lockView;
  private View exitView;
  private View aboutView;
  private View loginLogView;
  private View changePasswordView;
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
        target.lockSwitch = Utils.findRequiredViewAsType(source, R.id.tv_lock_switch, "field 'lockSwitch'", TextView.class);
        target.mLoading = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoading'");

        View view;
        // The rows are not fields of the activity, so each is found only to attach its listener.
        view = Utils.findRequiredView(source, R.id.rl_lock, "method 'onClick'");
        lockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 lets the shared onClick tell the rows apart by id; this works only if
                // its switch has a case for every id bound here.
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mrl_exit, "method 'onClick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mrl_about, "method 'onClick'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mrl_login_log, "method 'onClick'");
        loginLogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.mrl_change_password, "method 'onClick'");
        changePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvAppVersion = null;
        target.lockSwitch = null;
        target.mLoading = null;
        // Each listener is removed before its field is cleared, since the field is the only
        // remaining reference to the row.
        lockView.setOnClickListener(null);
        lockView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        loginLogView.setOnClickListener(null);
        loginLogView = null;
        changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    this.target = null;
  }
}
