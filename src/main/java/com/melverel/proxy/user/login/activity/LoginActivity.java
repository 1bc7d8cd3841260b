/*
 * Runs the account-and-password login screen as the view side of a presenter. submitLogin checks
 * the input and hands LoginParams to LoginActions, which reports back through showProgress,
 * updateStatus, onSuccess and onFailure, each keyed by a state number. Most setup waits for the
 * first layout pass, which sizes the bottom area, installs the keyboard listener and toolbar, and
 * restores the last saved account as a masked user id. mSavedAccount, mPhoneLoginMode and the
 * keyboard state together decide what the toolbar shows. mHandler carries every delayed step so
 * onDestroy can drop them, and a SignalEvent on the event bus closes the screen.
 */
package com.melverel.proxy.user.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.setting.activity.DebugSettingActivity;
import com.melverel.proxy.user.login.storage.LatestAccountStore;
import com.melverel.proxy.user.login.storage.PrefsLatestAccountStore;
import com.melverel.proxy.user.login.storage.PrefsLoginInfoStore;
import com.melverel.proxy.user.login.event.AccountResult;
import com.melverel.proxy.user.login.event.LoginResult;
import com.melverel.proxy.user.login.event.SignalEvent;
import com.melverel.proxy.user.login.event.SmsResult;
import com.melverel.proxy.user.login.mvp.contract.LoginViewHost;
import com.melverel.proxy.user.login.mvp.presenter.LoginActions;
import com.melverel.proxy.user.login.mvp.presenter.LoginPresenter;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.model.AccountSession;
import com.melverel.proxy.user.login.model.LoginParams;
import com.melverel.proxy.user.login.util.LoginNavigator;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.KeyboardVisibilityHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.InputDialogFragment;
import com.melverel.proxy.view.MaterialRippleButton;
import com.melverel.proxy.view.PasswordEditText;
import com.melverel.proxy.view.QuickClearPhoneEditText;
import com.melverel.proxy.view.RelativeLayoutThatDetectsSoftKeyboard;

public class LoginActivity extends BaseActivity implements LoginViewHost {

    @BindView(R.id.login_phone)
    QuickClearPhoneEditText mPhoneEt;
    @BindView(R.id.login_password)
    PasswordEditText mPasswordEt;
    @BindView(R.id.login_submit)
    MaterialRippleButton mLoginBtn;
    @BindView(R.id.root_layout)
    RelativeLayoutThatDetectsSoftKeyboard mKeyboardLayout;
    @BindView(R.id.login_logo_layout)
    View mLogoLayout;
    @BindView(R.id.login_user_name)
    TextView mUserNameTv;
    @BindView(R.id.login_logo)
    ImageView mFaceIv;
    @BindView(R.id.company_name)
    TextView mCompanyNameTv;
    @BindView(R.id.bottom_layout)
    View mBottomLayout;
    @BindView(R.id.loading_view)
    View loading_view;

    /**
     * Face image inside the custom toolbar view; it stays null until setupToolbar runs during the
     * first layout pass, and showFaceToolbar loads into it.
     */
    ImageView mToolbarFaceIv;
    /**
     * Last account read from PrefsLatestAccountStore, set only when it had a userId; its presence
     * enables the masked prefill, the account toggle and hiding the company name while typing.
     */
    private AccountSession mSavedAccount;
    private Handler mHandler;

