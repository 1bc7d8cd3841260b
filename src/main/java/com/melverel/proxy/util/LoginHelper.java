/*
 * Account actions for screens: logging out, checking the car count before features that need cars,
 * and reading fields of the current account. State comes from the application object: the current
 * account and its cardCount. When the count is too low, the check methods show a dialog and return
 * false. Its call button dials the parent mobile for a saler and a customer number from resources
 * otherwise.
 */
package com.melverel.proxy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.push.manager.KeepAliveManager;
import com.melverel.proxy.push.util.NotificationHelper;
import com.melverel.proxy.user.login.activity.LoginActivity;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.storage.DbAccountStore;
import com.melverel.proxy.user.login.storage.PrefsLatestAccountStore;
import com.melverel.proxy.user.login.storage.PrefsLoginInfoStore;

public class LoginHelper {

    /**
     * Both reads of the current account, to delete its database record and to save it as the
     * latest account, come before the application's logout call. After that, the calling activity
     * and every stacked activity are finished and the login screen is started.
     */
    public static void logout(Context context) {
        //更改状态
        ProxyApplication.getInstance().setMode(1);
        if (ProxyApplication.getInstance().getAccount() != null) {
            DbAccountStore.getInstance()
                    .deleteAccount(ProxyApplication.getInstance().getAccount().getUserId());
        }


        PrefsLoginInfoStore.from(context).clear();

        PrefsLatestAccountStore.saveAccount(context, ProxyApplication.getInstance().getAccount());

        ProxyApplication.getInstance().logout();

        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).finish();
        }

        if (KeepAliveManager.getInstance().isRunning()) {
            KeepAliveManager.getInstance().stop();
        }

        //Clear Notification
        NotificationHelper.cancelAllNotifications(context);

        // Skip to Login Activity
        ActivityStack.getInstance().finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because context may not be an Activity, and the stacked activities
        // have just been finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static boolean checkCarStatus(Activity activity) {
        boolean hasCarNum = true;
        long num = ProxyApplication.getInstance().cardCount;
        // At least one car is needed; cardCount 0 shows the dialog and returns false.
        if (num < 1) {
            hasCarNum = false;
            showNoCarDialog(activity);
        }
        return hasCarNum;
    }

    public static void showNoCarDialog(Activity activity) {
        Account account = ProxyApplication.getInstance().getAccount();

        // Without a logged-in account no dialog appears, so the check methods can return false
        // with nothing shown.
        if (account != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            if (account.isSaler()) {
                builder.setMessage(
                        activity.getResources().getString(R.string.none_car_sailer_tip));
            } else {
                builder.setMessage(activity.getResources().getString(R.string.none_car_main_tip));
            }

            String parentPhoneNumber;
            if (account.isSaler()) {
                parentPhoneNumber = account.getParentMobile();
            } else {
                parentPhoneNumber =
                        activity.getResources().getString(R.string.customer_call_phone_number);
            }
            final String phoneNumber = parentPhoneNumber;
            builder.setPositiveButton(
                    activity.getResources().getString(R.string.none_car_call),
                    (dialog, which) -> AppUtils.dialPhone(activity, phoneNumber)

            );

            // A null listener makes the cancel button just dismiss the dialog.
            builder.setNegativeButton(activity.getResources().getString(R.string.none_car_cancel),
                    null);
            builder.show();
        }
    }

    /**
     * Same dialog as the Activity overload, but with the no_car message strings instead of
     * none_car.
     */
    public static void showNoCarDialog(Context context) {
        Account account = ProxyApplication.getInstance().getAccount();

        if (account != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (account.isSaler()) {
                builder.setMessage(context.getResources().getString(R.string.no_car_sailer_tip));
            } else {
                builder.setMessage(context.getResources().getString(R.string.no_car_main_tip));
            }

            String parentPhoneNumber;
            if (account.isSaler()) {
                parentPhoneNumber = account.getParentMobile();
            } else {
                parentPhoneNumber =
                        context.getResources().getString(R.string.customer_call_phone_number);
            }
            final String phoneNumber = parentPhoneNumber;

            builder.setPositiveButton(context.getResources().getString(R.string.none_car_call),
                    (dialog, which) -> AppUtils.dialPhone(context, phoneNumber));

            builder.setNegativeButton(context.getResources().getString(R.string.none_car_cancel),
                    null);
            builder.show();
        }
    }

    /**
     * Passes when cardCount >= needCarNum. With cardCount 2 and needCarNum 3, the dialog is shown and
     * false is returned.
     */
    public static boolean checkCarStatus(Context context, long needCarNum) {
        boolean hasCarNum = true;
        long num = ProxyApplication.getInstance().cardCount;
        if (num < needCarNum) {
            hasCarNum = false;
            showNoCarDialog(context);
        }
        return hasCarNum;
    }

    /**
     * False when no account is logged in.
     */
    public static boolean isSailer(){
        Account account = ProxyApplication.getInstance().getAccount();
        if (account != null){
            return account.isSaler();
        }else{
            return false;
        }
    }


    /**
     * Returns the account's user name, or an empty string when no one is logged in.
     */
    public static String getAccountId(){
        Account account = ProxyApplication.getInstance().getAccount();
        if (account != null){
            return account.getUserName();
        }else{
            return "";
        }
    }

    /**
     * Returns the account's proxy id, or an empty string when no one is logged in or the id is
     * empty.
     */
    public static String getContactPhone(){
        Account account = ProxyApplication.getInstance().getAccount();
        if (account != null && !TextUtils.isEmpty(account.getProxyId())){
            return account.getProxyId();
        }else{
            return "";
        }
    }
}
