/*
 * Collects a receiver's name, ID card number and photo, optionally prefilled from a
 * CertifiedFounderModel in the launch intent, and returns them through a SelectEvent tagged with
 * the launch tag. The photo comes back from the picker through the PickerFragment callback, is
 * previewed with Glide, and can be opened full-screen. When the save menu item is tapped, the
 * input is checked first. A photo path starting with "http" is sent at once with an empty sha1. A
 * local file goes through a one-file UploadQueue, and the event then carries the part of the
 * returned sha1 before "|". An AtomicBoolean and a loading dialog cover the upload, and a
 * ResetEvent on the EventBus closes the screen.
 */
package com.melverel.proxy.ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.upload2.UploadFile;
import com.melverel.proxy.e.upload.UploadQueue;
import com.melverel.proxy.gallery.album.PickerFragment;
import com.melverel.proxy.gallery.album.activity.DragPictureActivity;
import com.melverel.proxy.gallery.album.activity.MediaChoiceForCompanyActivity;
import com.melverel.proxy.gallery.album.activity.MediaPicker;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.gallery.album.model.ImageInfo;
import com.melverel.proxy.gallery.album.model.ShowPictureParam;
import com.melverel.proxy.ticket.event.ResetEvent;
import com.melverel.proxy.ticket.event.SelectEvent;
import com.melverel.proxy.ticket.model.CertifiedFounderModel;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.util.EventBusUtils2;
import com.melverel.proxy.util.IdCardUtils;
import com.melverel.proxy.util.KeyboardUtils;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.StringUtils;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * 转单 资料填写
 */
public class TransferDataActivity extends BaseActivity implements UploadQueue.UploadCallback, PickerFragment.Callback {

  /**
   * Intent key for the tag that onCreate copies into launchValue and every SelectEvent sends back.
   */
  public static String EXTRA_LAUNCH_TAG = "LAUNCH_TAG";
  public static String EXTRA_FOUNDER_MODEL = "CertifiedFounderModel";
  /**
   * Static, so each onCreate overwrites it for every instance; a screen still open sends the tag
   * of the latest launch.
   */
  public static String launchValue = "0";

  /**
   * A null model leaves the form empty, because showFounderInfo does nothing for null.
   */
  public static void start(Context context, String tag, CertifiedFounderModel model) {
    Intent intent = new Intent(context, TransferDataActivity.class);
    intent.putExtra(EXTRA_LAUNCH_TAG, tag);
    intent.putExtra(EXTRA_FOUNDER_MODEL, model);
    context.startActivity(intent);
  }

  @BindView(R.id.edt_name)
  EditText edtName;

  @BindView(R.id.edt_verification_number)
  EditText edtIDNumber;

  @BindView(R.id.iv_photo)
  ImageView mImageView;


  /**
   * Static and reassigned in each onCreate; it is null when the intent carries no model.
   */
  public static CertifiedFounderModel founderModel;


  /**
   * Set by onPictureSelected for files over 20971520 bytes and checked last in validateInput; it
   * stays false for a prefilled photo.
   */
  private boolean photoOversize = false;

  @Override protected int getLayoutId() {
    return R.layout.activity_transfer_data;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBusUtils2.register(this);
    launchValue = getIntent().getStringExtra(EXTRA_LAUNCH_TAG);
    founderModel = getIntent().getParcelableExtra(EXTRA_FOUNDER_MODEL);

    // The fragment's event tag is later passed to MediaPicker.Builder as the choice sign, and the
    // listener set below receives the selections.
    mediaPicker = PickerFragment.addToManager(getSupportFragmentManager(), null);

    mediaPicker.setListener(this);

    showFounderInfo(founderModel);

    edtIDNumber.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Any character other than a digit or X/x is removed from the text and the cursor stays
      // just after the edit. Example: typing "a" after
      // "1101" leaves "1101".
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 身份证号只允许数字和 X
        Pattern pat = Pattern.compile("[^0-9Xx]");
        // The invalid-character check comes before setText because setText fires this watcher
        // again; the cleaned text has no match, so the second pass does nothing. The cursor is the
        // count of valid characters up to the end of the edit. Example: pasting "1a2" at the start
        // of "34" gives s "1a234", start 0, count 3; the prefix "1a2" cleans to "12", so the text
        // becomes "1234" with the cursor at 2.
        if (!TextUtils.isEmpty(s) && pat.matcher(s).find()) {
          CharSequence charSequence = pat.matcher(s).replaceAll("");
          int selection = pat.matcher(s.subSequence(0, start + count)).replaceAll("").length();
          edtIDNumber.setText(charSequence);
          edtIDNumber.setSelection(selection);
        }
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    setupListeners();
    KeyboardUtils.showKeyboard(edtName, 100L);
  }

