/*
 * Carries an unread notice count over the default EventBus; post builds the event and publishes it
 * in one call.
 */
package com.melverel.proxy.main.event;

/*
* 通知数量更新event
* */
public class CountEvent {
    private int count;

    public static void post(int count){
        CountEvent event = new CountEvent();
        event.setCount(count);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
