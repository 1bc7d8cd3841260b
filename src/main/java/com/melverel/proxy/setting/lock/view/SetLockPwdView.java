/*
 * Screen contract for setting a lock pattern: it exposes the pattern view, hint, status, reset and
 * tip texts, line layout, container and host activity, and is told of a reset, line hiding and tip
 * color.
 */
package com.melverel.proxy.setting.lock.view;

import android.view.View;
import android.widget.TextView;

import com.melverel.proxy.setting.activity.SetingLockPwdActivity;
import com.melverel.proxy.view.LocusPassWordView;

public interface SetLockPwdView {
    LocusPassWordView getPatternView();

    View getHintView();

    TextView getStatusText();

    View getLineLayout();

    View getContainer();

    TextView getResetText();

    TextView getTipText();

    SetingLockPwdActivity getActivity();

    void onPwdReset();

    void setHideLine(boolean hide);

    void setTipTextColor(int i);
}
