/*
 * Posts a new DismissEvent to the default EventBus through one shared holder, so subscribers to
 * that type are notified.
 */
package com.melverel.proxy.customer.event;

import de.greenrobot.event.EventBus;

public final class DismissEvent {
    public static final DismissEventHolder instance = new DismissEventHolder();

    public static final class DismissEventHolder {

        private DismissEventHolder() {
        }

        public final void post() {
            DismissEvent dismissEvent = new DismissEvent();
            EventBus.getDefault().post(dismissEvent);
        }
    }
}
