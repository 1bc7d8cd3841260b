/*
 * Checks runtime permissions against both the app-op state and the granted-permission state. When
 * a permission is missing, it can prompt the user to open the app's settings.
 */
package com.melverel.proxy.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.tedPermission.PermissionRequest;
import com.melverel.proxy.util.AppUtils;

import java.util.Collections;
import java.util.List;

public class PermissionUtils {


    /**
     * Returns the current answer at once; the dialog, shown only when the permission is missing,
     * acts later when the user taps.
     */
    public static boolean checkPermissionWithDialog(final Context context,String permission,String message,PermissionRequest.RequestListener listener){
        boolean havePermissions=hasPermissions(context, Collections.singletonList(permission));
        if (!havePermissions){
            // The settings button casts context to Activity, so context must be an Activity.
            // Dismissing the dialog with back or an outside tap calls no listener.
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.tedpermission_setting,
                            (dialog, which) -> AppUtils.openAppSettings( (Activity)context))
                    .setNegativeButton(R.string.cancel,
                            (dialog, which) -> {
                                if(listener != null) {
                                    listener.onPermissionDenied(null, "", 0, 0);
                                }
                            })
                    .setCancelable(true)
                    .show();
        }
        return havePermissions;
    }


    public static boolean hasPermissions(Context context, List<String> deniedPermissions) {

        // Below Android M, permissions are granted at install time, so every list passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            for(String deniedPermission : deniedPermissions) {
                String appOp = AppOpsManagerCompat.permissionToOp(deniedPermission);
                // A permission with no matching app op is skipped entirely, including the
                // checkSelfPermission test below.
                if(TextUtils.isEmpty(appOp)) {
                    continue;
                }

                // noteProxyOp records the op for this package; MODE_IGNORED means the op is
                // blocked.
                int result = AppOpsManagerCompat.noteProxyOp(context, appOp, context.getPackageName());
                if(result == AppOpsManagerCompat.MODE_IGNORED) {
                    return false;
                }


                if (ContextCompat.checkSelfPermission(context,deniedPermission) != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
        }
        // An empty list also returns true.
        return true;
    }
}
