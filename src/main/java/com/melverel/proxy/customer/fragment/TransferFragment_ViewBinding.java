/*
 * Connects TransferFragment's annotated fields and remark handlers to the views of an inflated
 * layout, and undoes this in unbind. Each view is looked up by id. A missing view, or one of the
 * wrong type, makes the lookup throw, and the quoted description names the field or methods in
 * that error. Only the remark view gets listeners, so it is kept in remarkView for unbind to
 * detach them.
 */
package com.melverel.proxy.customer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.DeletableEditText;

public class TransferFragment_ViewBinding<T extends TransferFragment> implements Unbinder {
  protected T target;

  private View remarkView;

  public TransferFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.num_edt = Utils.findRequiredViewAsType(source, R.id.num_edt, "field 'num_edt'", DeletableEditText.class);
    target.mChooseOrgBtn = Utils.findRequiredView(source, R.id.choose_organization, "field 'mChooseOrgBtn'");
    target.organizationLayout = Utils.findRequiredView(source, R.id.organization_container, "field 'organizationLayout'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    target.mArrawImageView = Utils.findRequiredViewAsType(source, R.id.checkbox_arrow, "field 'mArrawImageView'", ImageView.class);
    target.btn_newal = Utils.findRequiredViewAsType(source, R.id.btn_newal, "field 'btn_newal'", Button.class);
    // One lookup serves the field and both handlers; castView then checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.edt_remark, "field 'transferRemark', method 'onClickRemark', and method 'onLongClickRemark'");
    target.transferRemark = Utils.castView(view, R.id.edt_remark, "field 'transferRemark'", TextView.class);
    remarkView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a fast
    // double tap runs onClickRemark once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemark();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The fragment's return value decides whether the long press is consumed.
        return target.onLongClickRemark();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.num_edt = null;
    target.mChooseOrgBtn = null;
    target.organizationLayout = null;
    target.mTitle = null;
    target.mInfo = null;
    target.mArrawImageView = null;
    target.btn_newal = null;
    target.transferRemark = null;

    // Removing the listeners stops the view from calling into the fragment.
    remarkView.setOnClickListener(null);
    remarkView.setOnLongClickListener(null);
    remarkView = null;

    this.target = null;
  }
}
