/*
 * Connects PwdUpdateActivity's annotated fields and its confirm button to views in the inflated
 * layout, and undoes this in unbind. Each lookup is required, so a missing id fails at
 * construction. The click goes through a DebouncingOnClickListener, which ignores rapid repeated
 * taps before calling onConfirmClick.
 */
package com.melverel.proxy.user.login.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.MultiInputSizeEditText;

public class PwdUpdateActivity_ViewBinding<T extends PwdUpdateActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View confirmButton;

    public PwdUpdateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mLoading = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoading'");
        target.mNewPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'mNewPwdEt'", MultiInputSizeEditText.class);
        target.mConfirmPwdEt = Utils.findRequiredViewAsType(source, R.id.confirm_pwd, "field 'mConfirmPwdEt'", MultiInputSizeEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onConfirmClick'");
        confirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoading = null;
        target.mNewPwdEt = null;
        target.mConfirmPwdEt = null;

        // Removing the listener stops the button from calling back into a destroyed activity.
        confirmButton.setOnClickListener(null);
        confirmButton = null;

        this.target = null;
    }
}
