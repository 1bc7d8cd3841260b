/*
 * Observer that copies each progress value it receives into its Uploader's offset.
 */
package com.melverel.proxy.upload2;

import java.util.Observable;
import java.util.Observer;

/**
 * 进度观察者
 */
public class ProgressObserver implements Observer {

    private Uploader uploader;

    public ProgressObserver() {}

    public ProgressObserver(Uploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The data must be a Long, which is what ProgressNotifier sends.
        uploader.setOffset((Long)data);
    }
}