    /**
     * True while the phone field shows the saved account rather than a blank entry; only
     * setPhoneInputMode changes it, so it stays false when nothing was saved.
     */
    private boolean mPhoneLoginMode = false;
    private LoginActions mPresenter;
    //for debug settings
    private static boolean needDebugSettings = false;
    /**
     * Static, so the scheduled runnable holds no reference to an activity; it opens debug settings
     * through the application context only if the flag is still set when the 3000 ms delay ends,
     * then resets the flag.
     */
    private static Runnable debugSettingsRunnable = new Runnable() {
        @Override
        public void run() {
            if (needDebugSettings) {
                DebugSettingActivity.start(ProxyApplication.getInstance().getApplicationContext());
            }
            needDebugSettings = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; onEventMainThread receives SignalEvent
        // through it.
        de.greenrobot.event.EventBus.getDefault().register(this);
        setSwipeBackEnabled(false);
        ProxyApplication.getInstance().setMode(0);
        mCheckLogin = false;
        mHandler = new Handler();
        // The presenter gets this activity as its LoginViewHost and answers through the callbacks
        // below; it is unregistered in onDestroy.
        mPresenter = new LoginPresenter(this);
        mPresenter.register();
        setToolbarShadow(0);

        // 底部自适应
        adjustLoginLayout();
        setTitle(getString(R.string.app_name));
        toolbar.setVisibility(View.INVISIBLE);
        // A logoutMsg extra, when present, is shown in a dialog that can only be closed with its
        // OK button.
        if (getIntent().hasExtra("logoutMsg")) {
            showMessageDialog(getIntent().getStringExtra("logoutMsg"));
        }
        loading_view.setVisibility(View.GONE);

        // Installs the long-press debug hook on the logo.
        initHook();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_of_login;
    }

    /**
     * Defers sizing to the first global layout pass, when the bottom area and its children have
     * real heights, and runs the rest of the screen setup from that callback.
     */
    private void adjustLoginLayout() {
        ViewTreeObserver observer = mBottomLayout.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes this body run once; later layout passes,
                    // such as those caused by the keyboard hiding views, would otherwise repeat
                    // the setup.
                    AppUtils.removeGlobalLayoutListener(mBottomLayout, this);
                    View thirdLoginLayout = findViewById(R.id.login_third_layout);
                    View anchor = findViewById(R.id.anchor);
                    int thirdLoginHeight = thirdLoginLayout.getHeight();
                    int bottomHeight = mCompanyNameTv.getHeight() + getResources().getDimensionPixelSize(R.dimen.login_company_btn_margin_bottom);
                    int bottomLayoutHeight = anchor.getHeight();
                    // 重新计算三方登录布局的下边距
                    int remain = bottomLayoutHeight - thirdLoginHeight - bottomHeight;
                    // Pins the bottom area to the anchor view's measured height.
                    mBottomLayout.getLayoutParams().height = bottomLayoutHeight;
                    RelativeLayout.LayoutParams thirdLoginLp = (RelativeLayout.LayoutParams) thirdLoginLayout.getLayoutParams();
                    // Spare space is split so the third-party block sits centred: anchor 600 px,
                    // third-party block 200 px and company name 40 px plus a 20 px margin give
                    // remain 340 and a bottom margin of 170. With no room left, the margin drops
                    // to 1 dp and the company name gets the compact padding and margin.
                    if (remain > 0) {
                        thirdLoginLp.bottomMargin = remain / 2;
                    } else {
                        thirdLoginLp.bottomMargin = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                        int padding = getResources().getDimensionPixelSize(R.dimen.login_company_tv_plr);
                        int paddingTb = getResources().getDimensionPixelSize(R.dimen.login_company_tv_ptb);
                        mCompanyNameTv.setPadding(padding, paddingTb, padding, paddingTb);
                        ((RelativeLayout.LayoutParams) mCompanyNameTv.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.login_register_btn_margin_bottom_small);
                    }
                    // Order matters here: setupToolbar must create mToolbarFaceIv before
                    // loadSavedAccount, whose setPhoneInputMode calls refreshToolbar, which may
                    // load the face image into it.
                    setupKeyboardListener();
                    setupToolbar();
                    loadSavedAccount();
                    refreshToolbar();
                }
            });
        }
    }

    private void setupKeyboardListener() {
        // When the keyboard opens, the logo and bottom area are removed from the layout to give
        // the inputs room, and the company name hides only if an account was saved; the toolbar is
        // refreshed in both cases.
        KeyboardVisibilityHelper.addKeyboardListener(this,
                isKeyboardShown -> {
                    if (isKeyboardShown) {
                        mLogoLayout.setVisibility(View.GONE);
                        mBottomLayout.setVisibility(View.GONE);
                        hideCompanyName();
                    } else {
                        mLogoLayout.setVisibility(View.VISIBLE);
                        mBottomLayout.setVisibility(View.VISIBLE);
                        showCompanyName();
                    }
                    refreshToolbar();
                });
    }

    private void loadSavedAccount() {
        // A stored account without a userId is treated as invalid and wiped, which leaves
        // mSavedAccount null.
        LatestAccountStore latestAccountStore = PrefsLatestAccountStore.create(LoginActivity.this);
        AccountSession account = latestAccountStore.load();
        if (account == null || !account.hasUserId()) {
            latestAccountStore.clear();
        } else {
            mSavedAccount = account;
        }
        // Prefills the phone field from the saved account and does nothing when none was saved;
        // the company name is shown in both cases.
        setPhoneInputMode(true);
        showCompanyName();
    }

    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            // Only the custom view is displayed: the inflated face layout replaces the title, and
            // the content insets are set to zero around it.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            View view = getLayoutInflater().inflate(R.layout.layout_of_login_toolbar_custom, null);
            mToolbarFaceIv = (ImageView) view.findViewById(R.id.toolbar_face);
            getSupportActionBar().setCustomView(view);
            toolbar.setContentInsetsAbsolute(0, 0);
        }
    }

    private void showFaceToolbar() {
        if (getSupportActionBar() != null) {
            // The saved session's cookie field is passed as the image URL; with no saved account
            // or an empty value, nothing is loaded.
            loadFaceImage(mSavedAccount != null ? mSavedAccount.cookie : null, mToolbarFaceIv);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }
    }

    private void showBackToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
        }
    }

    private void showPlainToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
        }
    }

    /**
     * Picks one of three toolbar looks. With a saved account in phone mode, it shows the face
     * while the keyboard is up and the plain toolbar otherwise. With a saved account in
     * blank-entry mode, it shows the back arrow. With no saved account, it shows the face with the
     * keyboard up and the plain toolbar without.
     */
    private void refreshToolbar() {
        boolean isKeyboardShown = mKeyboardLayout.isKeyboardShown();
        if (hasSavedAccount()) {
            if (mPhoneLoginMode) {
                if (isKeyboardShown) {
                    showFaceToolbar();
                } else {
                    showPlainToolbar();
                }
            } else {
                showBackToolbar();
            }
        } else {
            if (isKeyboardShown) {
                showFaceToolbar();
            } else {
                showPlainToolbar();
            }
        }
    }

    private void showCompanyName() {
        mCompanyNameTv.setVisibility(View.VISIBLE);
    }

    private void hideCompanyName() {
        // Without a saved account, the company name stays visible even while the keyboard is up.
        if (hasSavedAccount()) {
            mCompanyNameTv.setVisibility(View.GONE);
        }
    }

    private boolean hasSavedAccount() {
        return mSavedAccount != null;
    }

    /**
     * True fills the field with the saved userId, shown whole when it has at most two characters
     * (e.g. "ab") and passed through AccountValidator.maskAccount otherwise. False clears the
     * field and focuses it for a different account. The menu is then rebuilt and the toolbar
     * refreshed. With no saved account, nothing changes at all.
     */
    private void setPhoneInputMode(boolean phoneInputMode) {
        if (hasSavedAccount()) {
            if (phoneInputMode) {
                String userNameStr = mSavedAccount.userId;
                if (TextUtils.isEmpty(userNameStr)) {
                    mPhoneEt.setText(null);
                } else if (userNameStr.length() <= 2) {
                    //小于等于2位的时候全部显示
                    mPhoneEt.setText(userNameStr);
                } else {
                    mPhoneEt.setText(AccountValidator.maskAccount(userNameStr));
                }
            } else {
                mPhoneEt.setText(null);
                mPhoneEt.requestFocus();
            }
            // Puts the cursor after whatever text was just set.
            mPhoneEt.getEditText().setSelection(mPhoneEt.getEditText().length());
            mPhoneLoginMode = phoneInputMode;
            supportInvalidateOptionsMenu();
            refreshToolbar();
        }
    }

    private void toggleAccountMode() {
        setPhoneInputMode(!mPhoneLoginMode);
    }

    /**
     * Glide is bound to the application context, so the request is not tied to this activity's
     * lifecycle, and the URL itself serves as the cache signature.
     */
    private void loadFaceImage(String faceUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(faceUrl)) {
            Glide.with(
                    ProxyApplication.getInstance().getApplicationContext()).load(faceUrl)
                    .dontAnimate().signature(new com.bumptech.glide.signature.StringSignature(faceUrl)).into(imageView);
        }
    }

    private void showLoading(String text) {
        loading_view.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loading_view.setVisibility(View.GONE);
    }

    /**
     * Called when the SMS code dialog is cancelled; it wipes the stored login info.
     */
    private void startSmsLogin() {
        PrefsLoginInfoStore.from(this).clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The account-switch item is hidden every time the menu is prepared; switching is reached
        // through the back press instead.
        menu.findItem(R.id.login_exchange_account).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.login_exchange_account:
                toggleAccountMode();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean handleBackPress() {
        toggleAccountMode();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the presenter and clearing all pending handler work drops the delayed
        // navigation, the button re-enable and the debug-settings callbacks once the screen is
        // gone.
        if (mPresenter != null) {
            mPresenter.unregister();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        EventBusUtils2.unregister(this);
    }

    @OnClick(R.id.login_submit)
    public void onLoginSubmitClick() {
        submitLogin();
    }

    @OnClick(R.id.register)
    public void gotoRegister() {
    }

    @OnClick(R.id.find_passwd)
    public void gotoFindPwd() {
    }

    @OnClick(R.id.login_logo)
    public void onFaceClick() {
    }

    @OnClick(R.id.wechat_login)
    public void onWechatClick() {
    }

    @OnClick(R.id.weibo_login)
    public void onWeiboClick() {
    }

    @OnClick(R.id.qq_login)
    public void onQQClick() {
    }

    private void submitLogin() {
        if (mPhoneEt != null) {
            // Spaces are stripped before any check, so formatted input compares equal to the plain
            // account.
            String phoneStr = mPhoneEt.getText().toString().replaceAll(" ", "");
            // If the field still holds the saved account's masked form unchanged, the real userId
            // is substituted, so a returning user only has to type the password.
            if (hasSavedAccount() && phoneStr.contains("*****") && AccountValidator.isValidAccount(mSavedAccount.userId)
                    && phoneStr.equals(AccountValidator.maskAccount(mSavedAccount.userId))) {
                phoneStr = mSavedAccount.userId;
            }
            //check parameter
            if (TextUtils.isEmpty(phoneStr)) {
                ToastUtils.showResource(this, R.string.username_empty_tip);
            } else {
                // Checks run in order: empty account, invalid account, empty password, no network.
                // Only the first failure is toasted, and login is sent only when all of them pass.
                if (!AccountValidator.isValidAccount(phoneStr)) {
                    ToastUtils.showResource(this, R.string.username_error_tip);
                } else {
                    String password = mPasswordEt.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.showResource(this, R.string.password_empty_tip);
                    } else {
                        // Validate network
                        if (NetworkUtil.isNetworkAvailable(this)) {
                            // start login
                            LoginParams data = new LoginParams();
                            // The login request is always sent with remember set to false.
                            data.remember = false;
                            data.account = phoneStr;
                            data.password = password;
                            mPresenter.login(data);
                        } else {
                            ToastUtils.showNetworkError(this);
                        }
                    }
                }
            }
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * State numbers match the result types cast in onSuccess: 1 with AccountResult, 2 with
     * LoginResult and 3 with SmsResult. Only state 1 also blocks the login button and hides the
     * keyboard.
     */
    @Override
    public void showProgress(int state, String msg) {
        switch (state) {
            case 1:
                disableLoginButton(msg);
                showLoading(msg);
                hideSoftInput();
                break;
            case 2:
                showLoading(msg);
                break;
            case 3:
                showLoading(msg);
                break;
        }
    }

    @Override
    public void updateStatus(int state) {
        switch (state) {
            case 1:
                hideLoading();
                break;
            case 2:
                hideLoading();
                break;
            case 3:
                hideLoading();
                break;
        }
    }

    @Override
    public void onSuccess(int state, Object data) {
        switch (state) {
            case 1:
                onLoginSuccess(((AccountResult) data).account);
                break;
            case 2:
                navigateToMain(((LoginResult) data).account);
                break;
            case 3:
                SmsResult result = (SmsResult) data;
                ToastUtils.showResource(this, R.string.login_send_sms_success);
                showSmsInputDialog(result.account);
                break;
        }
    }

    @Override
    public void onFailure(int state, Object data) {
        switch (state) {
            case 1:
                handleLoginResponse((AccountResult) data);
                mLoginBtn.setFocusable(true);
                mLoginBtn.setFocusableInTouchMode(true);
                break;
            case 2:
                showCheckSmsError((LoginResult) data);
                break;
            case 3:
                SmsResult smsResult = (SmsResult) data;
                ToastUtils.showText(this, smsResult.messageOrDefault(getString(R.string.login_send_sms_fail)));
                break;
        }
    }

    private void onLoginSuccess(Account account) {
        // The keyboard hides at 500 ms, before the 1000 ms navigation scheduled by
        // goToMainDelayed.
        mHandler.postDelayed(() -> hideSoftInput(), 500);
        goToMainDelayed(account);
    }

    private void navigateToMain(Account user) {
        goToMainDelayed(user);
    }

    private void handleLoginResponse(AccountResult response) {
        Account account = response.account;
        // An account flagged by both isState and isLoginSms needs an SMS step: the button is
        // re-enabled after 500 ms and CheckSmsLoginActivity opens. Any other failure toasts the
        // server message or a default and re-enables the button after 2000 + 500 = 2500 ms.
        if (account != null && account.isState() && account.isLoginSms()) {
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (mLoginBtn != null) {
                        mLoginBtn.setClickable(true);
                    }
                }, 500);
            }
            CheckSmsLoginActivity.launch(this, false);
        } else {
            ToastUtils.showText(this, response.messageOrDefault(getString(R.string.login_fail)));
            mHandler.postDelayed(() -> {
                if (mHandler != null) {
                    mHandler.postDelayed(() -> {
                        if (mLoginBtn != null) {
                            mLoginBtn.setClickable(true);
                        }
                    }, 500);
                }
            }, 2000);
        }
    }

    private void showCheckSmsError(LoginResult response) {
        ToastUtils.showText(this, response.messageOrDefault(getString(R.string.login_check_sms_fail)));
    }

    private void goToMainDelayed(Account user) {
        // Without a handler, navigation happens at once; otherwise it waits 1000 ms, and onDestroy
        // cancels it if the screen goes away first.
        if (mHandler == null) {
            LoginNavigator.navigateToMain(this, user);
        } else {
            mHandler.postDelayed(() -> LoginNavigator.navigateToMain(this, user), 1000);
        }
    }

    private void disableLoginButton(final String text) {
        // Blocks repeat submits while a login is in progress; handleLoginResponse makes the button
        // clickable again.
        mLoginBtn.setClickable(false);
    }

    /**
     * EventBus delivers this on the main thread; any non-null SignalEvent closes the login screen.
     */
    public void onEventMainThread(SignalEvent event) {
        if (null != event) {
            finish();
        }
    }

    private void showMessageDialog(final String msg) {
        // Only the OK button closes this dialog; back presses and outside taps are disabled.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss()).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showSmsInputDialog(Account account) {
        new InputDialogFragment.FragmentInputBuilder(LoginActivity.this)
                .setHint(R.string.login_check_sms_input_hint)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setNegativeButton(R.string.cancel, (dialogInterface, input) -> startSmsLogin())
                .setPositiveButton(R.string.ok, (dialogInterface, input) -> {
                    // Empty input reopens the dialog with a toast instead of calling the
                    // presenter; a non-empty code goes to verifySms together with the account it
                    // was sent for.
                    if (TextUtils.isEmpty(input)) {
                        showSmsInputDialog(account);
                        ToastUtils.showResource(this, R.string.login_check_sms_input_empty_tip);
                    } else {
                        mPresenter.verifySms(input, account);
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build()
                .show(getSupportFragmentManager(), "LoginActivity");
    }

    /**
     * Holding the logo for three seconds opens the debug settings; lifting the finger earlier
     * cancels.
     */
    private void initHook() {
        // ACTION_DOWN arms the flag and schedules the runnable; any action other than MOVE, such
        // as UP or CANCEL, disarms and unschedules it. Returning false leaves the event
        // unconsumed, so the logo's click handling still runs.
        mFaceIv.setOnTouchListener((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                needDebugSettings = true;
                mHandler.postDelayed(debugSettingsRunnable, 3000);
            } else if (event.getAction() != android.view.MotionEvent.ACTION_MOVE) {
                needDebugSettings = false;
                mHandler.removeCallbacks(debugSettingsRunnable);
            }
            return false;
        });
    }
}
