/*
 * Turns customer list, search and save calls into request objects and returns each one's
 * Observable without subscribing to it. listCustomers picks one of two request classes based on
 * the probe flag. saveCustomer first builds the shared device and location parameters, then adds
 * the customer's fields on top of them. fetchTicketInfo makes no request: it parses locally stored
 * job parameters and returns them as a single-item stream.
 */
package com.melverel.proxy.customer.api2;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.customer.api.AddCustomerApi;
import com.melverel.proxy.customer.api.GetCustomersListApi;
import com.melverel.proxy.customer.api.GetProbeListApi;
import com.melverel.proxy.customer.api.SearchCustomersListApi;
import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.model.entity.CustomerOpenModel;
import com.melverel.proxy.customer.util.CommonParams;
import com.melverel.proxy.ticket.model.LevelListResponse;
import com.melverel.proxy.util.JobParamsStore;

import org.json.JSONException;

public class CustomerListApiImpl implements CustomerListApi {

    private Context context;

    public CustomerListApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public rx.Observable<CustomerListModel> listCustomers(boolean expired, boolean probe, int start, int limit, String uid) {
        // Typed as the common ApiRequest so that either request class can take the same paging
        // parameters below.
        ApiRequest<CustomerListModel> customerListApi;

        // A probe listing uses GetProbeListApi and ignores expired. For example, probe=true with
        // expired=true sends no type parameter at all.
        if (probe) {
            customerListApi = new GetProbeListApi(context);
        } else {
            customerListApi = new GetCustomersListApi(context);
            // type=expire is sent only for the normal list. When it is omitted, the server's
            // default listing applies.
            if (expired) {
                customerListApi.setParam("type", "expire");
            }
        }

        // These are set after either branch, so both request classes receive start, limit and uid.
        customerListApi.setIntParam("start", start);
        customerListApi.setIntParam("limit", limit);
        customerListApi.setParam("uid", uid);
        return customerListApi.observe();
    }

    @Override
    public rx.Observable<CustomerMemberListModel> searchCustomers(String title, int position, int limit) {
        SearchCustomersListApi api = new SearchCustomersListApi(context);
        api.setParam("search", title);
        api.setIntParam("start", position);
        api.setIntParam("limit", limit);
        return api.observe();
    }

    @Override
    public rx.Observable<CustomerOpenModel> saveCustomer(CustomerOpenModel customer) {
        String st = customer.getIdentity();
        String et = customer.getExtraInfo();
        // The identity and extra-info strings fill the map_point and map_addr slots of the common
        // parameters, which also adds agent, agent_no and network.
        RequestParams params = CommonParams.buildCommonParams(context, st, et);
        params.put("t", customer.getType());
        params.put("name", customer.getName());
        params.put("mobile", customer.getMobile());
        params.put("industry", customer.getIndustry());
        params.put("location", customer.getLocation());
        params.put("remark", customer.getRemark());
        params.put("is_probe", customer.getProbeFlag());
        // The keys agent, agent_no and network were already set by buildCommonParams. These puts
        // write the customer's values over them under the same keys.
        params.put("agent", customer.getSessionId());
        params.put("apply_id", customer.getOwnerName());
        params.put("agent_no", customer.getDeviceId());
        params.put("network", customer.getAppVersion());
        params.put("person_use", customer.getChannel());
        params.put("domain", customer.getTag());
        params.put("agent", customer.getSessionId());
        // is_post is sent only when the probe flag equals 1. With any other value, the key is
        // absent.
        if (1 == customer.getProbeFlag()) {
            params.put("is_post", customer.getPostFlag());
        }

        params.put("coupon", customer.getCoupon());
        // The founder fields are sent only when a certified founder is attached.
        if (customer.getCertifiedFounder() != null) {
            params.put("person_name", customer.getCertifiedFounder().getApplyName());
            params.put("id_code", customer.getCertifiedFounder().getApplyIdCardNo());
            // A null local image path throws inside this try and is caught, so id_img is skipped
            // and the request still goes out.
            try {
                // A path starting with "http" is treated as already remote, so its hash is not
                // sent as id_img.
                if (!customer.getCertifiedFounder().getApplyLocalImagePath().startsWith("http")) {
                    params.put("id_img", customer.getCertifiedFounder().getNewSha1());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AddCustomerApi addCustomerApi = new AddCustomerApi(params, context);
        return addCustomerApi.observe();
    }

    @Override
    public rx.Observable<LevelListResponse> fetchTicketInfo() {
        // Builds its result from stored job parameters rather than from a network call.
        String data = JobParamsStore.readJobParams();
        LevelListResponse level = null;
        try {
            // Empty or null stored data skips parsing and falls through to an empty stream.
            if (!TextUtils.isEmpty(data)) {
                level = new LevelListResponse(data);
                return rx.Observable.just(level);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when nothing is stored or parsing throws JSONException, so subscribers get
        // onCompleted with no item.
        return rx.Observable.empty();
    }
}
