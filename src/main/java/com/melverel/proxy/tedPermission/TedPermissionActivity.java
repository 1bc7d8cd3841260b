/*
 * Runs one permission request for PermissionBuilder. It reads the permission list and rationale
 * texts from its intent and, when there is a rationale, shows it in a dialog that can't be
 * cancelled. It then asks the system, turns the grant results into a denied list, posts that as a
 * PermissionEvent and finishes. The requested flag is kept across recreation so the system is not
 * asked a second time.
 */
package com.melverel.proxy.tedPermission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melverel.proxy.tedPermission.a.PermissionEvent;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Started by PermissionBuilder: shows the rationale, asks the system for the permissions, posts a
 * PermissionEvent with the outcome and finishes.
 */
public class TedPermissionActivity extends AppCompatActivity {
    private String[] permissions;
    /**
     * Set once the system request is made; saved in onSaveInstanceState so a recreated screen only
     * waits for the result.
     */
    private boolean requested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        String rationale = getIntent().getStringExtra("rationale_message");
        String confirmText = getIntent().getStringExtra("rationale_confirm_text");
        // After recreation a system request that already began is still running.
        if (savedInstanceState != null && savedInstanceState.getBoolean("requested")) {
            requested = true;
            return;
        }
        // Without rationale text the system request starts at once; otherwise only the dialog's
        // positive button starts it.
        if (TextUtils.isEmpty(rationale)) {
            requestPermissions();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(confirmText, (dialog, which) -> requestPermissions())
                    .show();
        }
    }

    private void requestPermissions() {
        requested = true;
        ActivityCompat.requestPermissions(this, permissions, 10);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("requested", requested);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> denied = new ArrayList<>();
        // An empty grantResults, as when the request is interrupted, counts every requested
        // permission as denied.
        if (grantResults.length == 0) {
            Collections.addAll(denied, this.permissions);
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Granted is true just when nothing was denied; the screen finishes after posting,
        // whatever the outcome.
        PermissionEvent.post(denied.isEmpty(), denied);
        finish();
    }
}
