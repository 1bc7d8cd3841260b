/*
 * Declares the view and presenter pair for a state screen: the presenter reacts to a toggle, and
 * the view shows a BusinessModel.
 */
package com.melverel.proxy.main.control.contract;

import com.melverel.proxy.base.request.BaseView;
import com.melverel.proxy.main.model.BusinessModel;

public interface ProxyStateContract {

    interface View2 extends BaseView<Presenter> {


        void showState(BusinessModel response);


    }


    interface Presenter extends com.melverel.proxy.base.request.Presenter {


        void onToggle(boolean state);


    }

}
