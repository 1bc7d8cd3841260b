package com.melverel.proxy.customer.api2;

import android.content.Context;
import android.text.TextUtils;

import com.d.a.a.p;
import com.melverel.proxy.base.api.ApiRequest;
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
    public g.a_2<CustomerListModel> listCustomers(boolean expired, boolean probe, int start, int limit, String uid) {
        ApiRequest<CustomerListModel> customerListApi;

        // The probe list never gets a type; only the customer list gets type=expire, and only when
        // expired is true.
        if (probe) {
            customerListApi = new GetProbeListApi(context);
        } else {
            customerListApi = new GetCustomersListApi(context);
            if (expired) {
                customerListApi.put("type", "expire");
            }
        }

        // Paging and uid are set on whichever request was chosen above.
        customerListApi.put("start", start);
        customerListApi.put("limit", limit);
        customerListApi.put("uid", uid);
        return customerListApi.request();
    }

    @Override
    public g.a_2<CustomerMemberListModel> searchCustomers(String title, int position, int limit) {
        SearchCustomersListApi api = new SearchCustomersListApi(context);
        api.put("search", title);
        api.put("start", position);
        api.put("limit", limit);
        return api.request();
    }

    @Override
    public g.a_2<CustomerOpenModel> saveCustomer(CustomerOpenModel customer) {
        // Identity and extra info fill the map_point and map_addr slots of the common params.
        String st = customer.getIdentity();
        String et = customer.getExtraInfo();
        p params = CommonParams.buildCommonParams(context, st, et);
        params.a("t", customer.getType());
        params.a("name", customer.getName());
        params.a("mobile", customer.getMobile());
        params.a("industry", customer.getIndustry());
        params.a("location", customer.getLocation());
        params.a("remark", customer.getRemark());
        params.a("is_probe", customer.getProbeFlag());
        // agent, agent_no and network were already set by buildCommonParams; they are set again
        // here from the customer's own fields.
        params.a("agent", customer.getSessionId());
        params.a("apply_id", customer.getOwnerName());
        params.a("agent_no", customer.getDeviceId());
        params.a("network", customer.getAppVersion());
        params.a("person_use", customer.getChannel());
        params.a("domain", customer.getTag());
        params.a("agent", customer.getSessionId());
        // is_post goes out only when the probe flag is exactly 1.
        if (1 == customer.getProbeFlag()) {
            params.a("is_post", customer.getPostFlag());
        }

        params.a("coupon", customer.getCoupon());
        // Founder fields are sent only when a founder is attached. person_name and id_code are
        // always set then.
        if (customer.getCertifiedFounder() != null) {
            params.a("person_name", customer.getCertifiedFounder().getPersonName());
            params.a("id_code", customer.getCertifiedFounder().getIdCode());
            try {
                // id_img is set only for an image path not starting with "http". A null path
                // throws and is caught, so id_img is then left out and the request still goes
                // ahead.
                if (!customer.getCertifiedFounder().getIdImagePath().startsWith("http")) {
                    params.a("id_img", customer.getCertifiedFounder().getIdImage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AddCustomerApi addCustomerApi = new AddCustomerApi(params, context);
        return addCustomerApi.request();
    }

    /**
     * Reads locally stored job params; no network request is made.
     */
    @Override
    public g.a_2<LevelListResponse> fetchTicketInfo() {
        String data = JobParamsStore.readJobParams();
        LevelListResponse level = null;
        try {
            // Empty data and a JSONException both fall through to the no-argument result below.
            if (!TextUtils.isEmpty(data)) {
                level = new LevelListResponse(data);
                return g.a_2.b(level);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return g.a_2.b();
    }
}
