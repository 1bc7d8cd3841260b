/*
 * Declares the view and presenter pair for a mode screen: the presenter loads a from-to range, and
 * the view shows the result in one of two ways.
 */
package com.melverel.proxy.main.control.contract;

import com.melverel.proxy.base.request.BaseView;
import com.melverel.proxy.main.model.NoticeListModel;

public interface ProxyModeContract {

    interface View2 extends BaseView<Presenter> {

        void showMode(NoticeListModel response);


        void showAlternateMode(NoticeListModel response);
    }

    interface Presenter extends com.melverel.proxy.base.request.Presenter {

        void onModeChanged(int from, int to, boolean loading);
    }


}
