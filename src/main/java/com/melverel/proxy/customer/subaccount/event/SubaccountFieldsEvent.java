/*
 * Wraps three strings in an event and posts it on the default EventBus; subscribers read them back
 * through the getters in the same positional order.
 */
package com.melverel.proxy.customer.subaccount.event;

import de.greenrobot.event.EventBus;

public class SubaccountFieldsEvent {

    String first, second, third;

    public SubaccountFieldsEvent(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * A fresh event is built on each call, and null values pass through unchanged.
     */
    public static void post(String first, String second, String third) {
        SubaccountFieldsEvent subaccountFieldsEvent = new SubaccountFieldsEvent(first, second, third);
        EventBus.getDefault().post(subaccountFieldsEvent);
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getThird() {
        return third;
    }
}
