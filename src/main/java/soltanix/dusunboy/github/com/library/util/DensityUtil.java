package soltanix.dusunboy.github.com.library.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Converts dp to whole pixels for the screen density, rounding to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
