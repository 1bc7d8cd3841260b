/*
 * Gives access to the host CheckLockPatternActivity, its LocusPassWordView pattern input and a
 * status TextView.
 */
package com.melverel.proxy.setting.lock.view;

import android.widget.TextView;

import com.melverel.proxy.setting.activity.CheckLockPatternActivity;
import com.melverel.proxy.view.LocusPassWordView;

public interface CheckLockPatternView {

    CheckLockPatternActivity getActivity();

    LocusPassWordView getLocusPassWordView();

    TextView getStatusTextView();
}
