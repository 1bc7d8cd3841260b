/*
 * MVP view that receives a selected ProxyApply item, a selected ProxyDefaultParser option, and
 * message or error text to display.
 */
package com.melverel.proxy.ticket.view;

import com.melverel.proxy.base.presenter.MvpView;
import com.melverel.proxy.setting.model.ProxyApply;
import com.melverel.proxy.setting.model.ProxyDefaultParser;

public interface SettingView extends MvpView {
    void onItemSelected(ProxyApply apply);
    void onOptionSelected(ProxyDefaultParser parser);
    void showMessage(String message);
    void showError(String error);
}
