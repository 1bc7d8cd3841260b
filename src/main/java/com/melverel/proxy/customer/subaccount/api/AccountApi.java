/*
 * Declares the sub-account operations, each returning an RxJava Observable of its result model:
 * the account list, statistics over a type and two time bounds, details by user id, creating and
 * updating a sub-account, and checking whether a mobile number or user name is already in use.
 */
package com.melverel.proxy.customer.subaccount.api;

import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.customer.subaccount.model.SalerPhoneModel;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;

/**
 * Methods take plain values and leave the choice of request parameters to the implementation.
 */
public interface AccountApi {
    //帐号列表信息
    rx.Observable<SubAccountList> getSubAccounts();

    //获取统计帐户数据信息
    rx.Observable<SubAccountList> getAccountStats(int type, long d0, long d1);

    //子帐户明细信息接口
    rx.Observable<SubAccountUser> getAccountByUid(String userId);

    //创建子帐户，带 clientId 和 clientSecret
    rx.Observable<SalerPhoneModel> createSaler(String userName, String mobile, long quota, String password, String passwordConfirm, int area, String nameRemark, String extraAttach, String clientId, String clientSecret, int rate);

    //修改子帐户信息(可以修改充值额度)接口
    rx.Observable<SalerPhoneModel> updateAccount(String userId, String userName, String mobile, long quota, int area, String remark, int status, String extra, String passwd, String qq, int rate);

    //检测该手机号是否已被使用
    rx.Observable<SalerCardModel> getAccountByMobile(String mobile);

    //检测该用户名是否已被使用
    rx.Observable<SalerCardModel> getAccountByUserName(String userName);
}
