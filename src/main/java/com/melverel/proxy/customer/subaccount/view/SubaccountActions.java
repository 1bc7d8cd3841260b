/*
 * Groups two callback interfaces for choosing a sub-account: a selection view that receives the
 * chosen SalerModel and is bound through BaseSubscriberView to a result type that hears whether a
 * named item is selected.
 */
package com.melverel.proxy.customer.subaccount.view;

import com.melverel.proxy.base.request.BaseSubscriberView;
import com.melverel.proxy.base.request.Presenter;
import com.melverel.proxy.customer.subaccount.model.SalerModel;

/**
 * @className: SubaccountActions
 * @packageName: com.melverel.proxy.customer.subaccount.view
 * @description: 子账号管理时的一些动作
 */
public class SubaccountActions {

    public interface SubaccountSelectionView extends BaseSubscriberView<SubaccountSelectionResultView> {
        /**
         * 选择子账号
         */
        void onSubaccountSelected(SalerModel salerModel);
    }

    public interface SubaccountSelectionResultView extends Presenter {

        void onSelectionChanged(boolean isSelected, String itemName);
    }
}
