package com.melverel.proxy.customer.contract;

import com.melverel.proxy.base.request.BaseSubscriberView;
import com.melverel.proxy.base.request.Presenter;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.customer.model.entity.CustomerEtModel;

public interface CustomerEditContract {
    /**
     * showEditResult receives a plain BaseModel, so it carries only what BaseModel exposes.
     */
    interface CustomerEditView extends BaseSubscriberView<CustomerEditPresenter> {
        /**
         * 显示客户信息
         *
         * @param model 模型
         */
        void showEtModel(CustomerEtModel model);

        /**
         * 显示修改信息
         *
         * @param model 模型
         */
        void showEditResult(BaseModel model);
    }

    /**
     * Both calls identify the customer by code rather than by etId.
     */
    interface CustomerEditPresenter extends Presenter {
        /**
         * 加载
         *
         * @param code 编号
         */
        void loadCustomer(String code);

        /**
         * 保存数据
         *
         * @param code  编号
         * @param probe 探针
         */
        void saveProbe(String code, boolean probe);
    }
}
