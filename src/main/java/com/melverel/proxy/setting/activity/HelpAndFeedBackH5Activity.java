/*
 * Shows the help-and-feedback web page in the shared browser activity and lets the page open the
 * native FeedbackActivity through the script bridge. start puts the page address into the intent
 * data.
 */
package com.melverel.proxy.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.melverel.proxy.util.AppPreferences;

/**
 * 帮助与反馈
 */

public class HelpAndFeedBackH5Activity extends WebBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page's goToFeedBack opens the native feedback form.
        jsBridge.setFeedBackListener(url -> startActivity(new Intent(this, FeedbackActivity.class)));
    }

    /**
     * Any failure is handed to printStackTrace, so start never throws to its caller.
     */
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, HelpAndFeedBackH5Activity.class);
            intent.setData(Uri.parse(HelpAndFeedBackH5Activity.initComponents()));
            // A non-Activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The debug flag picks between a plain-HTTP and an HTTPS address for the same feedback path,
     * and the chosen address is written to the debug log.
     */
    private static String initComponents() {
        StringBuilder sb = new StringBuilder();
        if (AppPreferences.getInstance().isDebugRc()) {
            sb.append("http://q.test-host.example/feedback/index");
        } else {
            sb.append("https://q.main-host.example/feedback/index");
        }
        Log.d("devuser h5地址",sb.toString());
        return sb.toString();
    }
}