  /**
   * The model's name and image path must be non-null, since length() and startsWith are called on
   * them directly.
   */
  private void showFounderInfo(CertifiedFounderModel model) {
    if (model != null) {
      edtName.setText(model.getApplyName());
      edtName.setSelection(model.getApplyName().length());
      edtIDNumber.setText(model.getApplyIdCardNo());
      photoPath = model.getApplyLocalImagePath();
      final String imagePath = photoPath.startsWith("http") ? photoPath : "file://" + photoPath;
      loadPhoto(mImageView, imagePath);
    }
  }

  /**
   * photoUrl keeps the final string, which the full-screen preview opens. The StringSignature is
   * keyed on that string, so a new path gets its own cache entry instead of the old image.
   */
  private void loadPhoto(ImageView mFormImageView, String fin) {
    if (AppPreferences.getInstance().isDebugRc()) {
      // With the debug flag set, every "https" in the string becomes "http".
      fin = fin.replace("https", "http");
    }
    photoUrl = fin;
    Glide.with(this)
            .load(fin)
            .placeholder(R.mipmap.ic_handle_id_card)
            .error(R.mipmap.ic_handle_id_card)
            .centerCrop()
            .dontAnimate()
            .signature(new StringSignature(fin))
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mFormImageView);
  }


  protected void setupListeners() {
    edtName.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // clearInputFocus hides the name cursor, so it is shown again on touch; returning false
        // lets the EditText handle the touch as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          edtName.setCursorVisible(true);
        }
        return false;
      }
    });
    RxViews.debounceClicks(findViewById(R.id.tv_verification_photo), view -> {
      // Focus and keyboard are cleared before the picker opens.
      clearInputFocus();
      MediaPicker.Builder builder = new MediaPicker.Builder(TransferDataActivity.this);
      // 单选图片, 最大 20M
      builder.setChoiceSign(mediaPicker.getEventTag())
              .setMimeType(1)
              .setMaxChoiceItemSize(20971520)
              .setMaxChoiceItemOriginSize(20971520)
              .setChoiceMode(1).setAlwaysEnableOkMenu(true)
              .setTargetClass(MediaChoiceForCompanyActivity.class);
      builder.start();
    });
    RxViews.debounceClicks(mImageView, v -> {
      // Only opens when a photo exists; it shows a one-item list starting at index 0 and animates
      // from mImageView.
      if (!TextUtils.isEmpty(photoPath)) {
        clearInputFocus();
        if (!TextUtils.isEmpty(photoUrl)) {
          List<ImageInfo> pictures = new ArrayList<ImageInfo>();
          pictures.add(new ImageInfo(photoUrl, "", ""));
          DragPictureActivity.launch(TransferDataActivity.this, mImageView, photoUrl,
                  new ShowPictureParam(0, pictures));
        }
      }
    });
  }

  public void clearInputFocus() {
    edtName.clearFocus();
    edtName.setCursorVisible(false);
    edtIDNumber.clearFocus();
    KeyboardUtils.hideKeyboard(edtName);
  }


  /**
   * Checks run in order and the first failure shows its toast and returns false. For example, a
   * 17-character ID fails the length check and never reaches IdCardUtils.
   */
  private boolean validateInput(String name, String idNumber) {
    if (TextUtils.isEmpty(name)) {
      ToastUtils.showTypedToast(this, getString(R.string.please_enter_verification_name),
              3);
      return false;
    } else if (StringUtils.isIllegalName(name)) {
      ToastUtils.showTypedToast(this, getString(R.string.transfer_receiver_name_error),
              3);
      return false;
    } else if (TextUtils.isEmpty(idNumber)) {
      ToastUtils.showTypedToast(this, getString(R.string.please_enter_verification_number),
              3);
      return false;
    } else if (idNumber.length() != 15 && idNumber.length() != 18) {
      ToastUtils.showTypedToast(this, getString(R.string.transfer_receiver_id_card_error),
              3);
      return false;
    } else if (!IdCardUtils.isValidIdCard(idNumber)) {

      ToastUtils.showTypedToast(this, getString(R.string.please_enter_the_correct_id_card),
              3);
      return false;
    } else if (TextUtils.isEmpty(photoPath)) {
      ToastUtils.showTypedToast(this, getString(R.string.transfer_receiver_photo_empty),
              3);
      return false;
    } else if (photoOversize) {
      ToastUtils.showResource(this, R.string.transfer_upload_image_error);
      return false;
    } else {
      return true;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_save, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Network is checked before the item id, so without a connection every menu item only shows
    // the network error and returns false.
    if (!NetworkUtil.isNetworkAvailable(this)) {
      ToastUtils.showNetworkError(this);
      return false;
    } else {
      if (item.getItemId() == R.id.action_save) {
        // Captured here and read later by buildFounderInfo when the upload finishes, so edits made
        // during the upload are not sent.
        receiverName = edtName.getText().toString().trim();
        receiverIdNumber = edtIDNumber.getText().toString().trim();
        if (validateInput(receiverName, receiverIdNumber)) {
          // Stops a second upload while one is running; the check comes after validation, so a bad
          // input still shows its toast.
          if (uploading.get()) return false;
          // A path starting with "http" is already remote, as for a prefilled model, so nothing is
          // uploaded and the sha1 is empty.
          if (photoPath.startsWith("http")) {
            SelectEvent.send(launchValue, buildFounderInfo(""));
          } else {
            // Set before the upload starts; onFileDone and onAllDone clear it.
            uploading.set(true);
            startUpload(photoPath);
          }
        }
      }
    }
    return super.onOptionsItemSelected(item);
  }


  private String receiverName;

  private String photoUrl;


  private String receiverIdNumber;

  // 照片路径
  private String photoPath;
  /**
   * Guards the save action against a repeated tap during an upload.
   */
  AtomicBoolean uploading = new AtomicBoolean(false);

  private PickerFragment mediaPicker;


  private LoadingDialog loadingDialog;


  /**
   * Uses the values captured at save time and the current photoPath.
   */
  private CertifiedFounderModel buildFounderInfo(String newSha1) {
    CertifiedFounderModel model = new CertifiedFounderModel();
    model.setApplyName(receiverName);
    model.setApplyIdCardNo(receiverIdNumber);
    model.setApplyLocalImagePath(photoPath);
    model.setNewSha1(newSha1);
    return model;
  }


  // 图片上传
  private void startUpload(String filePath) {
    List<UploadFile> files = new ArrayList<UploadFile>();
    UploadFile file = new UploadFile();
    file.setAid("0");
    file.setCid("-1");
    file.setPath(filePath);
    files.add(file);
    // The queue is only held here; its results come back through the callback methods of this
    // activity.
    UploadQueue mUploadQueue = new UploadQueue(this, files);
    mUploadQueue.setCallback(this);
    // The queue reports no progress of its own, so the dialog shows from the start.
    onProgress(0, files.size());
    mUploadQueue.uploadNext();
  }


  /**
   * The size flag is updated even when the path is empty. An oversized file is still shown and
   * stored, and validateInput then blocks saving. loadPhoto runs before photoPath changes, so both
   * photoUrl and photoPath point at the new file.
   */
  @Override public void onPictureSelected(MediaItem item) {
    String path = item.path;
    // 超过 20M
    if (item.size > 20971520L) {
      photoOversize = true;
    } else {
      photoOversize = false;
    }
    if (!TextUtils.isEmpty(path)) {
      loadPhoto(mImageView, "file://" + path);
      photoPath = path;
    }
  }

  /**
   * Empty because the picker is opened in single choice mode.
   */
  @Override public void onPicturesSelected(List<MediaItem> items) {

  }

  @Override public void onPictureDeselected(MediaItem item) {

  }


  @Override public void onError(String err) {
    ToastUtils.showText(this, err);
  }

  /**
   * Ends the upload without sending a SelectEvent: the dialog closes, save is enabled again, and
   * the file's message is shown.
   */
  @Override public void onFileDone(UploadFile file) {
    hideProgress();
    uploading.set(false);
    ToastUtils.showText(this, file.getMsg());
  }

  @Override public void onAllDone(String fileId, String sha1) {
    hideProgress();
    uploading.set(false);
    // An empty sha1 sends nothing, even though the dialog has closed.
    if (!TextUtils.isEmpty(sha1)) {
      com.melverel.proxy.util.PrettyLog.debug(TAG, "sha1---------" + sha1);
      // 取 "|" 之前的部分
      String newSha1 = sha1.substring(0, sha1.indexOf("|"));
      com.melverel.proxy.util.PrettyLog.debug(TAG, "newSha1---------" + newSha1);
      hideProgress();
      SelectEvent.send(launchValue, buildFounderInfo(newSha1));
    }
  }

  @Override public void onProgress(int done, int total) {
    // The upload is still running: one dialog stays up until onFileDone or onAllDone.
    if (loadingDialog == null || !loadingDialog.isShowing()) {
      showProgress(getString(R.string.transfer_upload_image));
    }
  }

  /**
   * Each call makes a new dialog, and hideProgress dismisses only the latest one, so onProgress
   * opens one only when none is showing.
   */
  private void showProgress(String msg) {
    loadingDialog = new LoadingDialog(this);
    if (!TextUtils.isEmpty(msg)) {
      loadingDialog.setMessage(msg);
    }
    // The user can dismiss the dialog by touch or back; uploading stays true until a callback
    // arrives.
    loadingDialog.setCanceledOnTouchOutside(true);
    loadingDialog.setCancelable(true);
    loadingDialog.show();
  }

  /**
   * Does nothing when no dialog exists or it has already closed, so the repeated call in onAllDone
   * has no effect.
   */
  private void hideProgress() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }


  /**
   * Tag for the PrettyLog output in onAllDone.
   */
  public static final String TAG = TransferDataActivity.class.getSimpleName();

  /**
   * Called on the main thread for ResetEvent after the EventBus registration in onCreate, and
   * closes the screen.
   */
  public void onEventMainThread(ResetEvent event) {
    finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregistering here pairs with the registration in onCreate, so no events reach a destroyed
    // activity.
    EventBusUtils2.unregister(this);
  }
}
