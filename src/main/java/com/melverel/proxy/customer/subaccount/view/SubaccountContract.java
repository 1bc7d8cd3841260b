/*
 * Pairs two callback interfaces for the sub-account screens. SubaccountView, a Presenter subtype,
 * receives add, edit, check-passed and list-loaded actions with raw form values.
 * SubaccountPresenter, a BaseSubscriberView bound to SubaccountView, receives the parsed models
 * that the requests produce: SalerPhoneModel from add and edit, SalerCardModel from the checks,
 * SubAccountUser from details and SubAccountList from the lists.
 */
package com.melverel.proxy.customer.subaccount.view;

import com.melverel.proxy.base.request.BaseSubscriberView;
import com.melverel.proxy.base.request.Presenter;
import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.customer.subaccount.model.SalerPhoneModel;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;

/**
 * @className: SubaccountContract
 * @packageName: com.melverel.proxy.customer.subaccount.view
 * @description: 用于页面逻辑的处理
 */
public interface SubaccountContract {

    /**
     * SubaccountView 子账号页面的View
     */
    interface SubaccountView extends Presenter {

        /**
         * Carries the failure as a plain string; no status code or model reaches the view through
         * this callback.
         */
        void showError(String error);

        /**
         * Takes no arguments, so it cannot tell which operation ended or whether it succeeded.
         */
        void onComplete();

        /**
         * 添加子账号
         */
        void onSubaccountAdded(String trueName, String username, long coinRate, String phone, String phoneCode, int contactMode, String salerLevels, String email, String QQ, String mobileToken, int salerStyle);

        /**
         * 子账号编辑
         */
        void onSubaccountEdited(String salerId, String trueName, String username, long coinRate, int isAvailable, String phone, int contactMode, String salerLevels, String email, String QQ, int salerStyle);

        /**
         * 检测成功之后执行的动作
         */
        void onCheckPassed(String phone, String account, String phoneCode, String mobileToken);

        /**
         * 子账号列表展示
         */
        void onListLoaded(boolean isFirst, int page, long total, long rknum);
    }

    /**
     * SubaccountPresenter
     */
    interface SubaccountPresenter extends BaseSubscriberView<SubaccountView> {

        /**
         * 添加子账号
         */
        void onSaveResult(SalerPhoneModel salerModel);

        /**
         * 保存失败
         */
        void onSaveFailed(SalerPhoneModel salerPhoneModel);

        /**
         * 子账号状态改变
         */
        void onStatusChanged(boolean enabled);

        /**
         * Receives the SubAccountUser that SubaccountDetailsRequest parses; unlike saving, details
         * have no separate failure callback here.
         */
        void onDetailsResult(SubAccountUser subAccountUser);

        /**
         * 检测是否存在
         */
        void onCheckResult(SalerCardModel salerCardModel);

        /**
         * 子账号列表结果
         */
        void onListResult(SubAccountList subAccountList);
    }
}
