/*
 * ButterKnife binding for the expired-row holder: the parent binding fills the four shared
 * TextViews, then this constructor adds the transfer and renewal views.
 */
package com.melverel.proxy.customer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melverel.proxy.R;

public class OrganizationAdapter$ExpireHolder_ViewBinding<T extends OrganizationAdapter.ExpireHolder>
        extends OrganizationAdapter$NormalHolder_ViewBinding<T> {

    public OrganizationAdapter$ExpireHolder_ViewBinding(T target, View view) {
        super(target, view);
        target.mTransfer = Utils.findRequiredViewAsType(view, R.id.tv_transfer, "field 'mTransfer'", TextView.class);
        target.mRenewal = Utils.findRequiredViewAsType(view, R.id.tv_renewal, "field 'mRenewal'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read before super.unbind() clears this.target; if unbind already ran, the
        // parent throws before any field here is touched.
        OrganizationAdapter.ExpireHolder target = (OrganizationAdapter.ExpireHolder) this.target;
        super.unbind();
        target.mTransfer = null;
        target.mRenewal = null;
    }
}
