/*
 * Opens the sales-help web page in the shared web browser screen and adds a toolbar action that
 * opens a fixed help address. start builds the page URL from the debug flag in AppPreferences and
 * passes it as the intent data.
 */
package com.melverel.proxy.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.melverel.proxy.R;
import com.melverel.proxy.util.AppPreferences;

/**
 * @desc: 销售帮助 - h5页面
 */
public class SalesHelpH5Activity extends WebBrowserActivity {
  String url = "http://portal.example/help";

    /**
     * Chooses the test host when the debug flag is set and the production host otherwise; both use
     * the same path and gid.
     */
    private static String initComponents() {
        StringBuilder result = new StringBuilder();
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences.isDebugRc()) {
            result.append("http://q.portal-test.example/wap/lists/?gid=100880");
        } else {
            result.append("http://q.portal.example/wap/lists/?gid=100880");
        }
        Log.d("devuser 销售帮助", result.toString());
        return result.toString();
    }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Item id 111 is the key that onOptionsItemSelected checks, so the two values must match.
    MenuItemCompat.setShowAsAction(
        menu.add(Menu.NONE, 111, Menu.NONE, getString(R.string.help_115_plus)),
        MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 111) {
      WebBrowserActivity.startWithUrl(SalesHelpH5Activity.this, url);
    }
    return super.onOptionsItemSelected(item);
  }
    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, SalesHelpH5Activity.class);
            intent.setData(Uri.parse(initComponents()));
            // Starting an activity from a context that is not an Activity, such as an application
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
