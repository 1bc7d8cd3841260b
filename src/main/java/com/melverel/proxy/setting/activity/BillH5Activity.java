/*
 * Opens a web page of bills in the shared browser activity and answers three kinds of requests
 * from the page's script bridge. start builds the page address from the debug flag and a string
 * resource, puts it in the intent data and launches the screen. onCreate then hooks the bridge so
 * the page can show a native alert, open a customer or ticket-record screen, or open a detail
 * page.
 */
package com.melverel.proxy.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.ticket.activity.TransferTicketRecordActivity;

public class BillH5Activity extends WebBrowserActivity {

    /**
     * The debug flag picks the base, plain HTTP when set and HTTPS otherwise, and the resource
     * string is appended unchanged after that base, which ends in a slash.
     */
    private static String initComponents() {
        StringBuilder sb = new StringBuilder();
        if (AppPreferences.getInstance().isDebugRc()) {
            sb.append("http://dealer.test-host.example/");
        } else {
            sb.append("https://dealer.main-host.example/");
        }
        sb.append(ProxyApplication.getInstance().getString(R.string.api_h5_bill_finance));
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog work is posted to webView so it runs on the view's thread. Only the positive
        // button calls back: for callbackName onOk it loads "javascript:onOk(true)". Cancelling
        // the dialog sends nothing to the page.
        jsBridge.setAlertListener((message, buttonText, callbackName) -> webView.post(() ->
                new AlertDialog.Builder(BillH5Activity.this)
                        .setMessage(message)
                        .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                webView.loadUrl("javascript:" + callbackName + "(true)");
                            }
                        })
                        .setCancelable(true)
                        .create()
                        .show()));
        // isCompany picks the target: a customer screen given an empty string and true, or a
        // transfer-ticket record screen given the company path.
        jsBridge.setOrganizationListener((companyId, companyPath, isCompany) -> {
            if (isCompany) {
                CustomerMainActivity.start(BillH5Activity.this, companyId, "",true);
            } else {
                TransferTicketRecordActivity.startWithType(BillH5Activity.this, companyId, companyPath);
            }
        });
        jsBridge.setPageListener(url -> webView.post(()-> BillH5DetailActivity.start(this,url)));

    }

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, BillH5Activity.class);
            intent.setData(Uri.parse(BillH5Activity.initComponents()));
            // A context that is not an Activity has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure is handed to printStackTrace, so start never throws to its caller.
            e.printStackTrace();
        }
    }


}
