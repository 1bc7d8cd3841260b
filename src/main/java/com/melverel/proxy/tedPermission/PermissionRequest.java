/*
 * Runs a list of single-permission checks one after another. Each PermissionItem wraps a
 * PermissionTask whose callback is set just before check(). A grant, after a further dialog check
 * in PermissionUtils, or a denial is reported to the RequestListener. The next item starts only
 * when the listener returns false, and is posted through the Handler. Items are added before
 * execute(), and currentIndex is never reset, so an instance walks its list once.
 */
package com.melverel.proxy.tedPermission;

import android.content.Context;
import android.os.Handler;

import com.melverel.proxy.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顺序执行权限请求
 */
public class PermissionRequest {

    private final List<PermissionItem> items;
    private RequestListener listener;
    private Context context;
    /**
     * Starts at -1 so the first requestNext lands on index 0.
     */
    private int currentIndex = -1;
    private Handler handler;

    public PermissionRequest(Context context) {
        this.context = context;
        items = new ArrayList<PermissionItem>();
        handler = new Handler();
    }

    /**
     * 设置请求监听器
     */
    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * 添加权限
     */
    public PermissionRequest addPermission(String permission, String message) {
        PermissionItem item = new PermissionItem
                .PermissionItemBuilder(context, permission)
                .setMessage(message)
                .build();
        items.add(item);
        return this;
    }

    /**
     * 添加权限
     */
    public PermissionRequest addPermissionItem(PermissionItem item) {
        items.add(item);
        return this;
    }

    /**
     * 执行权限请求
     */
    public void execute() {
        // An empty list does nothing, and the listener is never called.
        if (!items.isEmpty()) {
            requestNext();
        }
    }

    /**
     * 执行下一个请求
     */
    private void requestNext() {
        // Past the end nothing happens, which is how the sequence ends.
        currentIndex += 1;
        if (currentIndex < items.size()) {
            final PermissionItem item = items.get(currentIndex);
            item.getRequest().setCallback(new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    // If the dialog check returns false, this callback neither notifies the
                    // listener nor schedules the next item.
                    boolean canForward = PermissionUtils.checkPermissionWithDialog(context, item.getPermission(), item.getRequest().getRationaleMessage(), listener);
                    // last is true only for the final index, e.g. with two items index 1 == 2 - 1.
                    // A null listener also leaves the sequence at this item.
                    if (canForward && listener != null
                            && !listener.onPermissionResult(PermissionRequest.this,
                            item.getPermission(),
                            currentIndex, items.size(),
                            currentIndex == items.size() - 1)) {
                        scheduleNext();
                    }
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    if (listener != null
                            && !listener.onPermissionDenied(PermissionRequest.this,
                            item.getPermission(),
                            currentIndex, items.size())) {
                        scheduleNext();
                    }
                }
            });
            item.getRequest().check();
        }
    }

    /**
     * 通过 Handler 发起下一个权限请求
     */
    private void scheduleNext() {
        // Posting instead of calling requestNext directly lets the current task's callback return
        // before the next check starts.
        handler.post(() -> {
            requestNext();
        });
    }

    public interface RequestListener {
        boolean onPermissionResult(PermissionRequest request, String permission, int index, int total, boolean last);

        boolean onPermissionDenied(PermissionRequest request, String permission, int index, int total);
    }

    /**
     * Pairs a permission name with the task that checks it.
     */
    public static class PermissionItem {
        private final String permission;
        private final PermissionTask request;

        public PermissionItem(String permission, PermissionTask request) {
            this.permission = permission;
            this.request = request;
        }

        public String getPermission() {
            return permission;
        }

        public PermissionTask getRequest() {
            return request;
        }

        public static class PermissionItemBuilder {
            private Context context;
            private String permission;
            private String message;

            public PermissionItemBuilder(Context context, String permission) {
                this.context = context;
                this.permission = permission;
            }

            public PermissionItemBuilder setMessage(String message) {
                this.message = message;
                return this;
            }

            /**
             * Each item wraps exactly one permission, and the message becomes that task's
             * rationale text.
             */
            public PermissionItem build() {
                PermissionTask request = new PermissionTask(context);
                request.setPermissions(new String[]{permission});
                request.setRationaleMessage(message);
                return new PermissionItem(permission, request);
            }
        }
    }
}
