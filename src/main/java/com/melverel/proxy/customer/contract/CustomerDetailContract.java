package com.melverel.proxy.customer.contract;

import com.melverel.proxy.base.request.BaseSubscriberView;
import com.melverel.proxy.base.request.Presenter;
import com.melverel.proxy.customer.model.entity.CustomerSimpleModel;
import com.melverel.proxy.ticket.model.ApplyModel;
import com.melverel.proxy.ticket.model.CustomerDetailsModel;

/**
 * Contract for the customer detail screen.
 */
public interface CustomerDetailContract {
    /**
     * Unlike the list views, this view extends BaseSubscriberView.
     */
    interface CustomerDetailView extends BaseSubscriberView<CustomerDetailPresenter> {
        /**
         * 显示客户详情
         *
         * @param model 模型
         */
        void showTicketList(CustomerDetailsModel model);

        /**
         * 显示工票
         *
         * @param model 模型
         */
        void showTicket(ApplyModel model);

        /**
         * 显示客户信息
         *
         * @param model 模型
         */
        void showSimpleModel(CustomerSimpleModel model);

        /**
         * 追加工票
         */
        void appendTicket(ApplyModel model);
    }

    /**
     * Customer operations take etId as a String. loadDetailPage adds a page number for further
     * pages of the same customer.
     */
    interface CustomerDetailPresenter extends Presenter {
        /**
         * 加载
         *
         * @param etId 客户id
         */
        void loadDetail(String etId);

        /**
         * 加载详情页
         *
         * @param etId 客户id
         * @param page 页码
         */
        void loadDetailPage(String etId, int page);

        /**
         * 加载工票
         *
         * @param code          编号
         * @param applyCenterId 工票id
         */
        void searchTickets(String code, String applyCenterId);

        /**
         * 删除客户
         *
         * @param etId 客户id
         */
        void deleteCustomer(String etId);
    }
}
