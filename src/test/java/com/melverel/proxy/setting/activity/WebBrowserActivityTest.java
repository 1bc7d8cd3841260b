/*
 * Checks the H5 screens through Robolectric's ShadowWebView: the URL each screen loads, and the
 * JsBridge object the page script would call, driven here from Java. web and bridge reach the web
 * view and its registered JsBridge. nextStarted reads the Intent an activity asked to start, which
 * lets other tests, such as the feedback test, follow a bridge call to the next screen.
 */
package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.encrypt.EncryptNative;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.view.MainNavigationBar;
import com.melverel.proxy.webview.JsBridge;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The H5 pages: the page's URL in the web view, and the JsBridge calls a page makes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view));
    }

    static JsBridge bridge(Activity page) {
        // Looks the bridge up by the name the screen registered it under.
        return (JsBridge) web(page).getJavascriptInterface("JsBridge");
    }

    /** The next screen the app asked for, not started. */
    static Intent nextStarted() {
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
        // call yields the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void billPageLoadsAndAnswersItsBridgeCalls() throws Exception {
        Activity bill = runner.openFromMeTab(R.id.ll_agency_reconciliation);
        assertTrue(bill instanceof BillH5Activity);
        assertEquals("http://dealer.test-host.example/h5/bill_finance", web(bill).getLastLoadedUrl());
        JsBridge js = bridge(bill);

        js.onShowAlertDialog("Bill confirmed", "OK", "onConfirmed");
        // Idling the main looper lets the dialog show before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button answers the page by loading a javascript: URL that calls the
        // callback named by the third argument with true.
        assertEquals("javascript:onConfirmed(true)", web(bill).getLastLoadedUrl());

        assertEquals("3.0.2", js.get_version());
        js.showToast("Copied", 0);
        assertEquals("Copied", AppRunner.toastText());

        // The two calls differ in their second and third arguments: the first opens
        // CustomerMainActivity, the second the transfer ticket record screen, named here by class
        // name string.
        js.startOrganizationDetailActivity("1001", "", true);
        assertEquals(CustomerMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        js.startOrganizationDetailActivity("1001", "bill/1001", false);
        assertEquals("com.melverel.proxy.ticket.activity.TransferTicketRecordActivity",
                nextStarted().getComponent().getClassName());
        js.openNewPage("http://dealer.test-host.example/h5/bill_detail?id=7");
        shadowOf(Looper.getMainLooper()).idle();
        // openNewPage opens the detail screen with the URL as the Intent's data, after the main
        // looper runs.
        Intent detail = nextStarted();
        assertEquals(BillH5DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://dealer.test-host.example/h5/bill_detail?id=7", detail.getDataString());

        // The page's secret, encrypted with the key of this user and the page's token.
        JSONArray answer = new JSONArray(js.convertStringsbyclient("card-4711", "1", "page-token"));
        // The client tag is the platform joined to the app version.
        assertEquals("android.3.0.2", answer.getString(0));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptNative.genKey("13800000001", "page-token"), "AES"));
        // The ciphertext is Base64 with no line wraps, matching the decode flag.
        assertEquals("card-4711", new String(aes.doFinal(Base64.decode(answer.getString(1), Base64.NO_WRAP)), "UTF-8"));

        js.finishActivity();
        assertTrue(bill.isFinishing());
    }

    @Test
    public void helpPageOpensFeedbackAndSalesHelpPageOpensHelp() throws Exception {
        Activity help = runner.openFromMeTab(R.id.ll_customer_service);
        assertTrue(help instanceof HelpAndFeedBackH5Activity);
        assertEquals("http://q.test-host.example/feedback/index", web(help).getLastLoadedUrl());
        // The help page's bridge call starts the feedback screen.
        bridge(help).goToFeedBack("http://q.test-host.example/feedback/add");
        assertTrue(runner.run(500) instanceof FeedbackActivity);

        // Back on MainActivity, tab 0 holds the sales help entry.
        Activity main = ActivityStack.getInstance().findActivity(MainActivity.class);
        ((MainNavigationBar) main.findViewById(R.id.navigation)).getTab(0).performClick();
        runner.run(300);
        main.findViewById(R.id.ll_saler).performClick();
        Activity sales = runner.run(1000);
        assertTrue(sales instanceof SalesHelpH5Activity);
        assertEquals("http://q.portal-test.example/wap/lists/?gid=100880", web(sales).getLastLoadedUrl());
        // Clicking the menu item with id 111 opens another screen whose web view loads the help
        // page.
        shadowOf(sales).clickMenuItem(111);
        assertEquals("http://portal.example/help", web(runner.run(500)).getLastLoadedUrl());
    }
}
