/*
 * Starts account requests and hands their results back through a Handler. loginWithPassword
 * reports to the attached LoginBasePresenter callback through the instance handler, while
 * loginWithSms and loginFromCache report to the view through ProxyApplication.handler. The view,
 * callback, handler and attached fields carry the shared state, and release and detachView null
 * them. Each delivery re-reads its field when it runs, so results arriving after detachment are
 * dropped. loginWithPassword does nothing until a view constructor or attachView has set attached.
 */
package com.melverel.proxy.user.login.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.user.login.mvp.contract.AccountLoginView;
import com.melverel.proxy.user.login.mvp.contract.LoginBasePresenter;
import com.melverel.proxy.user.login.mvp.contract.LoginBaseView;
import com.melverel.proxy.user.login.mvp.contract.SmsLoginView;
import com.melverel.proxy.user.login.request.SendSmsRequest;
import com.melverel.proxy.user.login.request.UpdatePasswordRequest;

/**
 * 处理账号登录相关的操作
 */
public class AccountPresenterImpl implements AccountPresenter {

    /**
     * The login methods cast this to SmsLoginView or AccountLoginView, so it must implement the
     * interface of whichever method is called.
     */
    private LoginBaseView view;

    /**
     * Receives password-login results and, when set, supplies the Context for every request built
     * here.
     */
    private LoginBasePresenter callback;
    /**
     * 主线程调度器
     */
    private Handler handler;

    /**
     * 是否附着管理中
     */
    private boolean attached;

    /**
     * Leaves attached false and handler null, so loginWithPassword returns at once until
     * attachView is called.
     */
    public AccountPresenterImpl() {
    }

    public AccountPresenterImpl(LoginBaseView v) {
        view = v;
        attached = true;
        // new Handler() binds to the calling thread's Looper, so this constructor (like
        // attachView) must run on a thread that has one.
        handler = new Handler();
    }

    /**
     * 释放View
     */
    @Override
    public void release() {
        // Clears the view and handler but leaves callback set. After release, loginWithSms and
        // loginFromCache skip because the view is null.
        view = null;
        handler = null;
        attached = false;
    }

    @Override
    public void attachView(LoginBasePresenter callback) {
        this.callback = callback;
        handler = new Handler();
        attached = true;
    }

    @Override
    public void detachView(LoginBasePresenter callback) {
        // The argument is not compared with the stored callback; whatever callback is set gets
        // cleared.
        this.callback = null;
        this.handler = null;
        attached = false;
    }

    /**
     * 使用账号和密码直接登录
     */
    @Override
    public void loginWithPassword(String account, String password) {
        if (!attached) {
            return;
        }
        if (callback != null) {
            callback.showLoading();
        }
        UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(getContext(), account, password, password);
        updatePasswordRequest.setCallback(result -> {
            // The handler is copied to a local so a detachView running between the null check and
            // the post cannot null it mid-use.
            Handler h = handler;
            if (callback != null && h != null) {
                // Delivery goes through handler, so onSmsResult runs on the handler's thread.
                h.post(() -> {
                    // Re-read at run time because the callback may have been detached after the
                    // post was queued.
                    LoginBasePresenter cb = callback;
                    if (cb != null) {
                        cb.onSmsResult(result.isSuccess(), result);
                    }
                });
            }
        });
        updatePasswordRequest.request(BaseRequest.RequestMethod.Post);
    }

    /**
     * 发起请求, 结果回调给SmsLoginView
     */
    @Override
    public void loginWithSms(String account, String code) {
        // A view of another LoginBaseView type throws ClassCastException here, and a null view
        // skips the request entirely.
        SmsLoginView smsLoginView = (SmsLoginView) view;
        if (smsLoginView != null) {
            smsLoginView.showSmsProgress();
            UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest(getContext(), account, code, code);
            // Responses arrive on a pool thread; the view is called on the main thread.
            updatePasswordRequest.setCallback(result -> ProxyApplication.handler.post(() -> {
                // Re-read inside the posted task so a view released while the request was in
                // flight is skipped.
                SmsLoginView smsLoginView1 = (SmsLoginView) view;
                if (smsLoginView1 != null) {
                    // Progress is hidden before success or failure is dispatched.
                    smsLoginView1.hideSmsProgress();
                    if (result.isSuccess()) {
                        smsLoginView1.onSmsSuccess(result);
                    } else {
                        smsLoginView1.onSmsFailure(result);
                    }
                }
            }));
            updatePasswordRequest.request(BaseRequest.RequestMethod.Post);
        }
    }


    /**
     * 发起请求, 结果回调给AccountLoginView
     */
    @Override
    public void loginFromCache() {
        // Same cast rule as loginWithSms, but the view must be an AccountLoginView.
        AccountLoginView loginView = (AccountLoginView) view;
        if (loginView != null) {
            loginView.showBackConfirmDialog();
            SendSmsRequest getVerifyCodeRequestNew = new SendSmsRequest(getContext());
            getVerifyCodeRequestNew.setCallback(result -> ProxyApplication.handler.post(() -> {
                AccountLoginView loginView1 = (AccountLoginView) view;
                if (loginView1 != null) {
                    // The dialog shown before the request is followed here by hideProgress, then
                    // the success or failure call.
                    loginView1.hideProgress();
                    if (result.isSuccess()) {
                        loginView1.onLoginSuccess(result);
                    } else {
                        loginView1.onLoginFailure(result);
                    }
                }
            }));
            getVerifyCodeRequestNew.request(BaseRequest.RequestMethod.Post);
        }
    }

    private Context getContext() {
        // Uses the callback's context whenever a callback is set, even if that context is null.
        // With no callback it falls back to the application context, e.g. after detachView.
        Context context = callback != null ? callback.getContext() : null;
        context = callback == null ? ProxyApplication.getInstance().getApplicationContext() : context;
        return context;
    }


}
