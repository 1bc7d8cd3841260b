/*
 * Parses a ticket-detail response in its constructor. It first reads the status fields inherited
 * from ResultBase. Only when state is true and data is an object are the ticket fields copied in
 * and the three date labels computed. Times arrive in seconds and are formatted by
 * DateFormatter.format2; getServiceTime falls back to a range built from those labels when no
 * service_time text is given. compareTo delegates to compare, which treats every pair as equal.
 */
package com.melverel.proxy.ticket.model;

import android.content.Context;
import android.text.TextUtils;

import com.melverel.proxy.util.DateFormatter;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 工单详情
 */

public class TicketDetail extends ResultBase implements Comparable {

    private String proxy;
    /**
     * Seconds, not milliseconds, as the multiplication in updateTimeLabel assumes; 0 when the key
     * is missing.
     */
    private long time;
    private String note;
    private String agent;
    private String client;
    private String agentNo;
    private String network;
    private String ip;
    private String mapAddr;
    private String mapPoint;
    private long serviceStime;
    private long serviceEtime;
    /**
     * The labels are cached strings, only as fresh as the last update call. Calling a time setter
     * later does not refresh them.
     */
    private String timeLabel;
    private String dateLabel;
    private String endDateLabel;
    private String num;
    private String yunUser;
    private String toUser;
    private String img;
    private String serviceTime;
    /**
     * Casts the argument to TicketDetail, so comparing against any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compare((TicketDetail)another);
    }
    public void setImg(String img) {
        this.img = img;
    }
    public String getToUser() {
        return toUser;
    }

    /**
     * Returns 0 for every argument, so a stable sort such as Collections.sort leaves a list of
     * tickets in its existing order.
     */
    public int compare(TicketDetail ticketDetail) {
        return 0;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public void setServiceStime(long serviceStime) {
        this.serviceStime = serviceStime;
    }

    public String getYunUser() {
        return yunUser;
    }

    public void setYunUser(String yunUser) {
        this.yunUser = yunUser;
    }

    public void setServiceEtime(long serviceEtime) {
        this.serviceEtime = serviceEtime;
    }

    public String getImg() {
        return img;
    }
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMapAddr() {
        return mapAddr;
    }

    public void setMapAddr(String mapAddr) {
        this.mapAddr = mapAddr;
    }

    public String getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(String mapPoint) {
        this.mapPoint = mapPoint;
    }

    public long getTime() {
        return time;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public long getServiceStime() {
        return serviceStime;
    }
    public String getTimeLabel() {
        return timeLabel;
    }

    public void updateTimeLabel() {
        // Multiplies by 1000 because Date takes milliseconds, so a time of 90 becomes 90000 ms.
        timeLabel = DateFormatter.format2(new Date(getTime() * 1000), "yyyy-MM-dd HH:mm");
    }

    public String getDateLabel() {
        return dateLabel;
    }
    public void updateDateLabel() {
        // Date only, with no time of day, taken from service_stime. It feeds the first half of the
        // getServiceTime fallback.
        dateLabel = DateFormatter.format2(new Date(getServiceStime() * 1000), "yyyy-MM-dd");
    }
    public String getEndDateLabel() {
        return  endDateLabel;
    }
    public void updateEndDateLabel() {
        // Date-only end label from service_etime, used as the second half of the getServiceTime
        // fallback.
        endDateLabel = DateFormatter.format2(new Date(getServiceEtime() * 1000), "yyyy-MM-dd");
    }
    public String getProxy() {
        return proxy;
    }
    public String getNum() {
        return num;
    }
    public void setNum(String num) {
        this.num = num;
    }
    public long getServiceEtime() {
        return serviceEtime;
    }
    public String getServiceTime() {
        // Non-empty service_time text wins. Otherwise the two date labels are joined with 至, so
        // labels A and B give "A至B". If the labels were never computed because the constructor
        // skipped data, the result is "null至null".
        if(TextUtils.isEmpty(serviceTime)){
            return getDateLabel() + "至" + getEndDateLabel();
        }else {
            return serviceTime;
        }

    }
    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }
    public TicketDetail(Context context, String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        // state is read with optBoolean, so a numeric 1 reads as false here, unlike
        // ResponseModel.parseStateInt.
        this.success = json.optBoolean("state");
        this.code = json.optInt("code");
        this.message = json.optString("message");
        // When state is false or data is missing, every ticket field stays null or 0 and every
        // label stays null.
        if (success) {
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                setTime(data.optLong("time"));
                setServiceStime(data.optLong("service_stime"));
                setServiceEtime(data.optLong("service_etime"));
                setProxy(data.optString("proxy"));
                setNote(data.optString("note"));
                setAgent(data.optString("agent"));
                setClient(data.optString("client"));
                setAgentNo(data.optString("agent_no"));
                setNetwork(data.optString("network"));
                setIp(data.optString("ip"));
                setMapAddr(data.optString("map_addr"));
                setMapPoint(data.optString("map_point"));
                setNum(data.optString("num"));
                setToUser(data.optString("to_user"));
                setYunUser(data.optString("yun_user"));
                setImg(data.optString("img"));
                setServiceTime(data.optString("service_time"));
                // The labels must be computed after the time setters above, because each one reads
                // its time through a getter.
                updateTimeLabel();
                updateDateLabel();
                updateEndDateLabel();
            }
        }
    }

}
