/*
 * Binds the fragment's RecyclerView from the inflated view by the id android.R.id.list, adding to
 * the parent binding, and clears the field again on unbind.
 */
package com.melverel.proxy.customer.subaccount.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.melverel.proxy.main.fragment.AbsCallSystemContactsFragment_ViewBinding;

public class FilterAccountFragment_ViewBinding<T extends FilterAccountFragment> extends AbsCallSystemContactsFragment_ViewBinding<T> {

  public FilterAccountFragment_ViewBinding(T target, View source) {
    super(target, source);

    // findRequiredViewAsType requires the view to exist and be a RecyclerView; the string names
    // the field in its error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so mRecyclerView can still be cleared
    // afterwards.
    T target = this.target;
    super.unbind();

    target.mRecyclerView = null;
  }
}
