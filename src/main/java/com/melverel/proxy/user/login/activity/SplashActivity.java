/*
 * Startup screen that tries an automatic login from saved credentials and then opens the main
 * screen or the login screen. It finishes at once if MainActivity is already on the activity
 * stack. Otherwise it asks for storage permission and runs autoLogin whether permission is granted
 * or denied. Login results arrive through onSuccess and onFailure with command 1. Navigation is
 * kept in pendingAction and runs only after a 2000 ms delay has set ready, so the splash stays
 * visible for at least two seconds. A SignalEvent from the event bus closes the screen.
 */
package com.melverel.proxy.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.setting.activity.CheckLockPatternActivity;
import com.melverel.proxy.tedPermission.PermissionRequest;
import com.melverel.proxy.user.login.storage.PrefsLoginInfoStore;
import com.melverel.proxy.user.login.event.AccountResult;
import com.melverel.proxy.user.login.event.SignalEvent;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.model.LoginParams;
import com.melverel.proxy.user.login.mvp.presenter.LoginActions;
import com.melverel.proxy.user.login.mvp.presenter.LoginPresenter;
import com.melverel.proxy.user.login.mvp.contract.LoginViewHost;
import com.melverel.proxy.user.login.util.LoginNavigator;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.PrettyLog;
import com.melverel.proxy.view.CircleImageView;

public class SplashActivity extends BaseActivity implements LoginViewHost {

    private Handler handler;
    private Runnable pendingAction;
    /**
     * Set only by the delayed runnable; until then openMain and openLogin just store their action.
     */
    private boolean ready = false;

    LoginActions presenter;

    @BindView(R.id.iv_logo)
    CircleImageView iv_logo;
    @BindView(R.id.default_logo)
    ImageView default_logo;
    @BindView(R.id.tv_company_name)
    TextView companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断 Main Activity 是否已启动, 如果已启动, 不需要启动 Splash 。
        if (ActivityStack.getInstance().findActivity(MainActivity.class) != null) {
            finish();
            return;
        }
        EventBusUtils2.register(this);

        lockEnabled = false;
        handler = new Handler();
        presenter = new LoginPresenter(this);
        // Registering lets the presenter deliver results to onSuccess and onFailure.
        presenter.register();

        requestStoragePermission();

        // 至少停留 2 秒, 之后再执行挂起的跳转
        handler.postDelayed(() -> {
            ready = true;
            if (pendingAction != null) {
                // Runs an action stored before the delay ended; if login has not answered yet,
                // openMain or openLogin will see ready as true and run their action at once.
                pendingAction.run();
            }
        }, 2000);
    }

    private void requestStoragePermission() {
        this.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", getString(R.string.permission_sdcard_message),
                new PermissionRequest.RequestListener() {
                    @Override
                    public boolean onPermissionResult(PermissionRequest request, String permission, int group, int total, boolean remember) {
                        // Both callbacks start the same login, so a denied permission does not
                        // block startup.
                        autoLogin();
                        return false;
                    }

                    @Override
                    public boolean onPermissionDenied(PermissionRequest request, String permission, int group, int total) {
                        autoLogin();
                        return false;
                    }
                });
    }

    private void autoLogin() {
        // 自动登录
        LoginParams params = PrefsLoginInfoStore.from(this).load();
        // Missing or invalid saved parameters skip the network call and go straight to the login
        // screen.
        if (params != null && params.isValid()) {
            // Marks these parameters to be kept, since they came from the saved store.
            params.remember = true;
            presenter.login(params);
            PrettyLog.debug("<><><>", "start try login2");
        } else {
            openLogin();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_of_splash;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.unregister();
        // Removes the pending 2000 ms runnable so it cannot run after the screen is destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        EventBusUtils2.unregister(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onSuccess(int comman, Object data) {
        // Only command 1 is handled, and its data is cast to AccountResult; other commands are
        // ignored.
        switch (comman) {
            case 1:
                AccountResult result = (AccountResult) data;
                openMain(result.account);
                break;
        }
    }

    @Override
    public void onFailure(int event, Object data) {
        switch (event) {
            // A failed command 1 sends the user to the login screen; other events are ignored.
            case 1:
                openLogin();
                break;
        }
    }

    @Override
    public void showProgress(int comman, String message) {

    }

    @Override
    public void updateStatus(int comman) {

    }

    private void openMain(Account data) {
        pendingAction = () -> {
            // The main screen opens only when CheckLockPatternActivity.startIfAllowed returns
            // false.
            if (!CheckLockPatternActivity.startIfAllowed(this, true)) {
                LoginNavigator.navigateToMain(this, data);
            }
        };

        // Before the delay has passed, the action is only stored; a later call replaces any
        // earlier stored action.
        if (ready) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    private void openLogin() {
        pendingAction = () -> {
            this.startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            // Finishing removes the splash from the back stack, so Back from the login screen does
            // not return here.
            this.finish();
        };

        if (ready) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public void onEventMainThread(SignalEvent event) {
        // Any non-null SignalEvent closes the splash.
        if (event != null) finish();
    }
}
