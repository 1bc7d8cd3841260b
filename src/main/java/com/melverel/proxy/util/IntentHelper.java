/*
 * Starts an activity by class; a non-Activity context has no task to join, so
 * FLAG_ACTIVITY_NEW_TASK is added, and a null context does nothing.
 */
package com.melverel.proxy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentHelper {
    public static void startActivity(Context context, Class<?> cls) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, cls);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
