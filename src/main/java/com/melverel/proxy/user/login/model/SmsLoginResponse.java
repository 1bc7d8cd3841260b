/*
 * Parses an SMS login reply into the state, code and message fields of BaseResponse.
 */
package com.melverel.proxy.user.login.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginResponse extends BaseResponse {

    /**
     * Never returns null: malformed JSON prints its trace and leaves success false, code 0 and
     * message null.
     */
    public static SmsLoginResponse parse(String response) {
        SmsLoginResponse loginResponse = new SmsLoginResponse();
        try {
            JSONObject object = new JSONObject(response);
            loginResponse.parseFrom(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginResponse;
    }
}
