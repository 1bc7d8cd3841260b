/*
 * Looks up the three views of TransferDataActivity by id and assigns them to its fields. A missing
 * view or a view of the wrong type fails with the quoted field name. unbind clears those fields
 * and the target, and a second unbind throws IllegalStateException.
 */
package com.melverel.proxy.ticket.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class TransferDataActivity_ViewBinding<T extends TransferDataActivity> implements Unbinder {
  protected T target;

  public TransferDataActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'",
            EditText.class);
    target.edtIDNumber =
            Utils.findRequiredViewAsType(source, R.id.edt_verification_number, "field 'edtIDNumber'",
                    EditText.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mImageView'",
            ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtName = null;
    target.edtIDNumber = null;
    target.mImageView = null;

    this.target = null;
  }
}
