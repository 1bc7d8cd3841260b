/*
 * Parses a login reply into the state, code and message fields of BaseResponse.
 */
package com.melverel.proxy.user.login.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 登陆返回数据
 *
 */
public class LoginResponse extends BaseResponse{

    /**
     * Never returns null: malformed JSON prints its trace and leaves the defaults, so success is
     * false, code 0 and message null.
     */
    public static LoginResponse parse(String response) {
        LoginResponse loginResponse = new LoginResponse();
        try {
            JSONObject object = new JSONObject(response);
            loginResponse.parseFrom(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginResponse;
    }
}
