package com.melverel.proxy.gallery.crop;

import android.net.Uri;

import de.greenrobot.event.EventBus;

/**
 * Posted by CropImageActivity when it finishes: path is the saved crop, or null when cancelled;
 * sign is the one given to CropIntentBuilder.setSign.
 */
public class CropDoneEvent {

    public String path;

    public String sign;

    public static void post(Uri uri, String sign) {
        CropDoneEvent event = new CropDoneEvent();
        event.path = uri != null ? uri.getPath() : null;
        event.sign = sign;
        EventBus.getDefault().post(event);
    }
}
