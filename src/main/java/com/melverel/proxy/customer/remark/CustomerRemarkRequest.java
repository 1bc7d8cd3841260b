/*
 * Sends a customer's remark, location or industry, or a probe change, to the remark endpoint and
 * turns the reply into a SaveResult event. The submit methods store the id and remark in fields
 * before sending, so onSuccess can copy them into the result.
 */
package com.melverel.proxy.customer.remark;

import android.content.Context;
import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.ApiRequest;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.customer.event.SaveResult;
import com.melverel.proxy.util.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a customer remark or probe change and reports the outcome as a SaveResult through
 * EventBus.getDefault().post, on success and on failure alike.
 */
public class CustomerRemarkRequest extends ApiRequest {
    private String etId;
    private String remark;
    private boolean probe;

    public CustomerRemarkRequest(RequestParams params, Context context) {
        super(params, context);
    }

    @Override
    public void onSuccess(int type, String content) {
        try {
            JSONObject json = new JSONObject(content);
            // A reply with "state" true yields a successful result. Any other reply goes to
            // onError with the server's "message" text.
            if (json.optBoolean("state")) {
                SaveResult result = new SaveResult(true, context.getString(R.string.save_success));
                result.setEtId(etId);
                result.setRemark(remark);
                result.setProbe(probe);
                EventBus.getDefault().post(result);
            } else {
                onError(0, json.optString("message"));
            }
        } catch (JSONException e) {
            // Content that is not valid JSON is reported as a failure with the parse-exception
            // text.
            e.printStackTrace();
            onError(0, context.getString(R.string.parse_exception));
        }
    }

    @Override
    public void onError(int type, String content) {
        // Failure results carry only the message, so their id, remark and probe stay unset.
        SaveResult result = new SaveResult(false, content);
        EventBus.getDefault().post(result);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_remark);
    }

    /**
     * Leaves probe untouched, so on a fresh instance the result reports probe as false.
     */
    public void submitRemark(String etId, String remark, String location, String industry) {
        this.etId = etId;
        this.remark = remark;
        client.put("t", 1);
        client.put("et_id", etId);
        client.put("remark", remark);
        client.put("location", location);
        // Industry is sent only when non-empty, while location is sent as given.
        if (!TextUtils.isEmpty(industry)) {
            client.put("industry", industry);
        }
        super.request(BaseRequest.RequestMethod.Post);
    }

    public void submitProbe(String etId, String remark, String industry, boolean probe) {
        this.etId = etId;
        this.remark = remark;
        client.put("t", 1);
        client.put("et_id", etId);
        client.put("remark", remark);
        if (!TextUtils.isEmpty(industry)) {
            client.put("industry", industry);
        }
        // probe is kept only for the SaveResult and is not added to the request itself.
        this.probe = probe;
        super.request(BaseRequest.RequestMethod.Post);
    }
}
