package com.melverel.proxy.customer;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.main.activity.MainActivity;

/** What the customer tests share: the main agent logged in from the launcher, waiting for slow answers. */
public final class CustomerRunner {

    private CustomerRunner() {
    }

    /** Logs the main agent in and returns MainActivity once the app shows it. */
    public static MainActivity login(AppRunner runner) throws Exception {
        Activity top = runner.login("13800000001", "agent123");
        for (int i = 0; i < 40 && !(top instanceof MainActivity); i++) {
            top = runner.run(500);
        }
        return (MainActivity) top;
    }

    /** Runs the app until it shows an activity of the type (at most 20 s). */
    public static <T extends Activity> T until(AppRunner runner, Class<T> type) throws Exception {
        Activity top = runner.run(300);
        for (int i = 0; i < 40 && !type.isInstance(top); i++) {
            top = runner.run(500);
        }
        return type.cast(top);
    }

    /** The rows of a list, without its footer. */
    public static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Taps the row at the position, as the user does. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    /** Confirms the newest dialog with its positive button. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The text of the newest toast (ToastUtils shows its text in the toast's own view). */
    public static String toast() {
        StringBuilder sb = new StringBuilder();
        texts(ShadowToast.getLatestToast().getView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
