/*
 * Logs each decoded push command's parameters, then routes the command by numeric code to the
 * matching PushCommandHandler method; unknown codes, including 0, are ignored.
 */
package com.melverel.proxy.push.util;

import com.melverel.proxy.util.PrettyLog;

import org.json.JSONObject;

public class PushMessageDispatcher {
    public void onPushMessage(int command, JSONObject params) {
        PrettyLog.debugFixedTag("推送通知过来啦： " + params.toString());
        dispatchPushCommand(command, params);
    }

    public void dispatchPushCommand(int command, JSONObject params) {
        // 901001 carries the unused count, 902010 the is_parent flag, 902011 the unread number,
        // 902013 a drive id and 902014 a notice.
        switch (command) {
            case 901001:
                PushCommandHandler.handleUnusedCount(params);
                break;
            case 902010:
                PushCommandHandler.handleParentFlag(params);
                break;
            case 902011:
                PushCommandHandler.handleNumberUpdate(params);
                break;
            case 902013:
                PushCommandHandler.handleDrive(params);
                break;
            case 902014:
                PushCommandHandler.handleNoticeMessage(params);
                break;
            default:
                break;
        }
    }

}
