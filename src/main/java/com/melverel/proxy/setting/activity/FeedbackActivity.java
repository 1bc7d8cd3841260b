/*
 * Feedback form with a text box, a picture picker and a submit action in the toolbar. The typed
 * text decides whether submit is enabled and whether leaving asks for confirmation. The text is
 * kept per user as a draft in the "feedback_draft" preferences, restored in onCreate and saved in
 * onDestroy. The picture button hides the keyboard and opens a media picker tagged with a
 * PickerFragment added at creation, and this activity listens to that fragment.
 */
package com.melverel.proxy.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.e.upload.UploadQueue;
import com.melverel.proxy.upload2.UploadFile;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.gallery.album.PickerFragment;
import com.melverel.proxy.gallery.album.activity.MediaChoiceForCompanyActivity;
import com.melverel.proxy.gallery.album.activity.MediaPicker;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.setting.model.ParcelableParams;
import com.melverel.proxy.view.RedCircleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends BaseActivity implements UploadQueue.UploadCallback, PickerFragment.Callback {
    @BindView(R.id.root_layout)
    LinearLayout root_layout;
    @BindView(R.id.iv_pick_pic)
    TextView iv_pick_pic;
    @BindView(R.id.tv_pick_pic_count)
    RedCircleView tv_pick_pic_count;
    private EditText contentEdit;
    private ParcelableParams feedbackParam;
    private PickerFragment albumFragment;
    private TextView submitView;
    String sourceTag = "vendor";
    String sourceId = "YOUR_APP_ID";
    private ArrayList<String> selectedPaths = new ArrayList<>();
    int picCount = 0;
    rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feedback);
        feedbackParam = getIntent().getParcelableExtra("parameter");
        contentEdit = (EditText) findViewById(R.id.content_edit);

        // restoreDraft writes into contentEdit, so it must follow the findViewById above.
        restoreDraft();
        RxViews.debounceClicks(iv_pick_pic, v -> openPicker());
        // The fragment must be in place before any click reaches launchMediaPicker, which reads
        // its event tag.
        albumFragment = PickerFragment.addToManager(getSupportFragmentManager(), null);
        albumFragment.setListener(this);
    }

    private void openPicker() {
        hideSoftInput();
        launchMediaPicker();
    }

    private void launchMediaPicker() {
        MediaPicker.Builder builder = new MediaPicker.Builder(this);
        // Allows one item, and 20971520 bytes (20 × 1024 × 1024) each for the item and its original.
        builder.setChoiceSign(albumFragment.getEventTag())
                .setMaxChoiceCount(1)
                .setMaxChoiceItemSize(20971520)
                .setMaxChoiceItemOriginSize(20971520)
                .setChoiceMode(0)
                .setTargetClass(MediaChoiceForCompanyActivity.class);
        builder.start();
    }

    @OnTextChanged(R.id.content_edit)
    public void onTextChanged(CharSequence s) {
        // Whitespace alone counts as empty: "  " trims to "" and disables submit, while " a"
        // enables it.
        if (TextUtils.isEmpty(s.toString().trim())) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onBackPressed() {
        // confirmExitIfDirty returns true when it has shown the dialog, and the back press is then
        // swallowed; with no text the activity closes normally.
        if (!confirmExitIfDirty()) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean handleBackPress() {
        return confirmExitIfDirty();
    }

    /**
     * @return 如果内容有更改，就显示退出时提示弹框
     */
    private boolean confirmExitIfDirty() {
        // getContentText trims the text, so whitespace-only content leaves without a prompt.
        if (TextUtils.isEmpty(getContentText())) {
            return false;
        }
        showExitDialog();
        return true;
    }

    private void showExitDialog() {
        // OK finishes the activity and Cancel only closes the dialog. Finishing still runs
        // onDestroy, which keeps the text as a draft.
        new AlertDialog.Builder(this)
                .setMessage(R.string.is_cancel_feedback)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setToolbarShadow(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        MenuItem submit = menu.findItem(R.id.action_submit);
        MenuItemCompat.setActionView(submit, R.layout.item_menu_text_view);
        MenuItemCompat.setShowAsAction(submit, MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The submit button is the TextView inside the action view. It is stored so that
        // setSubmitEnabled can reach it later.
        submitView = (TextView) submit.getActionView().findViewById(R.id.text_view);
        // Only the first click in each second gets through. With a network available,
        // showSubmitHint shows a toast only when the text is empty.
        com.jakewharton.rxbinding.view.RxView.clicks(submitView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            if (NetworkUtil.checkNetwork(this)) {
                showSubmitHint();
            }
        });
        // Syncs the new button with any text restored earlier, because the call made from
        // restoreDraft ran while submitView was still null.
        onTextChanged(getContentText());
        return super.onCreateOptionsMenu(menu);
    }



    private void setSubmitEnabled(boolean enable) {
        if (submitView != null) {
            submitView.setEnabled(enable);
        }
    }

    private String getContentText() {
        return contentEdit != null ? contentEdit.getText().toString().trim() : "";
    }

    private void showSubmitHint() {
        if (TextUtils.isEmpty(getContentText())) {
            ToastUtils.showText(this, getString(R.string.feedback_submit_toast));
        }
    }

    //保存草稿
    private void saveDraft(String value) {
        // With no account nothing is saved. Otherwise the raw, untrimmed text replaces the draft
        // under the user id, so an empty field stores "" and restoreDraft later shows nothing.
        if (ProxyApplication.getInstance().getAccount() != null) {
            SharedPreferences settings = getSharedPreferences("feedback_draft", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(ProxyApplication.getInstance().getAccount().getUserId(), value);
            editor.apply();
        }
    }

    // 恢复草稿
    private void restoreDraft() {
        SharedPreferences settings = getSharedPreferences("feedback_draft", Context.MODE_PRIVATE);
        // Reads the draft stored under the current account's user id, or "" if there is none.
        String draft = settings.getString(ProxyApplication.getInstance().getAccount().getUserId(), "");
        if (!TextUtils.isEmpty(draft)) {
            contentEdit.setText(draft);
            // Places the cursor at the end of the restored text.
            contentEdit.setSelection(draft.length());
        }
        onTextChanged(getContentText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The draft is read from contentEdit after super.onDestroy, and then the subscription
        // group is released.
        saveDraft(contentEdit.getText().toString());
        subscriptions.unsubscribe();
    }

    @Override
    public void onProgress(int progress, int total) {

    }

    public void onError(String fileId) {

    }

    @Override
    public void onFileDone(UploadFile uploadResult) {

    }

    @Override
    public void onAllDone(String sourceTag, String sourceId) {

    }

    @Override
    public void onPictureSelected(MediaItem mediaItem) {

    }

    @Override
    public void onPicturesSelected(List<MediaItem> pickerList) {

    }

    @Override
    public void onPictureDeselected(MediaItem mediaItem) {

    }
}
