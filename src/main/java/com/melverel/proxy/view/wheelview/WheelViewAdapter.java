package com.melverel.proxy.view.wheelview;

/**
 * Items of a WheelView; each is shown as String.valueOf(getItem(index)).
 */
public interface WheelViewAdapter {

    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
