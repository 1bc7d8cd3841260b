/*
 * Base fragment that lets subclasses pick a contact from the system address book and receive its
 * name and phone numbers. Clicks on either of two optional phone icons are throttled to one per
 * second. Each click requests READ_CONTACTS and then opens the system picker, using request code 1
 * for the edit icon and 4 for the confirm icon. onActivityResult reads the chosen contact's
 * display name and ID, then collects every non-empty number stored under that ID. Code 1 maps to
 * onContactPicked with confirm false, and code 4 maps to confirm true.
 */
package com.melverel.proxy.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.tedPermission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 调用系统通信录的基类
 */
public abstract class AbsCallSystemContactsFragment extends BaseFragment {


    /**
     * Optional binding: layouts without this view leave the field null, which onActivityCreated
     * checks before wiring clicks.
     */
    @Nullable
    @BindView(R.id.edit_image_phone)
    protected ImageView mEditPhoneImageView;

    @Nullable
    @BindView(R.id.confirm_image_phone)
    protected ImageView mConfirmPhoneImageView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mEditPhoneImageView != null) {
            // throttleFirst keeps the first click in each one-second window and drops the rest, so
            // a double tap opens a single picker.
            RxView.clicks(mEditPhoneImageView).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
                pickContact(1);
            });
        }
        if (mConfirmPhoneImageView != null) {
            RxView.clicks(mConfirmPhoneImageView).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
                pickContact(4);
            });
        }
    }

    /**
     * 申请读取联系人权限，触发事件后在进行联系人页面跳转
     */
    private void pickContact(final int code) {
        // The result callback opens the picker with the same request code it was given, which lets
        // onActivityResult tell which icon started the pick.
        requestPermission(Manifest.permission.READ_CONTACTS, R.string.permission_contact_message, new PermissionRequest.RequestListener() {
            @Override
            public boolean onPermissionResult(PermissionRequest request, String permission, int requestStatus, int result, boolean isAllRequestSuccess) {
                startPickActivity(code);
                return false;
            }

            @Override
            public boolean onPermissionDenied(PermissionRequest request, String permission, int requestStatus, int result) {
                return true;
            }
        });
    }

    private void startPickActivity(final int code) {
        Intent localIntent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(localIntent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here, before the result intent's data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ContentResolver reContentResolverol = getActivity().getContentResolver();
        Uri contactData = data.getData();
        // The first row of the picked contact URI supplies both the display name and the contact
        // ID used for the phone lookup below.
        Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
        cursor.moveToFirst();
        try {
            String name = cursor.getString(cursor.getColumnIndex
                    (ContactsContract.Contacts.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Phone rows are matched to the contact by CONTACT_ID, so one contact can yield
            // several numbers; rows with an empty number are skipped.
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone
                            .CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{id}, null);
            List<String> phones = new ArrayList<>();
            if (phone != null) {
                try {
                    while (phone.moveToNext()) {
                        String phoneNumber = phone.getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            phones.add(phoneNumber);
                        }
                    }
                } finally {
                    // Closing in finally releases the phone cursor even if reading a number
                    // throws.
                    phone.close();
                }
            }
            // The request codes are those passed in onActivityCreated; any other code is ignored
            // without a callback.
            switch (requestCode) {
                // 选择手机号
                case 1:
                    onContactPicked(name, phones, false);
                    break;
                // 选择确认手机号
                case 4:
                    onContactPicked(name, phones, true);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure while reading the contact, such as a missing column, is printed, and
            // onContactPicked is not called.
            e.printStackTrace();
        }
    }

    /**
     * Receives the display name, a possibly empty list of numbers, and whether the pick came from
     * the confirm icon.
     */
    protected abstract void onContactPicked(String contact, List<String> contactNumbers, boolean corfirm);
}
