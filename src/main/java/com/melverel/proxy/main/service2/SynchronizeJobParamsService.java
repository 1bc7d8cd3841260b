/*
 * Runs the job-parameter version check in the background: each start queues an intent, and
 * IntentService handles the queued intents one at a time on its worker thread.
 */
package com.melverel.proxy.main.service2;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melverel.proxy.ticket.net.TicketUpdateRequest;
import com.melverel.proxy.ticket.net.request.IndustryCallback;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.PrettyLog;

public class SynchronizeJobParamsService extends IntentService {

    /**
     * Built once per service instance with an IndustryCallback, which handles the outcome of the
     * version check.
     */
    private TicketUpdateRequest syncManager = new TicketUpdateRequest(this, new IndustryCallback());

    public SynchronizeJobParamsService() {
        super(SynchronizeJobParamsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A stored version that is null or empty is sent as "0".
        String var = TextUtils.isEmpty(AppPreferences.getInstance().getJobParamsVer()) ? "0" : AppPreferences.getInstance().getJobParamsVer();
        PrettyLog.debug("SynchronizeJobParamsService", "onHandleIntent,var=" + var);

        // Runs on the IntentService worker thread, so it may block without stalling the UI.
        syncManager.checkVersion(var);
    }

    /**
     * Each call queues one more check; calls made while a check is running are handled in turn
     * afterwards.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SynchronizeJobParamsService.class);
        context.startService(intent);
    }
}
