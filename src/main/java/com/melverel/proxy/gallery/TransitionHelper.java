/*
 * Starts activities with shared-element scene transitions. makeSharedElementPairs gathers the
 * window's navigation bar background, optionally the status bar background, and any caller pairs
 * into one array. The startSharedElementActivity methods wrap one source view and its transition
 * name into such an array and pass it to startActivityWithExtras. That method copies a map of
 * extras into the intent by runtime type, then launches with transition options on API 21 and up,
 * or plainly below.
 */
package com.melverel.proxy.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TransitionHelper {

    /**
     * Returns null below Lollipop; on Lollipop and up the array holds the bar views found, in the
     * order status bar, navigation bar, then caller pairs.
     */
    public static Pair[] makeSharedElementPairs(Activity activity, boolean statusBar, Pair... otherSharedElements) {
        View decor = activity.getWindow().getDecorView();
        Pair[] pairs = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android.R.id.statusBarBackground is the decor child drawing the status bar colour;
            // it may be absent, and addTransitionPair skips null views.
            View statusBackground = statusBar ? decor.findViewById(android.R.id.statusBarBackground) : null;
            View navigationBackground = decor.findViewById(android.R.id.navigationBarBackground);
            List<Pair> list = new ArrayList<>(3);
            addTransitionPair(statusBackground, list);
            addTransitionPair(navigationBackground, list);
            // Passing a single null vararg arrives as a one-element array holding null; that case
            // adds nothing, while null entries mixed with others are still added.
            if (otherSharedElements != null && (otherSharedElements.length != 1 || otherSharedElements[0] != null)) {
                list.addAll(Arrays.asList(otherSharedElements));
            }
            pairs = list.toArray(new Pair[list.size()]);
        }
        return pairs;
    }

    private static void addTransitionPair(View view, List<Pair> pairs) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The pair uses whatever transition name the view carries now; the started activity
            // must give its matching view the same name.
            String transitionName = view.getTransitionName();
            pairs.add(new Pair<>(view, transitionName));
        }
    }

    public static void startSharedElementActivity(Activity activity, Class<?> clazz, View sourceView, String transitionName, Map<String, Object> extra) {
        // Passes statusBar false, so only the navigation bar background and the source view are
        // shared.
        startSharedElementActivityWithFlag(activity, clazz, sourceView, transitionName, extra, false);
    }

    public static void startSharedElementActivityWithFlag(Activity activity, Class<?> clazz, View sourceView, String transitionName, Map<String, Object> extra, boolean statusBar) {
        startActivityWithExtras(activity, clazz, makeSharedElementPairs(activity, statusBar, new Pair<>(sourceView, transitionName)), extra);
    }

    public static void startActivityWithExtras(Activity activity, Class<?> clazz, Pair<View, String>[] pairs, Map<String, Object> map) {
        Intent intent = new Intent(activity, clazz);
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                String key = e.getKey();
                Object val = e.getValue();
                // Each value must be non-null because toString is called on it; a value whose text
                // is empty, such as an empty String, is skipped.
                if (!TextUtils.isEmpty(val.toString())) {
                    // String and the boxed types are tested before Serializable because they are
                    // Serializable too. Other Serializable types, such as Float, go in through a
                    // Bundle, and non-Serializable values are dropped without notice.
                    if (val instanceof String) {
                        intent.putExtra(key, val.toString());
                    } else if (val instanceof Integer) {
                        intent.putExtra(key, (Integer) val);
                    } else if (val instanceof Long) {
                        intent.putExtra(key, (Long) val);
                    } else if (val instanceof Double) {
                        intent.putExtra(key, (Double) val);
                    } else if (val instanceof Boolean) {
                        intent.putExtra(key, (Boolean) val);
                    } else if (val instanceof Serializable) {
                        Bundle b = new Bundle();
                        b.putSerializable(key, (Serializable) val);
                        intent.putExtras(b);
                    }
                }
            }
        }
        // Without a window or below API 21 the activity starts with no transition, so the pairs
        // are never read; makeSharedElementPairs returns null for them below API 21.
        if (Build.VERSION.SDK_INT >= 21 && activity.getWindow() != null) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs);
            activity.startActivity(intent, optionsCompat.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }
}
