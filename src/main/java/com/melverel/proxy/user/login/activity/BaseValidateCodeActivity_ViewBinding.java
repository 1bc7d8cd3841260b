/*
 * ButterKnife binding that looks up the views of BaseValidateCodeActivity by id, stores them in
 * its fields, and routes get-code button clicks to onGetCodeClick. unbind undoes all of this and
 * may run only once.
 */
package com.melverel.proxy.user.login.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.MaterialRippleButton;
import com.melverel.proxy.view.MultiInputSizeEditText;

public class BaseValidateCodeActivity_ViewBinding<T extends BaseValidateCodeActivity> implements Unbinder {
  protected T target;

  private View getCodeButtonView;

  /**
   * Each findRequired lookup throws if the layout lacks that id. A layout used with this activity
   * must contain all five views.
   */
  public BaseValidateCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobileTv'", TextView.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.validate_code_input, "field 'mCodeEt'", MultiInputSizeEditText.class);
    view = Utils.findRequiredView(source, R.id.get_code_btn, "field 'mGetCodeButton' and method 'onGetCodeClick'");
    target.mGetCodeButton = Utils.castView(view, R.id.get_code_btn, "field 'mGetCodeButton'", MaterialRippleButton.class);
    // The button view is kept separately so unbind can still detach its listener after the
    // target's fields are nulled.
    getCodeButtonView = view;
    // ButterKnife's debouncing listener wraps the call to onGetCodeClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCodeClick();
      }
    });
    target.mConfirmButton = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmButton'");
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMobileTv = null;
    target.mCodeEt = null;
    target.mGetCodeButton = null;
    target.mConfirmButton = null;
    target.mLoadingLayout = null;

    getCodeButtonView.setOnClickListener(null);
    getCodeButtonView = null;

    this.target = null;
  }
}
