/*
 * Shows one custom-styled toast at a time. The text and resource helpers all reach showToast,
 * which cancels any toast still remembered in currentToast and asks buildToast for a ToastWrapper
 * laid out from a shared layout. It then shows that toast and remembers it, so a new message
 * replaces the previous one rather than queueing behind it.
 */
package com.melverel.proxy.util.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melverel.proxy.R;
import com.melverel.proxy.util.AppUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;

public class ToastUtils {

    public static void showNetworkError(Context context) {
        if (context == null) {
            return;
        }
       showResource(context, R.string.network_exception_message);
    }

    public static void showExceptionError(Context context, Exception ex) {
        // instanceof also matches subclasses and is false for null, so a null exception gets the
        // generic request-failure message.
        if (ex instanceof IOException) {
            showResource(context, R.string.network_exception_message);
        } else if (ex instanceof JSONException) {
            showResource(context, R.string.parse_exception_message);
        } else {
            showResource(context, R.string.request_data_fail);
        }
    }

    public static void showResource(Context context, int resourceId, Object... values) {
        if (context == null) {
            return;
        }
        // Context.getString substitutes values into the string resource's format placeholders.
        showText(context, context.getString(resourceId, values));
    }

    public static void showText(Context context, String text) {
        showToast(context, null, text, null);
    }

    public static void showToast(Context context, Drawable leadingDrawable, String text, Drawable backGround) {
        // Cancelling first keeps at most one toast from this class on screen. If buildToast
        // returns null, the old toast is still cancelled and nothing replaces it.
        cancelCurrent();

        ToastController toast = buildToast(context, leadingDrawable, text, backGround);
        if (toast != null) {
            toast.show();
            currentToast = new WeakReference<>(toast);
        }
    }

    public static void showTypedToast(Context context, String text , int type ){
        Drawable drawable = null;
        // Types 1, 2 and 3 pick an icon; any other value leaves the drawable null and yields a
        // text-only toast.
        switch (type){
            case 1:
                drawable = context.getResources().getDrawable(R.mipmap.ic_toast_correct);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.mipmap.ic_toast_error);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.mipmap.ic_toast_warnning);
                break;
        }
        showToast(context, drawable, text, null);
    }

    /**
     * A weak reference, so remembering the last toast does not keep it alive; once it is
     * collected, cancelCurrent has nothing to cancel.
     */
    private static WeakReference<ToastController> currentToast;

    public static ToastController buildToast(Context context, Drawable leadingDrawable, String text, Drawable backGround) {

        // Returns null when there is nothing to show: no context, or neither text nor icon.
        if (context == null || (TextUtils.isEmpty(text) && leadingDrawable == null)) {
            return null;
        }
        int minWidth = context.getResources().getDimensionPixelSize(R.dimen.toast_min_width);
        ToastController toast = new ToastWrapper(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenLimit = Math.min(dm.widthPixels, dm.heightPixels);

        View root = LayoutInflater.from(context).inflate(R.layout.layout_of_common_toast, null);
        View content = root.findViewById(R.id.content);
        ImageView imageView = (ImageView) root.findViewById(R.id.image);
        TextView textView = (TextView) root.findViewById(R.id.text);

        // A null background argument applies the default background; otherwise the passed
        // drawable is set on the root view.
        if (backGround == null) {
            root.setBackgroundResource(R.drawable.bg_common_tip);
        } else {
            root.setBackgroundDrawable(backGround);
        }
        if (leadingDrawable == null) {
            imageView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        }
        // Text only gets 19 dp of horizontal padding and icon plus text gets 12 dp; an icon alone
        // keeps the layout's own padding.
        if (leadingDrawable != null && !TextUtils.isEmpty(text)) {
            int padding = dpToPx(context, 12);
            content.setPadding(padding, 0, padding, 0);
        }
        if (leadingDrawable == null && !TextUtils.isEmpty(text)) {
            int padding = dpToPx(context, 19);
            content.setPadding(padding, 0, padding, 0);
        }

        // Text only is bold in a 72 dp tall toast. Any toast with an icon uses normal weight, a 7
        // dp gap above the text and an 85 dp height, which ToastWrapper applies to the view when
        // shown.
        if (leadingDrawable == null && !TextUtils.isEmpty(text)) {
            textView.setTextSize(16);
            textView.setTypeface(textView.getTypeface(),Typeface.BOLD);
            root.setMinimumWidth(minWidth);
            toast.setHeight(AppUtils.dpToPx(context, 72));
        } else {
            textView.setTextSize(16);
            textView.setTypeface(textView.getTypeface(),Typeface.NORMAL);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)textView.getLayoutParams();
            lp.topMargin = dpToPx(context, 7);
            textView.setLayoutParams(lp);
            root.setMinimumWidth(minWidth);
            toast.setHeight(AppUtils.dpToPx(context, 85));
        }

        imageView.setImageDrawable(leadingDrawable);
        textView.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(root);
        return toast;
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension scales by display density and the cast truncates: at density 1.5, 19 dp
        // is 28.5 and becomes 28 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    public static void cancelCurrent() {
        if (currentToast != null) {
            ToastController toast = currentToast.get();
            if (toast != null) {
                toast.cancel();
            }
            // Cleared even when the referent was already collected, so later calls do nothing
            // until a new toast is remembered.
            currentToast = null;
        }
    }
}
