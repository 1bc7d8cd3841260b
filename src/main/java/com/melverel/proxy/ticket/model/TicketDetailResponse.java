/*
 * Turns one JSON reply into a flat set of string fields plus a numeric time. The constructor
 * always copies state, code and message into inherited fields. It fills the rest only when state
 * is true and a "data" object is present: each key goes through its setter, "company" goes through
 * parse, and the formatted timeStr is derived last from time. When state is false or data is
 * missing, every string field and timeStr stay null and time stays 0.
 */
package com.melverel.proxy.ticket.model;

import android.content.Context;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.melverel.proxy.util.DateFormatter;

public class TicketDetailResponse extends ResponseModel {

    private String agentNo;
    private String serviceTime;
    private String network;
    private String client;
    private String logType;
    private String mapAddr;
    private String proxyNote;
    private String toId;
    private String toUidStr;
    private String toUid;
    private String nums;
    private String remark;
    private String proxyId;
    private String ip;
    private String logId;
    private String toMobile;
    private String mapPoint;
    private long time;
    private String agent;
    private String etId;
    private String timeStr;

    /**
     * Returns the "company" string that parse stored, not a detail object; it is null until parse
     * has run.
     */
    public String getDetail() {
        return company;
    }

    /**
     * Only stores the given string; no parsing happens here.
     */
    public void parse(String company) {
        this.company = company;
    }

    private String company;

    /**
     * Throws JSONException when json is not a JSON object. Every key except "company" is read with
     * opt*, so a missing key gives "" (or 0 for do_time) rather than an error.
     */
    public TicketDetailResponse(Context context, String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // optBoolean gives false when "state" is absent, so such a reply is treated like a failed
        // one and the data block is skipped.
        state = jsonObject.optBoolean("state");
        code = jsonObject.optInt("code");
        message = jsonObject.optString("message");
        if (state) {
            JSONObject dataObject = jsonObject.optJSONObject("data");

            if (dataObject != null) {
                setLogId(dataObject.optString("log_id"));
                setLogType(dataObject.optString("log_type"));
                setProxyId(dataObject.optString("proxy_id"));
                setToId(dataObject.optString("to_id"));
                setNums(dataObject.optString("nums"));
                setRemark(dataObject.optString("remark"));
                setAgent(dataObject.optString("agent"));
                setAgentNo(dataObject.optString("agent_no"));
                setClient(dataObject.optString("client"));
                setNetwork(dataObject.optString("network"));
                setMapAddr(dataObject.optString("map_addr"));
                setMapPoint(dataObject.optString("map_point"));
                setIp(dataObject.optString("ip"));
                setToUid(dataObject.optString("to_uid"));
                // do_time is read as an int, giving 0 when absent, then widened to long;
                // formatTimeStr treats it as seconds.
                setTime((long) dataObject.optInt("do_time"));
                setProxyNote(dataObject.optString("proxy_note"));
                setToMobile(dataObject.optString("to_mobile"));
                setToUidStr(dataObject.optString("to_uid_str"));
                setServiceTime(dataObject.optString("service_time"));
                setEtId(dataObject.optString("et_id"));
                // Unlike the opt* calls above, getString throws when "company" is absent, so the
                // whole construction fails even though the other fields are already set.
                parse(dataObject.getString("company"));
                // Must stay after setTime, because it reads getTime.
                formatTimeStr();
            }
        }
    }

    public String getEtId() {
        return etId;
    }

    public void setEtId(String etId) {
        this.etId = etId;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getNums() {
        return nums;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getRemark() {
        return remark;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getAgent() {
        return agent;
    }

    public void setProxyId(String proxyId) {
        this.proxyId = proxyId;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getClient() {
        return client;
    }

    public String getNetwork() {
        return network;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getMapAddr() {
        return mapAddr;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMapPoint() {
        return mapPoint;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getIp() {
        return ip;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    /**
     * Converts seconds to epoch milliseconds; the multiply is done in long because getTime is
     * long. For example, time 90 becomes new Date(90000), and a missing do_time (0) formats the
     * epoch start.
     */
    public void formatTimeStr() {
        timeStr = DateFormatter.format2(new Date(getTime() * 1000), "yyyy-MM-dd HH:mm");
    }

    public String getProxyNote() {
        return proxyNote;
    }

    public void setMapAddr(String mapAddr) {
        this.mapAddr = mapAddr;
    }

    public String getToMobile() {
        return toMobile;
    }

    public void setMapPoint(String mapPoint) {
        this.mapPoint = mapPoint;
    }

    public String getToUidStr() {
        return toUidStr;
    }

    public void setToMobile(String toMobile) {
        this.toMobile = toMobile;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setProxyNote(String proxyNote) {
        this.proxyNote = proxyNote;
    }

    public void setToUidStr(String toUidStr) {
        this.toUidStr = toUidStr;
    }
}
