/*
 * Holds the values for opening a new customer and, after the server replies, the customer id
 * parsed from it. It is filled in one of two ways: from an ApplyModel plus device and application
 * details, or directly from form values that include probe and post flags. The getters expose
 * these values, and parseObject stores only "et_id".
 */
package com.melverel.proxy.customer.model.entity;

import android.content.Context;
import android.text.TextUtils;

import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.ticket.model.ApplyModel;
import com.melverel.proxy.ticket.model.CertifiedFounderModel;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.util.DeviceUtils;

import org.json.JSONObject;

public class CustomerOpenModel extends BaseModel {
    /**
     * Starts at 1, and neither constructor changes it.
     */
    private int type = 1;
    private String orgId;
    private String name;
    private String userId;
    private String mobile;
    private String sessionId;
    private String ownerName;
    private String source;
    private String industry;
    private String location;
    private String deviceId;
    private String remark;
    /**
     * Kept as text: both constructors turn their value into a string by concatenation. For
     * example, a coupon of 5 becomes "5".
     */
    private String coupon;
    private String orgName;
    private String certifiedUserId;
    private String appVersion;
    /**
     * Set only by the form constructor; otherwise 0.
     */
    private int probeFlag;
    private int postFlag;
    private String etId;
    private CertifiedFounderModel certifiedFounder;
    private String identity;
    private String extraInfo;
    private String channel;
    private String tag;

    /**
     * Leaves every field at its default except type, which is 1.
     */
    public CustomerOpenModel() {

    }

    /**
     * Maps an application onto the open request. The org id comes from the person name, the owner
     * name from the apply id and the org name from code3. Session id, device id and app version
     * come from the device and the running application. Source is "1", and channel and tag are
     * empty strings.
     */
    public CustomerOpenModel(ApplyModel applyModel, Context context) {
        this.orgId = applyModel.getPersonName();
        this.name = applyModel.getCompany();
        this.mobile = applyModel.getMobile();
        this.sessionId = DeviceUtils.getSessionId();
        this.ownerName = applyModel.getApplyId();
        this.source = "1";
        this.location = applyModel.getLocationStr();
        this.deviceId = DeviceUtils.getDeviceId(context);
        this.coupon = applyModel.getMembers() + "";
        this.industry = applyModel.getIndustryCode();
        this.orgName = applyModel.getCode3();
        this.certifiedUserId = applyModel.getIdImg();
        this.remark = applyModel.getNote();
        this.appVersion = ProxyApplication.getInstance().getVersionName();
        this.channel = "";
        tag = "";
        // A certified founder is attached only when an id image is present. Its id number comes
        // from code3, its name from the person name and its hash from the id image.
        if (!TextUtils.isEmpty(applyModel.getIdImg())) {
            CertifiedFounderModel model = new CertifiedFounderModel();
            model.setApplyIdCardNo(applyModel.getCode3());
            model.setApplyName(applyModel.getPersonName());
            model.setNewSha1(applyModel.getIdImg());
            this.certifiedFounder = model;
        }
    }

    /**
     * Builds the request from form values, and the mobile number also becomes the user id. No
     * session, device, version, channel or tag values are set, so those stay null.
     */
    public CustomerOpenModel(String name, String mobile, String industry, String location, String remark,
                             long coupon, int probeFlag, int postFlag, CertifiedFounderModel certifiedFounder,
                             String identity, String extraInfo) {
        this.name = name;
        this.userId = mobile;
        this.mobile = mobile;
        this.industry = industry;
        this.location = location;
        this.remark = remark;
        this.coupon = coupon + "";
        this.probeFlag = probeFlag;
        this.postFlag = postFlag;
        this.certifiedFounder = certifiedFounder;
        this.identity = identity;
        this.extraInfo = extraInfo;
    }

    /**
     * Only the customer id is read back from the server reply; a missing key gives an empty
     * string.
     */
    @Override
    protected void parseObject(JSONObject json) {
        etId = json.optString("et_id");
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIndustry() {
        return industry;
    }

    public String getLocation() {
        return location;
    }

    public String getRemark() {
        return remark;
    }

    public String getIdentity() {
        return identity;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getTag() {
        return tag;
    }

    public int getProbeFlag() {
        return probeFlag;
    }

    public int getPostFlag() {
        return postFlag;
    }

    public CertifiedFounderModel getCertifiedFounder() {
        return certifiedFounder;
    }

    public String getEtId() {
        return etId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Lists the request values and the probe and post flags, but not the device, session, org or
     * identity fields.
     */
    @Override
    public String toString() {
        return "OpenCustomerModel{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", userId='" + userId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", industry='" + industry + '\'' +
                ", location='" + location + '\'' +
                ", remark='" + remark + '\'' +
                ", coupon=" + coupon +
                ", is_probe=" + probeFlag +
                ", is_post=" + postFlag +
                ", certifiedFounderModel=" + certifiedFounder +
                '}';
    }
}
