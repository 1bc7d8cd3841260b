/*
 * Starts password login, SMS check and SMS send requests for one LoginViewHost and receives their
 * outcomes as EventBus events on the main thread. No callback is attached to the requests, so the
 * presenter must be registered before a response is posted. Results are matched to the view by
 * accountName. Each result is mapped to a request type, the view's status is updated, and success
 * or failure is reported. A full account login is saved and starts a device report.
 */
package com.melverel.proxy.user.login.mvp.presenter;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.user.login.device.DeviceInfoReporter;
import com.melverel.proxy.user.login.event.AccountResult;
import com.melverel.proxy.user.login.event.ApiResult;
import com.melverel.proxy.user.login.event.LoginResult;
import com.melverel.proxy.user.login.event.SmsResult;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.model.LoginParams;
import com.melverel.proxy.user.login.mvp.contract.LoginViewHost;
import com.melverel.proxy.user.login.request2.PasswordLoginRequest;
import com.melverel.proxy.user.login.request2.SmsCodeCheckRequest;
import com.melverel.proxy.user.login.request2.SmsCodeSendRequest;
import com.melverel.proxy.util.EventBusUtils;

/**
 * 登录流程调度者
 */
public class LoginPresenter implements LoginActions {

    private LoginViewHost view;

    public LoginPresenter(LoginViewHost view) {
        // Fails fast on null, since every method dereferences view without checking it.
        if (view == null) {
            throw new IllegalArgumentException("LoginView can't be null.");
        }
        this.view = view;
    }

    @Override
    public void register() {
        // EventBus locates the onEventMainThread methods by name and calls them on the main
        // thread. Events posted while this presenter is unregistered are not received.
        EventBusUtils.register(this);
    }

    @Override
    public void unregister() {
        EventBusUtils.unregister(this);
    }

    @Override
    public void login(LoginParams loginParams) {
        // Logs out the current session before the new credentials are sent.
        ProxyApplication.getInstance().logout();
        PasswordLoginRequest request = new PasswordLoginRequest(view.getContext(), loginParams);
        request.prepareParams(view);
        request.request(BaseRequest.RequestMethod.Post);
        // Progress types here are 1 for login, 2 for SMS check and 3 for SMS send.
        view.showProgress(1, view.getContext().getString(R.string.login_in_progress));
    }

    @Override
    public void verifySms(String code, Account account) {
        SmsCodeCheckRequest request = new SmsCodeCheckRequest(view.getContext(), code, account);
        request.prepareParams(view);
        request.request(BaseRequest.RequestMethod.Post);
        view.showProgress(2, view.getContext().getString(R.string.login_check_sms_in_process));
    }

    public void sendSms(Account account) {
        SmsCodeSendRequest request = new SmsCodeSendRequest(view.getContext(), account);
        request.prepareParams(view);
        request.request(BaseRequest.RequestMethod.Post);
        view.showProgress(3, view.getContext().getString(R.string.login_send_sms_in_process));
    }

    /**
     * 处理广播的AccountResult消息
     */
    public void onEventMainThread(AccountResult accountResult) {
        // The result handlers use their own numbering: 1 for AccountResult, 2 for LoginResult and
        // 3 for SmsResult.
        handleAccountResult(1, accountResult, accountResult.account);
    }

    /**
     * 处理广播的LoginResult消息
     */
    public void onEventMainThread(LoginResult loginResult) {
        handleAccountResult(2, loginResult, loginResult.account);
    }

    /**
     * 处理广播的SmsResult消息
     */
    public void onEventMainThread(SmsResult smsResult) {
        handleResult(3, smsResult);
    }

    private boolean isValid(ApiResult result) {
        // A null result, or one whose accountName EventBusUtils.isSameTag does not match to this
        // view, is ignored.
        return result != null && EventBusUtils.isSameTag(view, result.accountName);
    }

    /**
     * 处理不带账号的广播结果
     *
     * @param requestType 请求类型
     * @param result      广播的数据
     */
    private void handleResult(int requestType, ApiResult result) {
        if (isValid(result)) {
            // updateStatus runs before the outcome callback for every accepted result.
            view.updateStatus(requestType);
            if (result.success) {
                view.onSuccess(requestType, result);
            } else {
                view.onFailure(requestType, result);
            }
        }
    }

    /**
     * 处理带账号的广播结果, 成功时保存账号
     *
     * @param requestType 请求类型
     * @param result      广播的数据
     * @param account     用户账号
     */
    private void handleAccountResult(int requestType, ApiResult result, Account account) {
        if (isValid(result)) {
            view.updateStatus(requestType);
            if (result.success) {
                // The account is saved before the SMS check, so an account that still needs SMS
                // login is stored even though the view receives onFailure.
                saveAccount(account);
                if (account.isLoginSms()) {
                    view.onFailure(requestType, result);
                } else {
                    view.onSuccess(requestType, result);
                    // The device report starts only after a successful login that needs no SMS
                    // step, and only after onSuccess.
                    startDeviceReport();
                }
            } else {
                view.onFailure(requestType, result);
            }
        }
    }

    /**
     * 启动设备信息上报
     */
    private void startDeviceReport() {
        new DeviceInfoReporter(ProxyApplication.getInstance().getApplicationContext()).reportDevice();
    }

    /**
     * 保存账号
     */
    private void saveAccount(Account account) {
        ProxyApplication.getInstance().setAccount(account);
    }
}
