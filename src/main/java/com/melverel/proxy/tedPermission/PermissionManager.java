/*
 * Keeps one manager per Context and runs a fixed startup sequence of permission checks, storage
 * write then phone state, as one PermissionRequest. Each result goes to an optional interceptor
 * and then to the registered listeners. The interceptor's answer is returned to the request and
 * decides whether it stops. Extra checks asked for through checkPermissions wait until the
 * sequence's last result arrives and are then posted to the handler. canRequest lets the sequence
 * start only once until reset().
 */
package com.melverel.proxy.tedPermission;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.melverel.proxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理类
 */
public class PermissionManager {


    /**
     * Instances are keyed by the context's hashCode and stay in the map until remove() is called.
     */
    private static SparseArray<PermissionManager> instances = new SparseArray<PermissionManager>(10);
    private PermissionInterceptor interceptor;
    private List<PermissionListener> listeners;

    private Context context;
    private Handler handler;
    private boolean canRequest = true;

    /**
     * Set to the last flag of the latest result, so it turns true only once the final permission
     * of the sequence has reported.
     */
    private boolean requesting = false;
    /**
     * Holds at most one deferred checkPermissions run; a newer one replaces it.
     */
    private Runnable pendingRequest;

    /**
     * Handler() uses the constructing thread's Looper, which must exist, and all posts run on that
     * thread.
     */
    PermissionManager(Context context) {
        this.context = context;
        handler = new Handler();
        listeners = new ArrayList<PermissionListener>();
    }

    /**
     * 获取权限管理实例
     */
    public static PermissionManager getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null.");
        }
        Integer cid = contextKey(context);

        PermissionManager fm = instances.get(cid);
        if (fm == null) {
            fm = new PermissionManager(context);
            instances.put(cid, fm);
        }
        return fm;
    }

    private static Integer contextKey(Context context) {
        return context.hashCode();
    }

    public void setInterceptor(PermissionInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void addListener(PermissionListener listener) {
        listeners.add(listener);
    }

    public void request() {
        checkAndRequest();
    }

    public void checkAndRequest() {
        // Calls after the first do nothing until reset(). Clearing requesting makes
        // checkPermissions calls made during the sequence wait.
        if (canRequest) {
            canRequest = false;
            requesting = false;
            startRequest();
        }
    }

    /**
     * Allows the sequence to run again, and new checkPermissions calls then wait for it as well.
     */
    public void reset() {
        canRequest = true;
        requesting = false;
    }

    /**
     * Drops this instance from the map, so getInstance with the same context builds a new one.
     */
    public void remove() {
        instances.remove(contextKey(context));
    }

    public void startRequest() {
        requestPermissions();
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * 校验多个权限，会弹窗
     */
    public void checkPermissions(final PermissionRequest.RequestListener listener, final PermissionRequest.PermissionItem... items) {
        // Null or empty items return at once and leave pendingRequest as it was.
        if (items == null || items.length == 0) {
            return;
        }
        final Context _context = context;
        // A new PermissionRequest is built per call, so these items run as their own sequence and
        // report to the caller's listener.
        postWhenReady(() -> {
            PermissionRequest request = new PermissionRequest(_context);
            for (PermissionRequest.PermissionItem item : items) {
                request.addPermissionItem(item);
            }
            request.setListener(listener);
            request.execute();
        });
    }

    /**
     * If the startup sequence has reached its last result, the run is posted now; otherwise it is
     * stored as pendingRequest. A null run is ignored. Example: two checkPermissions calls before
     * the sequence ends leave only the second stored.
     */
    private void postWhenReady(Runnable run) {
        if (run != null) {
            if (isRequesting()) {
                handler.post(run);
            } else {
                pendingRequest = run;
            }
        }
    }

    protected void requestPermissions() {

        PermissionRequest request = new PermissionRequest(context);
        request
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getString(R.string.permission_sdcard_message))
                .addPermission(Manifest.permission.READ_PHONE_STATE, context.getString(R.string.permission_phone_message));

        request.setListener(new PermissionRequest.RequestListener() {

            @Override
            public boolean onPermissionResult(PermissionRequest request,
                                              String permission,
                                              int index,
                                              int total,
                                              boolean last) {
                return PermissionManager.this.onPermissionResult(request, permission, last);
            }

            @Override
            public boolean onPermissionDenied(PermissionRequest request,
                                              String permission,
                                              int index,
                                              int total) {
                return PermissionManager.this.onPermissionDenied(request, permission);
            }
        });
        request.execute();
    }

    protected boolean onPermissionResult(PermissionRequest request, String permission, boolean last) {
        // With two permissions, requesting stays false after the first result and becomes true
        // after the second. The stored run is then posted twice over, once here and once by
        // postWhenReady, so it starts after this result's callbacks finish.
        requesting = last;
        if (isRequesting()) {
            handler.post(() -> {
                postWhenReady(pendingRequest);
                pendingRequest = null;
            });
        }

        // Listeners see the interceptor's answer but cannot change it. Returning true tells
        // PermissionRequest not to move on to the next permission.
        boolean intercept = false;
        if (interceptor != null) {
            intercept = interceptor.onPermissionResult(request, permission, last);
        }
        for (PermissionListener listener : listeners) {
            listener.onPermissionResult(request, permission, last, intercept);
        }
        return intercept;
    }

    protected boolean onPermissionDenied(PermissionRequest request, String permission) {
        // As with results, true from the interceptor stops the request at this permission.
        boolean intercept = false;
        if (interceptor != null) {
            intercept = interceptor.onPermissionDenied(request, permission);
        }
        for (PermissionListener listener : listeners) {
            listener.onPermissionDenied(request, permission, intercept);
        }
        return intercept;
    }

    /**
     * Return true to take over and halt the sequence at this permission.
     */
    public interface PermissionInterceptor {
        boolean onPermissionDenied(PermissionRequest request, String permission);

        boolean onPermissionResult(PermissionRequest request, String permission, boolean last);
    }

    /**
     * Observers only: they return nothing, so they cannot stop the sequence.
     */
    public interface PermissionListener {
        void onPermissionDenied(PermissionRequest request, String permission, boolean intercept);

        void onPermissionResult(PermissionRequest request, String permission, boolean last, boolean intercept);
    }
}
