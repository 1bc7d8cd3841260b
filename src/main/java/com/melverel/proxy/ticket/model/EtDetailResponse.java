/*
 * Parses a response string into status fields plus an EtDetail. parseStateInt first reads state as
 * an int, with 1 meaning true. Then the "data" object, when present, is copied into a fresh
 * EtDetail that replaces the default one only after every key has been read.
 */
package com.melverel.proxy.ticket.model;

import org.json.JSONException;
import org.json.JSONObject;

public class EtDetailResponse extends ResponseModel {
    /**
     * Starts as an empty EtDetail, so getDetail returns this empty instance when the response has
     * no data object.
     */
    public EtDetail detail = new EtDetail();

    public EtDetailResponse parse(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        ResponseModel.parseStateInt(EtDetailResponse.this, json);
        JSONObject jsonObject = json.optJSONObject("data");
        if (jsonObject != null) {
            EtDetail detail = new EtDetail();
            detail.setEtId(jsonObject.optString("et_id"));
            detail.setStime(jsonObject.optString("stime"));
            detail.setEtime(jsonObject.optString("etime"));
            detail.setName(jsonObject.optString("name"));
            detail.setMobile(jsonObject.optString("mobile"));
            detail.setYunId(jsonObject.optString("yun_id"));
            detail.setYunName(jsonObject.optString("yun_name"));
            // getString, unlike the optString calls, throws JSONException when the key is missing.
            // The same holds for id_img, location and desc. Because the assignment to this.detail
            // comes last, such a failure leaves the previous detail in place.
            detail.setYunNameStr(jsonObject.getString("yun_name_str"));
            detail.setIndustry(jsonObject.optString("industry"));
            detail.setUnusedYunCard(jsonObject.optString("unused_yun_card"));
            detail.setExpensesRecord(jsonObject.optString("expenses_record"));
            detail.setEtNo(jsonObject.optString("et_no"));
            detail.setIdCode(jsonObject.optString("id_code"));
            detail.setIdImg(jsonObject.getString("id_img"));
            detail.setPersonName(jsonObject.optString("person_name"));
            detail.setLocation(jsonObject.getString("location"));
            detail.setDesc(jsonObject.getString("desc"));
            this.detail = detail;
        }
        // Returns the same instance, so a caller can chain getDetail onto the parse call.
        return EtDetailResponse.this;
    }

    public EtDetail getDetail() {
        return detail;
    }
}
