/*
 * Settings screen that turns the gesture lock on or off, sets whether its line is hidden, and
 * opens the pattern editor for a reset. Listeners are wired once in onActivityCreated. Each
 * onResume rebuilds the switches and the visibility of the dependent rows from LockPatternPrefs,
 * so whatever SetingLockPwdActivity stored shows up on return. All view lookups go through
 * findView, whose cache lives until onDestroyView.
 */
package com.melverel.proxy.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.util.LockPatternPrefs;
import com.melverel.proxy.setting.activity.SetingLockPwdActivity;
import com.melverel.proxy.view.SwitchButton.SwitchButton;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LockPreferenceFragment
        extends
        BaseFragment {

    // Cache of views looked up by id in the fragment's root view
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lock_preference;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The switch has already toggled when its click listener runs, so its checked state is
        // what the user asked for. The switch itself is set again from prefs in onResume.
        ((SwitchButton) this.findView(R.id.gesture_pwd_switch)).setOnClickListener(new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                LockPreferenceFragment.this.enableGesturePwd(((SwitchButton) LockPreferenceFragment.this.findView(R.id.gesture_pwd_switch)).isChecked());
                return Unit.INSTANCE;
            }
        }::invoke);
        ((SwitchButton) this.findView(R.id.hide_lock_line_switch)).setOnCheckedChangeListener(new Function2<CompoundButton, Boolean, Unit>() {
            @Override
            public Unit invoke(CompoundButton button, Boolean isChecked) {
                LockPreferenceFragment.this.setHideLockLine(isChecked.booleanValue());
                return Unit.INSTANCE;
            }
        }::invoke);
        ((FrameLayout) this.findView(R.id.lr_reset_gesture_pwd)).setOnClickListener(new Function1<View, Unit>() {
            @Override
            public Unit invoke(View it) {
                // Reset opens the editor with (false, true), unlike the two pairs used by
                // enableGesturePwd.
                SetingLockPwdActivity.startForEdit(LockPreferenceFragment.this.getActivity(), false, true);
                return Unit.INSTANCE;
            }
        }::invoke);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Prefs are read again on every resume, so the switch state set by a click is replaced by
        // what was actually saved.
        this.refreshSwitches();
    }

    /**
     * With a saved pattern, the dependent rows are shown (0 is View.VISIBLE) and the line switch
     * shows the inverse of the hidden flag. Without one, the rows are removed (8 is View.GONE) and
     * the line switch keeps its old state.
     */
    private final void refreshSwitches() {
        if (LockPatternPrefs.hasPattern(this.getActivity())) {
            ((SwitchButton) this.findView(R.id.gesture_pwd_switch)).setChecked(true);
            ((RelativeLayout) this.findView(R.id.lr_hide_lock_line)).setVisibility(0);
            ((FrameLayout) this.findView(R.id.lr_reset_gesture_pwd)).setVisibility(0);
            ((SwitchButton) this.findView(R.id.hide_lock_line_switch)).setChecked(!LockPatternPrefs.isLockLineHidden(this.getActivity()));
        } else {
            ((SwitchButton) this.findView(R.id.gesture_pwd_switch)).setChecked(false);
            ((RelativeLayout) this.findView(R.id.lr_hide_lock_line)).setVisibility(8);
            ((FrameLayout) this.findView(R.id.lr_reset_gesture_pwd)).setVisibility(8);
        }
    }

    /**
     * Enabling launches SetingLockPwdActivity with (false, false) and disabling with (true, true).
     * Nothing is saved here; refreshSwitches sets the switch from prefs on resume.
     */
    private final void enableGesturePwd(boolean enable) {
        if (enable) {
            SetingLockPwdActivity.startForEdit(this.getActivity(), false, false);
        } else {
            SetingLockPwdActivity.startForEdit(this.getActivity(), true, true);
        }
    }

    /**
     * The switch shows the line when checked, so the stored flag is its inverse: checked true
     * saves hidden false.
     */
    private final void setHideLockLine(boolean checked) {
        LockPatternPrefs.setLockLineHidden(this.getActivity(), !checked);
    }

    /**
     * Looks up a view under the root and caches it by id. Before the root exists or after it is
     * gone it returns null without caching. An id that is not found is stored as null, and since a
     * null hit counts as a miss it is searched for again next time.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                viewCache.put(id, view);
            }
        }
        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps views of a destroyed root from being handed back once the view is
        // recreated.
        clearViewCache();
    }

}
