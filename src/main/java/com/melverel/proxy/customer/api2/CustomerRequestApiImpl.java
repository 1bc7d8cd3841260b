/*
 * Builds a request for each customer-count operation on top of the shared device and location
 * parameters, then returns that request's Observable without subscribing. Two of the three methods
 * return CustomerLogModel and one returns CustomerLogResult.
 */
package com.melverel.proxy.customer.api2;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.api.CouponSellApi;
import com.melverel.proxy.customer.api.RenewCustomerApi;
import com.melverel.proxy.customer.api.TurnCardRequest;
import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.customer.model.entity.CustomerLogResult;
import com.melverel.proxy.customer.util.CommonParams;

public class CustomerRequestApiImpl implements CustomerRequestApi {

    private Context context;

    public CustomerRequestApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public rx.Observable<CustomerLogModel> createCustomerRecord(String userId, long num, String remark, String mapPoint, String mapAddr, String etId) {
        // The common parameters take their device id and network type from the application
        // context, while the request itself is built with this object's context.
        RequestParams params = CommonParams.buildCommonParams(ProxyApplication.getInstance(), mapPoint, mapAddr);
        // user_id is left out when the id is empty or null, so the request can go out without a
        // target user.
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }

        // num goes in as a long here but as an int or String in the other two methods.
        params.put("num", num);
        params.put("remark", remark);
        params.put("et_id", etId);

        CouponSellApi couponSellApi = new CouponSellApi(params, context);
        return couponSellApi.observe();
    }

    @Override
    public rx.Observable<CustomerLogResult> updateCustomerCount(String id, int num, String mapPoint, String mapAddr) {
        RequestParams params = CommonParams.buildCommonParams(ProxyApplication.getInstance(), mapPoint, mapAddr);
        // Sends the record id and the new count to RenewCustomerApi.
        params.put("id", id);
        params.put("num", num);

        RenewCustomerApi renewCustomerApi = new RenewCustomerApi(params, context);
        return renewCustomerApi.observe();
    }

    @Override
    public rx.Observable<CustomerLogModel> grantCustomerNumber(String userId, String num, String mapPoint, String mapAddr) {
        RequestParams params = CommonParams.buildCommonParams(ProxyApplication.getInstance(), mapPoint, mapAddr);
        // Unlike createCustomerRecord, user_id is put without an emptiness check.
        params.put("user_id", userId);
        params.put("num", num);

        TurnCardRequest turnCardRequest = new TurnCardRequest(params, context);
        return turnCardRequest.observe();
    }
}
