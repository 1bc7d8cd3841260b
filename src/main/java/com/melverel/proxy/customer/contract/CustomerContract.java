package com.melverel.proxy.customer.contract;

import com.melverel.proxy.base.request.BaseView;
import com.melverel.proxy.base.request.Presenter;
import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.model.entity.CustomerOpenModel;
import com.melverel.proxy.ticket.model.LevelListResponse;

/**
 * Groups the view and presenter interfaces for the customer list and customer-opening screens.
 */
public interface CustomerContract {
    /**
     * Customers and members each have a show call and an append call, so a caller can either
     * replace or extend what is displayed.
     */
    interface CustomerListView extends BaseView<CustomerPresenter> {
        /**
         * 显示客户列表
         *
         * @param model 模型
         */
        void showList(CustomerListModel model);

        /**
         * 显示客户成员列表
         *
         * @param model 模型
         */
        void showMembers(CustomerMemberListModel model);

        /**
         * 添加
         *
         * @param model 模型
         */
        void appendList(CustomerListModel model);

        /**
         * 添加
         *
         * @param model 模型
         */
        void appendMembers(CustomerMemberListModel model);

    }

    /**
     * Receives the result of openCustomer and of the founder certification lookup.
     */
    interface OpenCustomerView extends BaseView<CustomerPresenter> {
        /**
         * 显示开通结果
         *
         * @param model 模型
         */
        void showOpenModel(CustomerOpenModel model);

        /**
         * 显示认证结果
         *
         * @param result 结果
         */
        void showCertifiedFounder(LevelListResponse result);
    }

    /**
     * One presenter type serves both views. submitFilter takes three flags, then two int
     * selectors, then a keyword, so swapped booleans still compile.
     */
    interface CustomerPresenter extends Presenter {
        /**
         * 刷新
         */
        void refresh();

        /**
         * 加载
         *
         * @param keyword  关键字
         * @param pageNo   页码
         * @param pageSize 页大小
         */
        void loadPage(String keyword, int pageNo, int pageSize);

        /**
         * 创建客户
         *
         * @param model 模型
         */
        void openCustomer(CustomerOpenModel model);

        /**
         * 提交筛选
         *
         * @param isProbe     是否探针
         * @param isExpire    是否过期
         * @param isPost      是否邮寄
         * @param filterType  筛选类型
         * @param contentType 展示类型
         * @param keyword     关键字
         */
        void submitFilter(boolean isProbe, boolean isExpire, boolean isPost, int filterType, int contentType, String keyword);
    }
}
