/*
 * Gives every TransitionListener callback an empty body, so a listener can be an anonymous
 * subclass that overrides only the callbacks it uses; TargetApi marks it for KITKAT, the level
 * where android.transition appears.
 */
package com.melverel.proxy.gallery;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Transition;

/**
 * Empty Transition.TransitionListener; subclasses override only the callbacks they need.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class TransitionListenerAdapter implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
