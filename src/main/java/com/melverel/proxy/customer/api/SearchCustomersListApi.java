/*
 * Searches customers with a GET to the api_search_customers_list URL and decodes the body into a
 * CustomerMemberListModel.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.util.HttpHelper;

public class SearchCustomersListApi extends ApiRequest<CustomerMemberListModel> {


    @Override
    protected CustomerMemberListModel parseResponse(int statusCode, String response) {
        // decodeSuccess, like decodeFailure, creates a fresh model for each response, so results
        // from separate searches never share an instance.
        return decodeSuccess(statusCode, response);

    }


    /**
     * get a result when onFailure
     */
    @Override
    protected CustomerMemberListModel parseCachedResponse(int statusCode, String response) {
        return decodeFailure(statusCode, response);

    }

    /**
     * Only a Context is handed to the base request.
     */
    public SearchCustomersListApi(Context context) {
        super( context );
    }


    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Get;
    }

    /**
     * The model's own parse reads the body; the method returns this local instance, not the return
     * value of parse.
     */
    protected CustomerMemberListModel decodeSuccess(int statusCode, String response) {
        CustomerMemberListModel customerLists = new CustomerMemberListModel();
        customerLists.parse( response );
        return customerLists;
    }

    protected CustomerMemberListModel decodeFailure(int statusCode, String response) {
        CustomerMemberListModel customerLists = new CustomerMemberListModel();
        customerLists.parse( response );
        return customerLists;
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl( R.string.api_search_customers_list );
    }
}
