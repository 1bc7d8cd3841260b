/*
 * Posts an event with no fields on the default EventBus, so subscribers react only to its type.
 */
package com.melverel.proxy.customer.subaccount.event;

import de.greenrobot.event.EventBus;

public class SubaccountRefreshEvent {

    /**
     * @description 执行刷新动作
     */
    public static void post() {
        SubaccountRefreshEvent subaccountRefreshEvent = new SubaccountRefreshEvent();
        EventBus.getDefault().post(subaccountRefreshEvent);
    }
}
