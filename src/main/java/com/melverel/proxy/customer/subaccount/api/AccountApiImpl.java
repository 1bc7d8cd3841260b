/*
 * Implements the sub-account API by sending each call's arguments as named request parameters,
 * mostly through request objects built on the stored context. Creation alone assembles a
 * RequestParams from CommonParams with the caller's client id and secret and hands it to
 * AddSubaccountRequest. Update and creation skip optional fields when they hold empty or sentinel
 * values, so callers choose what gets sent.
 */
package com.melverel.proxy.customer.subaccount.api;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.customer.subaccount.model.SalerPhoneModel;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.customer.subaccount.request.AddSubaccountRequest;
import com.melverel.proxy.customer.subaccount.request.EditSubaccountRequest;
import com.melverel.proxy.customer.subaccount.request.SalerMobileCheckRequest;
import com.melverel.proxy.customer.subaccount.request.SalerNameCheckRequest;
import com.melverel.proxy.customer.subaccount.request.SubaccountComplexListRequest;
import com.melverel.proxy.customer.subaccount.request.SubaccountDetailsRequest;
import com.melverel.proxy.customer.subaccount.request.SubaccountListRequest;
import com.melverel.proxy.customer.util.CommonParams;

/**
 * Each method builds one request, adds its parameters and returns what observe() yields. The
 * context is fixed at construction.
 */
public class AccountApiImpl implements AccountApi {


    /**
     * Passed to every request object, except the CommonParams call in createSaler, which uses the
     * application instance.
     */
    private Context context;

    /**
     * Holds the given context for the object's lifetime.
     */
    public AccountApiImpl(Context context) {
        this.context = context;
    }

    /**
     * 获取子帐户列表信息
     */
    @Override
    public rx.Observable<SubAccountList> getSubAccounts() {
        SubaccountListRequest request = new SubaccountListRequest(context);
        return request.observe();
    }

    /**
     * 获取统计帐户数据信息
     */
    @Override
    public rx.Observable<SubAccountList> getAccountStats(int type, long d0, long d1) {
        // The time bounds are sent divided by 1000 with integer truncation, so d0 = 1999 is sent
        // as 1 and 999 as 0.
        SubaccountComplexListRequest request = new SubaccountComplexListRequest(context);
        request.setIntParam("type", type);
        request.setLongParam("d0", d0 / 1000);
        request.setLongParam("d1", d1 / 1000);

        return request.observe();
    }

    /**
     * 子帐户明细信息接口
     *
     * @param userId 子帐户id
     */
    @Override
    public rx.Observable<SubAccountUser> getAccountByUid(String userId) {
        SubaccountDetailsRequest request = new SubaccountDetailsRequest(context);
        // The id is sent under the key "uid", not "user_id" as in updateAccount.
        request.setParam("uid", userId);
        return request.observe();
    }

    /**
     * 创建用户
     */
    @Override
    public rx.Observable<SalerPhoneModel> createSaler(String userName, String mobile, long quota, String password, String passwordConfirm, int area, String nameRemark, String extraAttach, String clientId, String clientSecret, int rate) {
        // Common parameters come from the application instance and the given client credentials,
        // not from the stored context.
        RequestParams params = CommonParams.buildCommonParams(ProxyApplication.getInstance(), clientId, clientSecret);
        params.put("user_name", userName);        //子账户名
        params.put("mobile", mobile);            //手机号
        params.put("quota", quota);//充值额度
        params.put("pass", password);            //子帐户密码
        // The account type is always "saler", whatever the caller passes.
        params.put("type", "saler");      //子帐户类型
        params.put("repass", passwordConfirm);  //确认密码
        // An area of 0 leaves the key out, so 0 cannot be sent as a real area.
        if (area != 0) {
            params.put("area", area);         //区域
        }
        // The remark is left out when null or empty, while "code" and "rate" below are always put,
        // even when extraAttach is null.
        if (!TextUtils.isEmpty(nameRemark)) {
            params.put("remark", nameRemark);  //备注
        }
        params.put("code", extraAttach);         //扩展信息
        params.put("rate", rate);     //类别

        // The params are built up front here, unlike the other methods, which set them on the
        // request object itself.
        return new AddSubaccountRequest(params, context)
                .observe();
    }

    /**
     * 修改分销商用户
     */
    @Override
    public rx.Observable<SalerPhoneModel> updateAccount(String userId, String userName, String mobile, long quota, int area, String nameRemark, int status, String extraAttach, String password, String qq, int rate) {

        // Each optional field is sent only when set: empty strings, quota 0, area 0 and status -1
        // are left out. Status 0 is still sent, and so are "user_id" and "rate".
        EditSubaccountRequest request = new EditSubaccountRequest(context);
        request.setParam("user_id", userId);  //子账户id
        if (!TextUtils.isEmpty(userName)) {
            request.setParam("user_name", userName);        //子账户名
        }
        if (!TextUtils.isEmpty(mobile)) {
            request.setParam("mobile", mobile);            //手机号
        }
        if (quota != 0) {
            // Quota is sent as its decimal string, so 5000 becomes "5000".
            request.setParam("quota", String.valueOf(quota));      //充值额度
        }
        if (area != 0) {
            request.setIntParam("area", area); //区域
        }
        if (!TextUtils.isEmpty(nameRemark)) {
            request.setParam("remark", nameRemark);  //备注
        }

        if (status != -1) {
            request.setIntParam("status", status);  //状态
        }
        if (!TextUtils.isEmpty(extraAttach)) {
            request.setParam("code", extraAttach);         //扩展信息
        }
        if (!TextUtils.isEmpty(password)) {
            // The password goes under "passwd", while createSaler uses "pass" and "repass".
            request.setParam("passwd", password);  //密码
        }
        request.setIntParam("rate", rate);     //类别
        return request.observe();
    }

    /**
     * 检测该手机号是否已被使用
     *
     * @param mobile 手机号码
     */
    @Override
    public rx.Observable<SalerCardModel> getAccountByMobile(String mobile) {
        // The mobile number is sent unchanged, with no trimming or format check.
        SalerMobileCheckRequest request = new SalerMobileCheckRequest(context);
        request.setParam("mobile", mobile);
        return request.observe();
    }

    /**
     * 检测该用户名是否已被使用
     *
     * @param userName 用户名
     */
    @Override
    public rx.Observable<SalerCardModel> getAccountByUserName(String userName) {
        SalerNameCheckRequest request = new SalerNameCheckRequest(context);
        request.setParam("user_name", userName);
        return request.observe();
    }
}
