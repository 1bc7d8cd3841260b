/*
 * Observable that marks itself changed and pushes each progress value to every registered
 * observer.
 */
package com.melverel.proxy.upload2;

import java.util.Observable;

/**
 * 讲上传进度消息传递给相应的观察者
 */
public class ProgressNotifier extends Observable {

    public void notifyProgress(long progress) {
        setChanged();
        notifyObservers(progress);
    }
}
