/*
 * Wires LoginActivity to its layout. The constructor looks up each required view in source, casts
 * it to its field type, assigns it to the activity and attaches debouncing click listeners that
 * call the activity's handler methods. Views that carry a listener are kept in fields so unbind
 * can detach them. unbind then nulls every field and may be called only once.
 */
package com.melverel.proxy.user.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.MaterialRippleButton;
import com.melverel.proxy.view.PasswordEditText;
import com.melverel.proxy.view.QuickClearPhoneEditText;
import com.melverel.proxy.view.RelativeLayoutThatDetectsSoftKeyboard;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * The bound activity; it becomes null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Views with click listeners, kept only so unbind can clear those listeners.
     */
    private View loginSubmitView;
    private View faceView;
    private View registerView;
    private View findPasswdView;
    private View wechatView;
    private View weiboView;
    private View qqView;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type, naming the field or
     * method in the message, so a layout mismatch fails at bind time rather than with a null
     * later.
     */
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mPhoneEt'", QuickClearPhoneEditText.class);
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPasswordEt'", PasswordEditText.class);
        // login_submit is both a field and a click target, so it is found once as a plain View,
        // then cast for the field and kept for the listener.
        View view = Utils.findRequiredView(source, R.id.login_submit, "field 'mLoginBtn' and method 'onLoginSubmitClick'");
        target.mLoginBtn = Utils.castView(view, R.id.login_submit, "field 'mLoginBtn'", MaterialRippleButton.class);
        loginSubmitView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession and forwards the
        // rest to onLoginSubmitClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLoginSubmitClick();
            }
        });
        target.mKeyboardLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mKeyboardLayout'", RelativeLayoutThatDetectsSoftKeyboard.class);
        target.mLogoLayout = Utils.findRequiredView(source, R.id.login_logo_layout, "field 'mLogoLayout'");
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.login_user_name, "field 'mUserNameTv'", TextView.class);
        // The logo also gets a touch listener from LoginActivity.initHook; that listener returns
        // false, so this click handler still fires.
        view = Utils.findRequiredView(source, R.id.login_logo, "field 'mFaceIv' and method 'onFaceClick'");
        target.mFaceIv = Utils.castView(view, R.id.login_logo, "field 'mFaceIv'", ImageView.class);
        faceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFaceClick();
            }
        });
        target.mCompanyNameTv = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyNameTv'", TextView.class);
        target.mBottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
        target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
        // The remaining views are method targets only and have no field in the activity.
        view = Utils.findRequiredView(source, R.id.register, "method 'gotoRegister'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoRegister();
            }
        });
        view = Utils.findRequiredView(source, R.id.find_passwd, "method 'gotoFindPwd'");
        findPasswdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoFindPwd();
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_login, "method 'onWechatClick'");
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWechatClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.weibo_login, "method 'onWeiboClick'");
        weiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWeiboClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_login, "method 'onQQClick'");
        qqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onQQClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call is rejected because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mPhoneEt = null;
        target.mPasswordEt = null;
        target.mLoginBtn = null;
        target.mKeyboardLayout = null;
        target.mLogoLayout = null;
        target.mUserNameTv = null;
        target.mFaceIv = null;
        target.mCompanyNameTv = null;
        target.mBottomLayout = null;
        target.loading_view = null;
        // Detaching each listener drops its captured reference to the activity.
        loginSubmitView.setOnClickListener(null);
        loginSubmitView = null;
        faceView.setOnClickListener(null);
        faceView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        findPasswdView.setOnClickListener(null);
        findPasswdView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        weiboView.setOnClickListener(null);
        weiboView = null;
        qqView.setOnClickListener(null);
        qqView = null;

        this.target = null;
    }
}
