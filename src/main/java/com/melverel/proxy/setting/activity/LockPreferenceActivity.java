/*
 * Declares the screen for the lock-password settings by naming its layout; all other behavior
 * comes from BaseActivity.
 */
package com.melverel.proxy.setting.activity;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;

/**
 * @desc: 密码锁的设置功能
 */
public final class LockPreferenceActivity extends BaseActivity {
  @Override
  protected int getLayoutId() {
    return R.layout.activity_lock_preference;
  }

}
