package com.melverel.proxy.customer.contract;

import com.melverel.proxy.base.request.BaseView;
import com.melverel.proxy.base.request.Presenter;
import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.customer.model.entity.CustomerLogResult;

public interface CustomerMemberContract {
    /**
     * Log models have a show call and an append call, and the verification result has its own
     * call.
     */
    interface CustomerMemberView extends BaseView<CustomerMemberPresenter> {
        /**
         * 显示成员
         *
         * @param model 成员
         */
        void showLogModel(CustomerLogModel model);

        /**
         * 显示验证
         *
         * @param model 模型
         */
        void showLogResult(CustomerLogResult model);

        /**
         * 添加
         *
         * @param model 模型
         */
        void appendLogModel(CustomerLogModel model);

    }

    /**
     * The three add methods order their parameters differently. etId is a long only in
     * addMemberWithTime, and code is an int in addMember but a String in addMemberWithTime.
     */
    interface CustomerMemberPresenter extends Presenter {
        /**
         * 添加成员
         *
         * @param userId 用户id
         * @param code   命令
         * @param etId   接口id
         * @param name   名字
         */
        void addMember(String userId, int code, String etId, String name);

        /**
         * 添加时间
         *
         * @param code      命令
         * @param etId      接口id
         * @param name      名字
         * @param userId    用户id
         * @param startTime 开始时间
         * @param endTime   结束时间
         */
        void addMemberWithTime(String code, long etId, String name, String userId, String startTime, String endTime);


        /**
         * 添加按id
         *
         * @param name   名字
         * @param userId 用户id
         * @param card   卡
         * @param etId   接口id
         */
        void addMemberByIdCard(String etId, String name, String card, String userId);
    }
}
