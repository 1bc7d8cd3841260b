/*
 * Sends customer remark updates through CustomerRemarkRequest. One path sends a plain remark with
 * location and industry. The other sends a probe change that can carry identity details of a
 * certified founder. The outcome arrives later as a SaveResult event posted by the request.
 */
package com.melverel.proxy.customer.identity;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.customer.remark.CustomerRemarkRequest;
import com.melverel.proxy.ticket.model.CertifiedFounderModel;

public class CustomerSubmitter {
    private Context context;

    public CustomerSubmitter(Context context) {
        this.context = context;
    }

    public void submit(int type, String etId, String remark, String location, String industry) {
        new CustomerRemarkRequest(new RequestParams(), this.context).submitRemark(etId, remark, location, industry);
    }

    public void submitWithIdentity(String etId, String remark, String industry, CertifiedFounderModel certifiedFounder) {
        RequestParams requestParams = new RequestParams();
        if (certifiedFounder != null) {
            requestParams.put("person_name", certifiedFounder.getApplyName());
            requestParams.put("id_code", certifiedFounder.getApplyIdCardNo());
            // The image hash is added only when the stored image path does not start with "http".
            // Name and id number are added whenever a founder is given.
            if (!certifiedFounder.getApplyLocalImagePath().startsWith("http")) {
                requestParams.put("id_img", certifiedFounder.getNewSha1());
            }
        }
        // Location is not sent on this path, and the probe argument passed is true.
        new CustomerRemarkRequest(requestParams, this.context).submitProbe(etId, remark, industry, true);
    }
}
