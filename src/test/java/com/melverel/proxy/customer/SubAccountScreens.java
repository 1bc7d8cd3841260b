package com.melverel.proxy.customer;

import android.app.Activity;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;

/** Test steps shared by the sub-account tests: from the app's start to the sub-account list. */
public final class SubAccountScreens {

    private SubAccountScreens() {
    }

    /** The text of the app's latest toast (ToastUtils shows it in a view of its own). */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(toast.getView(), texts);
        return texts.isEmpty() ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : String.join(" ", texts);
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Logs in as the main agent, sets the card count the Me tab shows (its call belongs to another
     * area) and taps the Me tab's sub-account entry; returns the list screen.
     */
    public static Activity openList(AppRunner runner, int cards) throws Exception {
        // The app's activity stack is static: a MainActivity left by an earlier test would make
        // the splash screen close at once.
        com.melverel.proxy.util.ActivityStack.getInstance().finishAll();
        Activity main = runner.login("13800000001", "agent123");
        ProxyApplication.getInstance().setIndex(cards);
        // The login answer may come late on a busy machine.
        for (int i = 0; i < 20 && main.findViewById(R.id.ll_sub_proxy) == null; i++) {
            main = runner.run(500);
        }
        main.findViewById(R.id.ll_sub_proxy).performClick();
        return runner.run(1500);
    }
}
