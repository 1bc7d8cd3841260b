/*
 * Shows an available app version and drives its download and installation. The screen is started
 * either through start with a parsed VersionInfo, or with an update_url extra for a forced
 * upgrade, in which case it fetches the version info itself. The download button hands the URL to
 * ApkDownloader, whose messages reach handleMessage through UpdateHandler; these update the
 * progress text, set the downloading flag, install the finished package and close the screen. The
 * mandatory and downloading flags together decide whether back presses and cancelling are allowed.
 */
package com.melverel.proxy.upgrade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.WeakHandler;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.upgrade.UpgradeChecker;
import com.melverel.proxy.upgrade.UpgradeChecker.ApkDownloader;
import com.melverel.proxy.upgrade.check.UpgradeApi;
import com.melverel.proxy.upgrade.model.VersionInfo;
import com.melverel.proxy.util.FileUtils;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.LoadingDialog;
import com.melverel.proxy.view.MaterialRippleThemeButton;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/**
 * @Description 版本更新提示页
 */
public class UpdateVersionActivity extends BaseActivity {
    @BindView(R.id.update_version_code_tv)
    protected TextView update_version_code_tv;
    @BindView(R.id.update_version_content_tv)
    protected TextView update_version_content_tv;
    @BindView(R.id.update_version_progress_tv)
    protected TextView update_version_progress_tv;
    @BindView(R.id.update_version_layout)
    protected LinearLayout update_version_layout;
    @BindView(R.id.update_version_download_btn)
    protected MaterialRippleThemeButton update_version_download_btn;
    @BindView(R.id.update_version_wifi_lv)
    protected View update_version_wifi_lv;
    private String message;
    private String updateUrl;
    private String updateDesc;
    private ApkDownloader downloader;
    private LoadingDialog progressDialog;
    /**
     * Turned on by progress messages and off by the finish, error and cancel messages; the back
     * handlers read it.
     */
    private boolean downloading = false;
    /**
     * Set from the intent in initData, then overwritten by each bindUpdateInfo call from the
     * version info's force flag.
     */
    private boolean mandatory = false;// 是否是强制升级
    private SharedPreferences preferences = null;
    private VersionInfo updateInfo = null;
    /**
     * Passed to ApkDownloader, so download messages come back through handleMessage.
     */
    private Handler handler = new UpdateHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.layout_of_update_version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateWifiVisibility();
        initData();
    }

    private void updateWifiVisibility() {
        if (!NetworkUtil.isWifi(ProxyApplication.getInstance())) {
            update_version_wifi_lv.setVisibility(View.VISIBLE);
        } else {
            update_version_wifi_lv.setVisibility(View.GONE);
        }
    }

    private void initData() {
        preferences = getSharedPreferences("network_disk", MODE_PRIVATE);
        // 带有 update_url 时属于强制升级
        if (getIntent().hasExtra("update_url")) {
            mandatory = true;
            setCancelable(false);
            message = getIntent().getStringExtra("message");
            updateUrl = getIntent().getStringExtra("update_url");
            updateDesc = getIntent().getStringExtra("update_desc");
            update_version_content_tv.setText(message);

            //强制升级的 隐藏不在提醒
            update_version_wifi_lv.setVisibility(View.GONE);
            // Fetches the release (non-beta) info; if it arrives, bindUpdateInfo replaces the
            // intent text and resets mandatory from the server's flag.
            loadUpdateInfo(false);
        } else {
            // Must be non-null, as bindUpdateInfo reads its fields directly; checkUpdate only
            // calls start with a non-null result.
            updateInfo = getIntent().getParcelableExtra("updateInfo");
            bindUpdateInfo(updateInfo);
        }
        getIntent().getBooleanExtra("isAutoCheck", false);
    }

    private void bindUpdateInfo(VersionInfo updateInfo) {
        if (this.updateInfo == null || this.updateInfo != updateInfo) {
            this.updateInfo = updateInfo;
        }
        update_version_code_tv.setText(String.format("%s%s", getString(R.string.update_version), updateInfo.getVersionCode()));
        update_version_content_tv.setText(updateInfo.getVersionDesc());
        // Overrides any earlier mandatory value; a forced update hides the Wi-Fi reminder and is
        // passed to setCancelable as false.
        mandatory = updateInfo.isForceUpdate();//是否强制更新
        if (mandatory) {
            update_version_wifi_lv.setVisibility(View.GONE);
        } else {
            updateWifiVisibility();
        }
        setCancelable(!mandatory);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        // One dialog is reused across calls; back can dismiss it, a touch outside cannot.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Runs the fetch on the io scheduler and handles the result on the Android main thread. A
     * JSONException is forwarded to onError, whose callback only hides the progress dialog and
     * leaves the intent text on screen.
     */
    private void loadUpdateInfo(final boolean beta) {
        showProgress();
        rx.Observable.create(new rx.Observable.OnSubscribe<VersionInfo>() {
            @Override
            public void call(Subscriber<? super VersionInfo> emitter) {
                try {
                    emitter.onNext(UpgradeApi.fetchUpgradeInfo(beta));

                    emitter.onCompleted();
                } catch (JSONException e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(versionInfo -> {
            dismissProgress();
            // No answer (null) leaves the forced-upgrade text from the intent as it is.
            if (versionInfo != null) {
                bindUpdateInfo(versionInfo);
            }
        }, e -> dismissProgress());
    }

    @OnClick(R.id.update_version_download_btn)
    public void onDownLoadClick() {
        // startDownload may install an already downloaded file instead; either way
        // updateProgress(0, 0) then hides the button and shows the preparing text.
        startDownload(handler);
        updateProgress(0, 0);
    }

    @OnClick(R.id.update_version_wifi_lv)
    public void onWifiClick() {
        // commit writes the flag synchronously into the "network_disk" preferences before the
        // screen closes.
        preferences.edit().putBoolean("update_notify_on_wifi", true).commit();
        finish();
    }

    @Override
    protected boolean handleBackPress() {
        if (!mandatory) {
            if (!isDownloading()) {
                return false;
            } else {
                showStopConfirm();
            }
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        if (!mandatory) {
            if (!isDownloading()) {
                super.onBackPressed();
                return;
            } else {
                showStopConfirm();
            }
        }
    }

    private void showStopConfirm() {
        // The dialog itself cannot be cancelled, so the user must pick stop or go on; stop signals
        // the downloader and closes the screen at once.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.app_update_stop_confirm));
        builder.setPositiveButton(R.string.stop, (dialog, which) -> {
            dialog.dismiss();
            if (downloader != null) {
                downloader.cancel();
            }
            finish();
        });

        builder.setNegativeButton(R.string.go_on, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * The server info's URL wins over the intent's update_url; the file name is the text after the
     * last slash, e.g. ".../pkg/app-2.3.apk" gives "app-2.3.apk".
     */
    private void startDownload(Handler handler) {
        String url = "";
        if (updateInfo != null) {
            url = updateInfo.getVersionUrl();
        } else {
            url = updateUrl;
        }
        String filename = url.substring(url.lastIndexOf("/") + 1);
        String destPath = getExternalFilesDir(null).getAbsolutePath() + "/download";
        File destDir = new File(destPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        File destFile = new File(destDir, filename);
        // 已下载过的安装包直接安装
        if (destFile.length() > 0 && destFile.exists() && !destFile.getName().contains(UpgradeChecker.tempSuffix)) {
            installApk(destFile);
        } else {
            // Otherwise any leftover is removed and an empty file created at the final name, and a
            // new ApkDownloader writes to that path plus tempSuffix.
            destFile.delete();
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            downloader = new ApkDownloader();
            downloader.download(this, url, destPath + "/" + filename, handler);
        }
    }

    //更新进度
    public void updateProgress(int currentSize, int maxSize) {
        // The binding's unbind sets these views to null; then nothing is updated.
        if (update_version_download_btn == null || update_version_progress_tv == null) {
            return;
        }
        if (update_version_download_btn.getVisibility() != View.GONE) {
            update_version_download_btn.setVisibility(View.GONE);
        }
        if (update_version_progress_tv.getVisibility() != View.VISIBLE) {
            update_version_progress_tv.setVisibility(View.VISIBLE);
        }
        String current = FileUtils.formatFileSize(currentSize);
        String max = FileUtils.formatFileSize(maxSize);
        // (0, 0) is the state set by the click before data arrives and shows the preparing text;
        // later calls show current and total as formatted sizes.
        if (currentSize == 0 && maxSize == 0) {
            update_version_progress_tv.setText(getString(R.string.app_update_download_prepare_tip));
        } else {
            update_version_progress_tv.setText(getString(R.string.app_update_download_tip, current, max));
        }
    }

    public void resetDownloadUi() {
        if (update_version_download_btn == null || update_version_progress_tv == null) {
            return;
        }
        update_version_download_btn.setVisibility(View.VISIBLE);
        update_version_progress_tv.setVisibility(View.GONE);
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Codes match ApkDownloader's messages: 112 installs the file and closes the screen, while 113
     * and 114 show a Toast and close it. After any message, cancelling is blocked while
     * downloading and otherwise allowed only for optional upgrades.
     */
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 111: { // 下载进度
                updateProgress(msg.arg1, msg.arg2);
                downloading = true;
            }
            break;
            case 112: { // 下载完成
                File file = (File) msg.obj;
                Log.i("download", "DOWNLOADED_FINISH----" + file.getAbsolutePath());
                downloading = false;
                resetDownloadUi();
                installApk(file);
                finish();
            }
            break;
            case 113: { // 下载出错
                Log.i("download", "DOWNLOADED_ERROR----" + msg.toString());
                ToastUtils.showResource(this, R.string.download_fail_and_try);
                resetDownloadUi();
                downloading = false;
                finish();
            }
            break;
            case 114: { // 下载取消
                Log.i("download", "DOWNLOADED_CANCEL----" + msg.toString());
                ToastUtils.showResource(this, R.string.download_stop);
                downloading = false;
                finish();
            }
            break;
        }
        if (downloading) {
            setCancelable(false);
        } else {
            setCancelable(!mandatory);
        }
    }

    private void installApk(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content Uri;
            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A file:// Uri may not leave the app on API 24+; the manifest's FileProvider shares it.
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.melverel.proxy.fileProvider", file), "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            Log.i("download", "install apk error !" + e.toString());
        }
    }

    /**
     * Forwards each message to the referenced activity's handleMessage.
     */
    private static class UpdateHandler extends WeakHandler<UpdateVersionActivity> {

        public UpdateHandler(UpdateVersionActivity reference) {
            super(reference);
        }

        @Override
        public void onMessage(Message msg, UpdateVersionActivity reference) {
            reference.handleMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from checkUpdate's worker thread; a non-Activity context such as the application
     * needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, VersionInfo versionInfo, boolean isAutoCheck) {
        Intent intent = new Intent(context, UpdateVersionActivity.class);
        intent.putExtra("updateInfo", versionInfo);
        intent.putExtra("isAutoCheck", isAutoCheck);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}
