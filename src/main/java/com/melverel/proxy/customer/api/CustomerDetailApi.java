/*
 * Fetches customer details with a GET to the api_customer_detail URL and reads the body into a
 * CustomerDetailsModel from the ticket model package.
 */
package com.melverel.proxy.customer.api;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.base.BaseRequest.RequestMethod;
import com.melverel.proxy.ticket.model.CustomerDetailsModel;
import com.melverel.proxy.util.HttpHelper;

public class CustomerDetailApi extends ApiRequest<CustomerDetailsModel> {
    /**
     * get a result when onSuccess
     */
    @Override
    protected CustomerDetailsModel parseResponse(int statusCode, String response) {
        return decodeSuccess(statusCode, response);

    }


    /**
     * get a result when onFailure
     */
    @Override
    protected CustomerDetailsModel parseCachedResponse(int statusCode, String response) {
        return decodeFailure(statusCode, response);

    }

    public CustomerDetailApi(Context context) {
        super( context );
    }

    @Override
    protected RequestMethod getMethod() {
        return RequestMethod.Get;
    }


    /**
     * parseResponse ends here and parseCachedResponse ends in the identical decodeFailure. Each
     * builds a fresh model and returns it after parse has filled it, so a failed body is read the
     * same way as a successful one.
     */
    protected CustomerDetailsModel decodeSuccess(int statusCode, String response) {
        CustomerDetailsModel customerLists = new CustomerDetailsModel();
        customerLists.parse( response );
        return customerLists;
    }

    protected CustomerDetailsModel decodeFailure(int statusCode, String response) {
        CustomerDetailsModel customerLists = new CustomerDetailsModel();
        customerLists.parse( response );
        return customerLists;
    }

    @Override
    public String getUrl() {
        // The URL is built by HttpHelper from a string resource id.
        return HttpHelper.buildApiUrl( R.string.api_customer_detail );
    }
}
