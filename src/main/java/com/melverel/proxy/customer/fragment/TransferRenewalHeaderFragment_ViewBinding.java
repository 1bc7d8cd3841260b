/*
 * Looks up the transfer and renewal buttons by id for TransferRenewalHeaderFragment and clears
 * both fields in unbind, which throws if called a second time.
 */
package com.melverel.proxy.customer.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class TransferRenewalHeaderFragment_ViewBinding<T extends TransferRenewalHeaderFragment> implements Unbinder {
  protected T target;

  public TransferRenewalHeaderFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view makes the lookup throw with the quoted field name.
    target.mBtnTransfer = Utils.findRequiredView(source, R.id.btn_transfer, "field 'mBtnTransfer'");
    target.mBtnRenewal = Utils.findRequiredView(source, R.id.btn_renewal, "field 'mBtnRenewal'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnTransfer = null;
    target.mBtnRenewal = null;

    this.target = null;
  }
}
