/*
 * Declares the view and presenter pair for a settings toggle: the presenter gets toggle requests,
 * while the view gets toggle state and the selected ProxyInfo.
 */
package com.melverel.proxy.main.control;

import com.melverel.proxy.base.request.BaseSubscriberView;
import com.melverel.proxy.setting.model.ProxyInfo;

public interface SettingSwitchContract {

    interface View2 extends BaseSubscriberView<Presenter> {



        void onToggle(boolean state);


        void onSettingSelected(ProxyInfo info);



    }


    interface Presenter extends com.melverel.proxy.base.request.Presenter {



        void onToggle(boolean state);



    }

}
