/*
 * Reads cached industry JSON on a background task and posts the parsed list to the
 * IndustryCallback on the main thread. The callback receives null when the cache is empty or fails
 * to parse.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melverel.proxy.base.BackgroundTask;
import com.melverel.proxy.ticket.model.LevelListResponse;
import com.melverel.proxy.util.JobParamsStore;

import org.json.JSONException;

public class IndustryCacheLoader extends BackgroundTask {

    IndustryCallback callback;
    /**
     * The Handler is bound to the main Looper, so posts reach the main thread whichever thread
     * runs the task.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    public IndustryCacheLoader(Context context, IndustryCallback callback) {
        super(context);
        this.callback = callback;

    }

    @Override
    protected void runInBackground() {
        String content = JobParamsStore.readJobParams();

        if (!TextUtils.isEmpty(content)) {
            try {
                LevelListResponse valueGetter = new LevelListResponse(content);
                handler.post(() -> callback.onResult(valueGetter));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This line is reached for an empty cache and for a JSON error. The cast selects the
        // LevelListResponse overload of onResult.
        handler.post(() -> callback.onResult((LevelListResponse) null));

    }
}
