/*
 * Abstracts a toast that takes a custom view, duration, gravity and height, and can be shown or
 * cancelled.
 */
package com.melverel.proxy.util.helper;

import android.view.View;

public interface ToastController {
    void setView(View view);
    void setDuration(int Millisecond);
    void setGravity(int gravity, int xOffset, int yOffset);
    void show();
    void cancel();
    void setHeight(int ImageHeight);
}
