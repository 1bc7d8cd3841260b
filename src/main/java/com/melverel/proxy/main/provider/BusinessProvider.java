/*
 * Contract for loading the business summary as an Rx Observable.
 */
package com.melverel.proxy.main.provider;

import com.melverel.proxy.main.model.BusinessModel;

public interface BusinessProvider {
    rx.Observable<BusinessModel> load();
}
