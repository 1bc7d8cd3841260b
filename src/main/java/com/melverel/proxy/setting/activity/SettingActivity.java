/*
 * Serves as the main settings screen, routing each row tap to its own screen or action and
 * handling logout. One click handler switches on the tapped view's id, and the about and exit rows
 * run only when NetworkUtil reports a network. Confirming exit asks the SwitchPresenter to disable
 * the lock; it shows loading through close and reports the result through setPermissionHandler,
 * which always logs out. onResume rereads whether a pattern is stored, so the lock row is current
 * after returning from the lock screens.
 */
package com.melverel.proxy.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.setting.lock.presenter.SwitchPresenter;
import com.melverel.proxy.setting.lock.view.ActivityView;
import com.melverel.proxy.setting.model.ApiResult;
import com.melverel.proxy.setting.presenter.impl.SwitchPresenterImpl;
import com.melverel.proxy.user.login.activity.PwdModifyActivity;
import com.melverel.proxy.util.IntentHelper;
import com.melverel.proxy.util.LockPatternPrefs;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;

/**
 * @desc: 设置主界面
 */
public class SettingActivity extends BaseActivity implements ActivityView {
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    @BindView(R.id.tv_lock_switch)
    TextView lockSwitch;
    @BindView(R.id.loading_view)
    View mLoading;
    private SwitchPresenter presenter;

    @OnClick({R.id.rl_lock, R.id.mrl_exit, R.id.mrl_about, R.id.mrl_login_log, R.id.mrl_change_password})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_lock:
                // With a pattern stored, the lock settings screen opens; without one, the pattern
                // setup opens, and start then adds no edit extras.
                if (LockPatternPrefs.hasPattern(this))
                    IntentHelper.startActivity(this, LockPreferenceActivity.class);
                else
                    SetingLockPwdActivity.start(this);
                break;
            case R.id.mrl_change_password://修改密码
                PwdModifyActivity.start(this);
                break;
            case R.id.mrl_login_log://登录日志
                LoginLogActivity.start(this);
                break;
            case R.id.mrl_about://版本更新
                // When checkNetwork reports no network, nothing opens; the update address comes
                // from the updateUrl string resource.
                if (NetworkUtil.checkNetwork(this)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.updateUrl)));
                    startActivity(intent);
                }
                break;
            case R.id.mrl_exit: //退出登录
                if (NetworkUtil.checkNetwork(this)) {
                    showExitDialog();
                }
                break;
        }
    }

  @Override public int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    showVersion();
    // The loading view starts hidden and appears only when the presenter calls close during
    // logout.
    presenter = new SwitchPresenterImpl(this);
    mLoading.setVisibility(View.GONE);
  }

  private void showVersion() {
    // Shows a fixed version string, not one read from the package.
    tvAppVersion.setText("3.0.2");
  }

  protected void hideLoading() {
    mLoading.setVisibility(View.GONE);
  }

  private void showExitDialog() {
    // Only the positive button starts the presenter call; cancel only closes the dialog.
    new AlertDialog.Builder(this).setMessage(
        getResources().getString(R.string.exit_tip)).setPositiveButton(R.string.exit_btn, (dialog, which) ->
        presenter.setLockEnabled(false)).setNegativeButton(R.string.cancel, null).create().show();
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public void close() {
    mLoading.setVisibility(View.VISIBLE);
  }

  /**
   * Updating here instead of in onCreate catches changes made on the lock screens that this one
   * opened.
   */
  @Override protected void onResume() {
    super.onResume();
    lockSwitch.setText(
        LockPatternPrefs.hasPattern(this) ? getString(R.string.paw_setting_yes) : getString(R.string.paw_setting_no));
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, SettingActivity.class);
    context.startActivity(intent);
  }

    /**
     * Logs out whether or not the request succeeded; on failure the server's message is shown
     * first.
     */
    @Override
    public void setPermissionHandler(ApiResult apiResult) {
        hideLoading();
        if (!apiResult.isSuccess()) {
            ToastUtils.showText(this, apiResult.getMessage());
        }
        LoginHelper.logout(this);
    }
}
