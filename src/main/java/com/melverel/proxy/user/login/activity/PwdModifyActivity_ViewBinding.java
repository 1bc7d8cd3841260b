/*
 * Binds pwd_input into PwdModifyActivity.mPwdInput, throwing if the view is missing or of the
 * wrong type; unbind clears the field and rejects a second call.
 */
package com.melverel.proxy.user.login.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.XMultiSizeEditText;

public class PwdModifyActivity_ViewBinding<T extends PwdModifyActivity> implements Unbinder {
    protected T target;

    public PwdModifyActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mPwdInput = Utils.findRequiredViewAsType(source, R.id.pwd_input, "field 'mPwdInput'", XMultiSizeEditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPwdInput = null;

        this.target = null;
    }
}
