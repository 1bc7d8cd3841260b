/*
 * Loads the business summary by issuing a new BusinessStatRequest for each load call.
 */
package com.melverel.proxy.main.provider;

import android.content.Context;

import com.melverel.proxy.main.model.BusinessModel;
import com.melverel.proxy.main.request.BusinessStatRequest;

public class BusinessProviderImpl implements BusinessProvider {
    private final Context context;

    public BusinessProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public rx.Observable<BusinessModel> load() {
        // Each subscription path starts from a new request built with the stored Context.
        return new BusinessStatRequest(context).observe();
    }
}
