/*
 * Debug settings screen whose switches and fields write straight to AppPreferences: the rc and
 * huidu flags, an optional proxy flag, and the proxy host and port. Each control is first loaded
 * from its stored value and then given a listener, so changes are saved as they happen, with no
 * separate save step. HttpHelper refreshes its cookies when the screen is shown and again when it
 * is left.
 */
package com.melverel.proxy.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.HttpHelper;
import com.melverel.proxy.view.SwitchButton.SwitchButton;

public class DebugSettingActivity extends BaseActivity {
    @BindView(R.id.app_rc_switch)
    SwitchButton mRcSwitch;
    @BindView(R.id.app_hui_switch)
    SwitchButton mHuiduSwitch;
    @BindView(R.id.proxy_setting_new)
    SwitchButton mProxySetting;
    @BindView(R.id.proxy_input_layout)
    View proxyInputLayout;
    @BindView(R.id.proxy_input_host)
    EditText proxyInputHost;
    @BindView(R.id.proxy_input_port)
    EditText proxyInputPort;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_debug_setting_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored value is set before the listener is attached, so loading it does not write it
        // back.
        mRcSwitch.setChecked(AppPreferences.getInstance().isDebugRc());
        mRcSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mRcSwitch.setChecked(isChecked);
            AppPreferences.getInstance().setDebugRc(isChecked);
        });
        mHuiduSwitch.setChecked(AppPreferences.getInstance().isDebugHuidu());
        mHuiduSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mHuiduSwitch.setChecked(isChecked);
            AppPreferences.getInstance().setDebugHuidu(isChecked);
        });
        // Here the listener is attached before the stored value is applied. The visibility is then
        // set directly below, so the host and port rows match the stored flag whether or not
        // setChecked calls the listener.
        mProxySetting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mProxySetting.setChecked(isChecked);
            AppPreferences.getInstance().setDebugProxy(isChecked);
            if (isChecked) {
                proxyInputLayout.setVisibility(View.VISIBLE);
            } else {
                proxyInputLayout.setVisibility(View.GONE);
            }
        });
        boolean isProxy = AppPreferences.getInstance().isDebugProxy();
        mProxySetting.setChecked(isProxy);
        if (isProxy) {
            proxyInputLayout.setVisibility(View.VISIBLE);
        } else {
            proxyInputLayout.setVisibility(View.GONE);
        }
        proxyInputHost.setText(AppPreferences.getInstance().getDebugProxyHost());
        int port = AppPreferences.getInstance().getDebugProxyPort();
        // A stored port of zero or less, including the -1 default used below, leaves the field
        // blank.
        if (port > 0) {
            proxyInputPort.setText(String.valueOf(port));
        }
        // The watchers are added after the fields are filled, so the initial setText calls save
        // nothing. From then on, each keystroke writes the whole current text.
        proxyInputHost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppPreferences.getInstance().setDebugProxyHost(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        proxyInputPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // -1 is the default given to parseIntOrDefault. It falls outside the range shown
                // above, so a port saved that way reloads as an empty field.
                AppPreferences.getInstance().setDebugProxyPort(AppUtils.parseIntOrDefault(s.toString(), -1));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cookies are refreshed on entering and again on leaving, after any switch or proxy
        // changes made here have been saved.
        HttpHelper.getInstance().refreshCookies();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HttpHelper.getInstance().refreshCookies();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DebugSettingActivity.class);
        // A non-Activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}
