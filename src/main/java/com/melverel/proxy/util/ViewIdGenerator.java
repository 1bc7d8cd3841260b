/*
 * Produces view IDs unique within the process: API 17 and above delegate to View.generateViewId,
 * and older levels use a compare-and-set loop on a shared counter that wraps from 0x00FFFFFF back
 * to 1.
 */
package com.melverel.proxy.util;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    public static int generateViewId() {
        if (Build.VERSION.SDK_INT >= 17) {
            return View.generateViewId();
        } else {
            int result;
            int newValue;
            // Retries when another thread moved the counter between get and compareAndSet, so
            // concurrent callers never receive the same value.
            do {
                result = viewIdCounter.get();
                newValue = result + 1;
                if (newValue > 0x00FFFFFF)
                    newValue = 1;
                // Roll over to 1, not 0.
            } while (!viewIdCounter.compareAndSet(result, newValue));
            return result;
        }
    }
}
