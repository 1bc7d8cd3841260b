/*
 * Sets the fragment's loading view by looking up its id in the source view, and unbind clears it
 * again. Because target is nulled after the first unbind, a second call throws
 * IllegalStateException.
 */
package com.melverel.proxy.base.presenter;

import android.view.View;

import butterknife.Unbinder;

import com.melverel.proxy.R;

public class MVPBaseFragment_ViewBinding<T extends MVPBaseFragment> implements Unbinder {
  protected T target;

  public MVPBaseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoading = source.findViewById(R.id.loading_layout);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoading = null;

    this.target = null;
  }
}
