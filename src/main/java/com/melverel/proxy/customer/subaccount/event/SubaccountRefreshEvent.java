package com.melverel.proxy.customer.subaccount.event;

import c.a.a.c_2;

public class SubaccountRefreshEvent {

    /**
     * @description 执行刷新动作
     */
    public static void post() {
        // This event carries no data, so receivers can tell it apart only by its type.
        SubaccountRefreshEvent subaccountRefreshEvent = new SubaccountRefreshEvent();
        c_2.a().e(subaccountRefreshEvent);
    }
}
