/*
 * Binds UpdateVersionActivity's six view fields to views found by id in src, and routes clicks on
 * the download button and the Wi-Fi reminder view to onDownLoadClick and onWifiClick. unbind
 * reverses this by clearing the fields and both click listeners; a second call throws
 * IllegalStateException.
 */
package com.melverel.proxy.upgrade.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melverel.proxy.R;
import com.melverel.proxy.view.MaterialRippleThemeButton;

public class UpdateVersionActivity_ViewBinding<T extends UpdateVersionActivity> implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as released.
     */
    protected T target;
    /**
     * Kept so unbind can remove the listeners after the target's fields are cleared.
     */
    private View downloadBtnView;
    private View wifiLvView;


    /**
     * Each lookup fails if src lacks the id or the view has the wrong type; the description string
     * names the field in that error.
     */
    public UpdateVersionActivity_ViewBinding(T target, View src) {
        this.target = target;

        View view;
        target.update_version_code_tv = Utils.findRequiredViewAsType(src, R.id.update_version_code_tv, "field 'update_version_code_tv'", TextView.class);
        target.update_version_content_tv = Utils.findRequiredViewAsType(src, R.id.update_version_content_tv, "field 'update_version_content_tv'", TextView.class);
        target.update_version_progress_tv = Utils.findRequiredViewAsType(src, R.id.update_version_progress_tv, "field 'update_version_progress_tv'", TextView.class);
        target.update_version_layout = Utils.findRequiredViewAsType(src, R.id.update_version_layout, "field 'update_version_layout'", LinearLayout.class);
        view = Utils.findRequiredView(src, R.id.update_version_download_btn, "field 'update_version_download_btn' and method 'onDownLoadClick'");
        target.update_version_download_btn = Utils.castView(view, R.id.update_version_download_btn, "field 'update_version_download_btn'", MaterialRippleThemeButton.class);
        downloadBtnView = view;
        // DebouncingOnClickListener drops a rapid second tap, so one quick double tap does not
        // start two downloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDownLoadClick();
            }
        });

        view = Utils.findRequiredView(src, R.id.update_version_wifi_lv, "field 'update_version_wifi_lv' and method 'onWifiClick'");
        target.update_version_wifi_lv = view;
        wifiLvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWifiClick();
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.update_version_code_tv = null;
        target.update_version_content_tv = null;
        target.update_version_progress_tv = null;
        target.update_version_layout = null;
        target.update_version_download_btn = null;
        target.update_version_wifi_lv = null;

        downloadBtnView.setOnClickListener(null);
        downloadBtnView = null;
        wifiLvView.setOnClickListener(null);
        wifiLvView = null;

        this.target = null;
    }
}
