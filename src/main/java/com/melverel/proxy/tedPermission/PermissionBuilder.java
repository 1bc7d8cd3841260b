/*
 * Checks a set of runtime permissions and, if any is missing, hands them to TedPermissionActivity
 * as Intent extras. It then waits for a PermissionEvent on EventBus and reports the outcome to the
 * callback. The caller fills the fields before request(); callback and permissions are used
 * without null checks. EventBus registration lasts from request() until the first event arrives.
 */
package com.melverel.proxy.tedPermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;

import de.greenrobot.event.EventBus;

import com.melverel.proxy.R;
import com.melverel.proxy.tedPermission.a.PermissionEvent;

public class PermissionBuilder {

    Context context;
    public String[] permissions;
    public PermissionCallback callback;
    public String rationaleMessage;
    public String denyMessage;
    /**
     * Passed on as the "setting_button" extra; on by default.
     */
    public boolean settingButton = true;
    public String closeText;
    public String confirmText;

    public PermissionBuilder(Context context) {
        this.context = context;
        closeText = context.getString(R.string.tedpermission_close);
        confirmText = context.getString(R.string.tedpermission_confirm);
    }

    public void request() {
        // When every permission is already granted, or the array is empty, the callback fires
        // synchronously and no activity starts.
        if (!hasDeniedPermissions()) {
            callback.onPermissionGranted();
        } else {
            // The guard keeps a repeated request from registering twice, which EventBus treats as
            // an error.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            View view = getDecorView();
            // A width of zero means the window has not been laid out yet, so the launch waits 400
            // ms. A non-Activity context has no decor view and always takes the delayed path.
            if (view != null && view.getWidth() > 0) {
                startTedPermissionActivity();
            } else {
                new Handler().postDelayed(() -> {
                    startTedPermissionActivity();
                }, 400);
            }
        }
    }

    private View getDecorView() {
        if (context != null && context instanceof Activity) {
            return ((Activity) context).getWindow().getDecorView();
        }
        return null;
    }

    private void startTedPermissionActivity() {
        Intent intent = new Intent(context, TedPermissionActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("rationale_message", rationaleMessage);
        intent.putExtra("deny_message", denyMessage);
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("setting_button", settingButton);
        intent.putExtra("denied_dialog_close_text", closeText);
        intent.putExtra("rationale_confirm_text", confirmText);

        // NEW_TASK lets the launch work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean hasDeniedPermissions() {
        // Stops at the first permission that is not granted; a null array throws here.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * EventBus delivers this on the main thread because of its method name. Unregistering first
     * gives one answer per request; a later event goes unseen until request() registers again.
     */
    public void onEventMainThread(PermissionEvent event) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (event.getGranted()) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied(event.getDeniedPermissions());
        }
    }

}
