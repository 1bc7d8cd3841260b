/*
 * Static helpers for Android UI and device tasks: screen size lookup with caching, click
 * throttling, package checks, intents for dialing and app settings, keyword highlighting, unit and
 * color conversion, raw resource reading and a pick-one dialog for an EditText. The width and
 * height lookups share dimensionCache, fall back to AppPreferences and then to the WindowManager,
 * and write each fresh value back to both stores. isClickThrottled keeps lastClickTime as static
 * state shared by all callers. Most other methods are independent and keep no state.
 */
package com.melverel.proxy.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.util.helper.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility类，用来提供一些静态方法
 */
public class AppUtils {
    /**
     * Time of the last click let through by isClickThrottled; it starts at 0, so a first call
     * passes unless timeSpan exceeds the current epoch time in milliseconds.
     */
    private static long lastClickTime;

    /**
     * 消除ViewTree的监听
     */
    public static void removeGlobalLayoutListener(View v,
            ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A null view or a null observer makes this a no-op.
        if (v == null || v.getViewTreeObserver() == null) {
            return;
        }

        // From API 16 removeOnGlobalLayoutListener is used; older levels only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /*
     * 缓存当前的屏幕的尺寸信息,index为0表示width;index为1表示height
     */
    private static SparseArray<Float> dimensionCache = new SparseArray<Float>();

    /**
     * 根据不同的设备，获得当前设备的某一尺寸信息
     * 
     * @param context 调用者的上下文
     * @return 屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        // 首先尝试从cache 中获取
        float width = dimensionCache.get(0) == null ? 0
                : dimensionCache.get(0).floatValue();

        // A cached width above 0 wins; an absent entry reads as 0 and falls through to the next
        // source.
        if (width > 0) {
            return (int) width;
        }

        // 再尝试从AppPreferences中获取
        AppPreferences pref = AppPreferences.getInstance();
        // Index 0 of the stored screen info is the width; a stored value above 0 is copied into
        // the memory cache before returning.
        width = pref.getScreenInfo()[0];

        if (width > 0) {
            dimensionCache.put(0, width);
            return (int) width;
        }

        // 从系统中获取
        if (context != null) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Display.getWidth gives the current display width in pixels, and that value is what
            // gets cached and persisted.
            width = wm.getDefaultDisplay().getWidth();
        } else {
            // 如果context为空，则使用一个默认值
            width = 480;
        }
        // Whichever value was found, including the 480 default for a null context, is cached and
        // persisted, so later calls return it without needing a context.
        dimensionCache.put(0, width);
        pref.setScreenWidth((int) width);
        return (int) width;
    }

    /**
     * 根据不同的设备，获得当前设备的某一尺寸信息
     * 
     * @param context 调用者的上下文
     * @return 屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        // Same three-step lookup as getScreenWidth (memory cache, preferences, display), using
        // index 1 for height.
        float height = dimensionCache.get(1) == null ? 0
                : dimensionCache.get(1).floatValue();
        if (height > 0) {
            return (int) height;
        }

        AppPreferences pref = AppPreferences.getInstance();
        float pHeight = pref.getScreenInfo()[1];
        if (pHeight > 0) {
            dimensionCache.put(1, pHeight);
            return (int) pHeight;
        }

        // Unlike the width lookup there is no default: a null context with no cached or stored
        // height throws RuntimeException.
        if (context == null) {
            // 抛异常的方式进行检测
            throw new RuntimeException("The param 'Context' can not be empty");
        } else {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            height = wm.getDefaultDisplay().getHeight();
            // Once cached and persisted, later calls succeed even with a null context.
            dimensionCache.put(1, height);
            pref.setScreenHeight((int) height);
            return (int) height;
        }
    }

    /**
     * 判断app是否安装
     * 
     * @param context 上下文
     */
    public static boolean isAppInstalled(Context context) {
        // Checks one fixed package name; getPackageInfo throws NameNotFoundException when it is
        // absent, and any exception, including one from a null context, is reported as not
        // installed.
        boolean installed = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getPackageInfo("com.ylmf.androidclient", 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 打开拨号器
     */
    public static void dialPhone(Context context, String mobile) {
        String uriString = "tel:" + mobile;
        Uri uri = Uri.parse(uriString);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(it);
    }

    // 关键字高亮显示
    public static SpannableString highlightKeyword(String target, String keyword,
            int color) {
        // Matching is case-insensitive and only the first occurrence is colored; e.g. target
        // "Hello World" with keyword "world" gives start 6 and end 11.
        String temp = target.toLowerCase();
        int start = temp.indexOf(keyword.toLowerCase());
        int end = start + keyword.length();
        SpannableString ss = new SpannableString(target);
        // indexOf gives -1 when the keyword is absent, and the text is then returned uncolored.
        if (start > -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            ss.setSpan(colorSpan, start, end, 0);
        }
        return ss;
    }

    // 获取设备序列号deviceId
    public static String getDeviceId(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Starting from an empty string means a failing lookup, such as a SecurityException
        // without phone-state permission, returns empty; a null id becomes the text "null" through
        // the concatenation.
        String deviceId = "";
        try {
            deviceId = "" + telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * open the app settings.
     */
    public static void openAppSettings(Activity activity) {
        // The per-app details screen is tried first; if no activity handles it, the general
        // application list is opened, and an ActivityNotFoundException from that second call is
        // not caught.
        try {
            // open the app info page.
            activity.startActivity(new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.parse("package:" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // open the system app manage info page.
            activity.startActivity(new Intent(
                    android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    /**
     * Returns true when called again within timeSpan ms of the last accepted call; throttled calls
     * leave lastClickTime alone, so the window runs from the last accepted click. E.g. span 1000:
     * accepted at t=0, a call at 400 is throttled, a call at 1000 is accepted.
     */
    public static boolean isClickThrottled(long timeSpan) {
        // A negative span falls back to 1000 ms; a span of 0 throttles nothing.
        if (timeSpan < 0) {
            timeSpan = 1000;
        }
        boolean retVal = false;
        long millis = System.currentTimeMillis();
        long duration = millis - lastClickTime;
        // Requiring duration > 0 lets a second call in the same millisecond, or after the clock
        // moves backwards, through and resets the baseline.
        if (duration > 0 && duration < timeSpan) {
            retVal = true;
        } else {
            lastClickTime = millis;
        }
        return retVal;
    }

    /**
     * Lists every installed package and checks for an exact name match; a null list yields false.
     */
    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> packageList = new ArrayList<String>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packageList.add(installedPackages.get(i).packageName);
            }
        }
        return packageList.contains(packageName);
    }

    // 将SDK得到的corrdinate的经纬度都转化为百度地图的经纬度
    public static double[] gcj02ToBd09(double lat, double lon) {
        // x is longitude and y latitude; the polar radius and angle are nudged by small sine and
        // cosine terms, then fixed offsets are added to each axis.
        double x = lon;
        double y = lat;

        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double gg_lon = z * Math.cos(theta) + 0.0065;
        double gg_lat = z * Math.sin(theta) + 0.006;
        // The result keeps the parameter order: latitude first, then longitude.
        return new double[] { gg_lat, gg_lon };
    }

    /**
     * Reads line by line and ends every line with CRLF, including the last, so a one-line resource
     * "a" becomes "a\r\n"; the reader uses the platform default charset.
     */
    public static String readRawResource(Context ctx, int resId) {
        InputStream is = ctx.getResources().openRawResource(resId);
        StringBuffer resultBuffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String tempLine = "";
            while ((tempLine = reader.readLine()) != null) {
                resultBuffer.append(tempLine).append("\r\n");
            }
        } catch (IOException e) {
            // return what has been read so far
        } finally {
            // Closing the reader also closes the resource stream it wraps.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultBuffer.toString();
    }

    /**
     * Any parse failure, including null or "12a", returns defaultInt; e.g. ("42", 0) gives 42.
     */
    public static int parseIntOrDefault(String s, int defaultInt) {
        int result = defaultInt;
        try {
            result = Integer.parseInt(s);
        } catch (Exception ex) {
            result = defaultInt;
        }
        return result;
    }

    public static int dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Math.round rounds half up; e.g. density 1.5 and 3dp gives 4.5, returned as 5.
        return Math.round(metrics.density * dp);
    }

    public static int withAlpha(int color, float alphaFraction) {
        // alphaFraction scales the existing alpha rather than replacing it: 0x80FF0000 with 0.5
        // gives alpha 128 × 0.5 = 64.
        int alpha = Math.round(Color.alpha(color) * alphaFraction);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Null in gives null out; otherwise the text printStackTrace would print, causes included.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        tr.printStackTrace(printer);
        return writer.toString();
    }

    /**
     * True means the length is invalid (under 6 or over 30 characters) and a toast has been shown;
     * 6 to 30 inclusive returns false with no toast.
     */
    public static Boolean checkPasswordLength(Context ctx, String pwd) {
        if (pwd.length() < 6 || pwd.length() > 30) {
            ToastUtils.showText(ctx, ctx.getResources().getString(R.string.input_pwd_length));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Never returns null: null or empty text gives an empty string, though textView itself must
     * not be null.
     */
    public static String getTextString(TextView textView) {
        String result = "";
        if (!TextUtils.isEmpty(textView.getText())) {
            result = textView.getText().toString();
        }
        return result;
    }

    /**
     * Adds 0.5 and truncates, which matches dpToPx for positive values but rounds negatives toward
     * zero; e.g. density 2 and 1.3dp gives 3.1, returned as 3.
     */
    public static int dpToPxRounded(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static int convertToPixels(Context ctx, int pxValue) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // COMPLEX_UNIT_PX leaves the value unscaled, so the result is pxValue itself.
        int pixelValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                pxValue, metrics);
        return pixelValue;
    }

    /**
     * Case-insensitive, so "a.GIF" counts; a name with no extension gives an empty extension and
     * false.
     */
    public static boolean isGifFile(String fileName) {
        String extension = AppUtils.getFileExtension(fileName);
        return "gif".equals(extension.toLowerCase());
    }

    public static String getFileExtension(String fileName) {
        String extension = "";
        if (fileName != null && fileName.length() > 0) {
            int lastDotIndex = fileName.lastIndexOf('.');
            // Uses the last dot, so "archive.tar.gz" gives "gz"; no dot or a trailing dot gives an
            // empty extension.
            if (lastDotIndex > -1 && lastDotIndex < fileName.length() - 1) {
                extension = fileName.substring(lastDotIndex + 1);
            }
        }
        return extension;
    }


    /**
     * No choices does nothing, exactly one is written straight into editText, and more than one
     * opens a cancelable list dialog whose tapped item is written into editText.
     */
    public static void showSelectionDialog(Context context, final EditText editText,
            List<String> list, String tip){
        if (list == null || list.size() == 0){
            return;
        }

        if (list.size() == 1){
            editText.setText(list.get(0));
            return;
        }

        // The array is final so the click listener can read the tapped entry by index.
        final CharSequence[] items = new CharSequence[list.size()];
        for (int i=0; i< list.size();i++){
            items[i] = list.get(i);
        }


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(TextUtils.isEmpty(tip) ? "未命名" : tip);
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(items[which]);
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.create().show();
    }

}
