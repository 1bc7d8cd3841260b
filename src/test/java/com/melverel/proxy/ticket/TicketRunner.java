package com.melverel.proxy.ticket;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.util.HttpHelper;
import com.melverel.proxy.view.PasswordEditText;
import com.melverel.proxy.view.QuickClearPhoneEditText;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.shadows.ShadowDialog;

/** AppRunner steps that also wait (real time) for the app's requests under way, as a user would. */
public final class TicketRunner {

    private TicketRunner() {
    }

    /** Runs the app for the given looper time, letting each running request finish first. */
    public static Activity settle(AppRunner runner, long millis) throws Exception {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpHelper.getHttpClient().getThreadPool();
        for (long spent = 0; spent < millis; spent += 100) {
            for (int waited = 0; requests.getActiveCount() > 0 && waited < 15000; waited += 20) {
                Thread.sleep(20);
            }
            runner.run(100);
        }
        return runner.top();
    }

    /** Clicks a button the app throttles (800 ms of real time between clicks), as a user would. */
    public static void clickThrottled(AppRunner runner, Activity activity, int id) throws Exception {
        Thread.sleep(850);
        activity.findViewById(id).performClick();
        settle(runner, 300);
    }

    /** The dialog shown last (the app's dialogs are support AlertDialogs). */
    public static AlertDialog lastDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** From the launcher: the login screen filled in and submitted; the screen then shown. */
    public static Activity login(AppRunner runner, String account, String password) throws Exception {
        AppRunner.grant("android.permission.WRITE_EXTERNAL_STORAGE");
        runner.launch();
        Activity login = settle(runner, 2500);
        ((QuickClearPhoneEditText) login.findViewById(R.id.login_phone)).setText(account);
        ((PasswordEditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        return settle(runner, 3000);
    }
}
