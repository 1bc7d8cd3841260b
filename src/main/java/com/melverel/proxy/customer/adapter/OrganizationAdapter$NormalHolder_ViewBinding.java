/*
 * ButterKnife binding that assigns the holder's four TextViews from the row view and clears them
 * on unbind. Each lookup is required, so a layout missing any of these ids fails here in the
 * constructor instead of leaving a null field.
 */
package com.melverel.proxy.customer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class OrganizationAdapter$NormalHolder_ViewBinding<T extends OrganizationAdapter.NormalHolder>
        implements Unbinder {

    protected T target;

    public OrganizationAdapter$NormalHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", TextView.class);
        target.op_user = Utils.findRequiredViewAsType(view, R.id.op_user, "field 'op_user'", TextView.class);
        target.mIndex = Utils.findRequiredViewAsType(view, R.id.index, "field 'mIndex'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.content = null;
        target.op_user = null;
        target.mIndex = null;

        // Clearing target is what makes any later unbind call fail the check above.
        this.target = null;
    }
}
