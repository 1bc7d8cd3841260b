/*
 * Base for server response models. parse reads a JSON body into the state, code and message
 * fields, hands a "data" object to parseObject or a "data" array to parseArray, and returns this
 * same instance cast to the caller's type. Failures do not throw: they leave state false, code 0
 * and a message from the app's string resources.
 */
package com.melverel.proxy.base.presenter;

import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.request.ApiModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel implements ApiModel {


    protected boolean state;
    protected int code;
    protected String message;

    public BaseModel() {
    }

    public BaseModel(boolean state, int code, String message) {
        this.state = state;
        this.code = code;
        this.message = message;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return state;
    }

    /**
     * Every parsed result, a failed one too, goes to onNext; callers test isSuccess().
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <M extends BaseModel> M parse(String body) {
        // A null or empty body counts as a network failure rather than a parse failure.
        if (TextUtils.isEmpty(body)) {
            this.state = false;
            this.code = 0;
            this.message = ProxyApplication.getInstance().getString(R.string.network_exception_message);
        } else {
            try {
                JSONObject json = new JSONObject(body);
                this.state = json.optBoolean("state");
                this.code = json.optInt("code");
                this.message = json.optString("message");

                // At most one of these two lookups finds something, since "data" is either an
                // object or an array; a missing "data", or one of another type, calls neither
                // hook.
                JSONObject data=json.optJSONObject("data");
                if (data!=null){
                    this.parseObject(data);
                }
                JSONArray array=json.optJSONArray("data");
                if (array!=null){
                    this.parseArray(array);
                }

            } catch (JSONException e) {
                this.state = false;
                this.code = 0;
                this.message = ProxyApplication.getInstance().getString(R.string.parse_exception_message);
            }
        }
        return (M) this;
    }

    /**
     * Empty by default, so a subclass that expects a list under "data" must override it.
     */
    protected void parseArray(JSONArray array){

    }

    protected abstract void parseObject(JSONObject json);

    @Override
    public String toString() {
        return "BaseModel{" +
                "state=" + state +
                ", errorCode=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
