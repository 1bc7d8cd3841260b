/*
 * A form for opening an account: name, account entered twice, location, category, remark, transfer
 * card count, a probationary switch and an optional verification token. On start it restores the
 * last draft from StartupInfoCache, creates OrganizationPresenter to preselect a category, and
 * listens on the event bus for category picks, verification results, location fixes, user info and
 * remark text, each filtered by tag or keyword. The submit button validates the fields in a fixed
 * order, confirms the card total and hands a CustomerOpenModel to the presenter. Success opens the
 * customer screen, resets the form and finishes the activity. The draft goes back to the cache in
 * onStop and to application fields in onDestroyView.
 */
package com.melverel.proxy.ticket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import soltanix.dusunboy.github.com.library.dialog.LinkageDialog;
import soltanix.dusunboy.github.com.library.model.ProvinceItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.api2.CustomerListApiImpl;
import com.melverel.proxy.customer.contract.CustomerEditContract;
import com.melverel.proxy.customer.contract.CustomerContract;
import com.melverel.proxy.customer.model.entity.CustomerEtModel;
import com.melverel.proxy.customer.model.entity.CustomerOpenModel;
import com.melverel.proxy.customer.presenter.MemberPresenter;
import com.melverel.proxy.customer.presenter.OrganizationPresenter;
import com.melverel.proxy.main.event.ContactEvent;
import com.melverel.proxy.main.event.UserInfoEvent;
import com.melverel.proxy.main.fragment.AbsCallSystemContactsFragment;
import com.melverel.proxy.setting.event.EventRegistrar;
import com.melverel.proxy.ticket.activity.GroupCategoryActivity;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.ticket.activity.TransferDataActivity;
import com.melverel.proxy.ticket.event.ModelEvent;
import com.melverel.proxy.ticket.event.NoticeEvent;
import com.melverel.proxy.ticket.event.ResetEvent;
import com.melverel.proxy.ticket.event.SelectEvent;
import com.melverel.proxy.ticket.model.ApplyModel;
import com.melverel.proxy.ticket.model.Category;
import com.melverel.proxy.ticket.model.CertifiedFounderModel;
import com.melverel.proxy.ticket.model.LevelListResponse;
import com.melverel.proxy.ticket.util.StartupInfo;
import com.melverel.proxy.ticket.util.StartupInfoCache;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.base.LocationHelper;
import com.melverel.proxy.util.EventBusUtils;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.StringUtils;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.f.view.RxViews;
import com.melverel.proxy.view.DeletableEditText;
import com.melverel.proxy.view.PhoneNumberWatcher;
import com.melverel.proxy.view.QuickCardClearEditText;
import com.melverel.proxy.view.SwitchButton.SwitchButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class StartupFragment extends AbsCallSystemContactsFragment
        implements CustomerEditContract.CustomerEditView {

    /**
     * Serves both as the tag that location results are matched against and as the key for the
     * draft cache.
     */
    public static final String TAG = StartupFragment.class.getSimpleName();

    @BindView(R.id.edt_account_confirm)
    EditText mUserIdConfirmEdt;
    @BindView(R.id.edt_account)
    EditText mUserIdEdt;
    @BindView(R.id.edt_name)
    DeletableEditText mNameEdt;
    @BindView(R.id.tv_name)
    TextView mLName;
    @BindView(R.id.tv_location)
    TextView mLocationTv;
    @BindView(R.id.edt_remark)
    TextView mRemarkEdt;
    @BindView(R.id.tv_category)
    TextView mCategoryTv;
    @BindView(R.id.tv_tranfercard)
    QuickCardClearEditText mTransferCard;
    @BindView(R.id.btn_startup)
    Button mButton;
    @BindView(R.id.tv_probationary)
    SwitchButton mBtnProbationary;
    @BindView(R.id.ll_probationary)
    LinearLayout mLLProbationary;
    @BindView(R.id.probationary_text)
    TextView mProbationary;
    @BindView(R.id.tv_verification)
    TextView mVerification;

    @BindView(R.id.ll_account_confirm)
    LinearLayout mLlAccountConfirm;

    @BindView(R.id.ll_tranfercard)
    LinearLayout ll_tranfercard;

    /**
     * Required by validateInput; it is set from the presenter's default, from app.ticketInfo, or
     * from a matching ModelEvent, and it is cleared by resetForm.
     */
    Category selectedCategory;
    ApplyModel locationInfo;
    private ProxyApplication app;
    private StartupInfoCache cacheHelper;

    private CustomerEditContract.CustomerEditPresenter verifyPresenter;
    private CustomerContract.CustomerPresenter openPresenter;
    private String coordinates, adcode;
    /**
     * Becomes false only after a successful open; onDestroyView copies it into app.needsLock when
     * that flag is false.
     */
    private boolean firstLaunch = true;
    private String accountId;
    /**
     * Null until a SelectEvent with keyword "0" arrives; it is sent both to TransferDataActivity
     * and in the open request.
     */
    private CertifiedFounderModel transferToken = null;

    public static StartupFragment newInstance() {
        StartupFragment fragment = new StartupFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_startup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists; the contact pickers are wired by the parent in
        // onActivityCreated.
    }

    @Override
    protected void onContactPicked(String cat, List<String> data, boolean confirm) {
        // confirm chooses which account field receives the picked value.
        AppUtils.showSelectionDialog(getActivity(), confirm ? mUserIdConfirmEdt : mUserIdEdt, data, cat);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBusUtils.register(this);
        // The location fix comes back as a ContactEvent under this tag (sent with the opening).
        LocationHelper.start(getActivity(), TAG);
        initPresenters();
        app = ProxyApplication.getInstance();
        cacheHelper = new StartupInfoCache(mContext, TAG);
        mUserIdEdt.addTextChangedListener(new PhoneNumberWatcher(mUserIdEdt, getActivity()));
        mUserIdConfirmEdt.addTextChangedListener(new PhoneNumberWatcher(mUserIdConfirmEdt, getActivity()));
        StartupInfo cacheInfo = cacheHelper.load();
        if (cacheInfo != null) {
            mNameEdt.setText(cacheInfo.name);
            mUserIdEdt.setText(cacheInfo.account);
            mUserIdConfirmEdt.setText(cacheInfo.accountConfirm);
            mRemarkEdt.setText(cacheInfo.remark);
            mLocationTv.setText(cacheInfo.location);
            mCategoryTv.setText(cacheInfo.category);
            // A stored count of 0 is shown as an empty field rather than "0".
            mTransferCard.setText(cacheInfo.transferCardCount == 0 ? "" : String.valueOf(cacheInfo.transferCardCount));
        }


        // Moves the cursor to the end of any restored account text.
        mUserIdEdt.setSelection(mUserIdEdt.getText().length());
        mVerification.setText(getActivity().getString(R.string.verification_no));
        // The submission flow runs only when LoginHelper.checkCarStatus returns true.
        RxViews.debounceClicks(mButton, click -> {
            if (LoginHelper.checkCarStatus(getActivity())) {
                submitAccountOpen();
            }
        });

        // throttleFirst lets only the first tap in each 800 ms window through, so a double tap
        // does not start the activity twice; the "0" keyword is the one the SelectEvent handler
        // checks.
        com.jakewharton.rxbinding.view.RxView.clicks(mVerification)
                .throttleFirst(800L, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    TransferDataActivity.start(getActivity(), "0", transferToken);

                });
    }

    /**
     * verifyPresenter reports to this fragment, whose CustomerEditView callbacks are empty;
     * openPresenter reports to the anonymous view below, which drives both the default category
     * and the result of an open request.
     */
    private void initPresenters() {
        verifyPresenter = new MemberPresenter(this, getActivity());
        CustomerListApiImpl api = new CustomerListApiImpl(getActivity());
        openPresenter = new OrganizationPresenter(new CustomerContract.OpenCustomerView() {
            @Override
            public void setPresenter(CustomerContract.CustomerPresenter presenter) {

            }

            @Override
            public void showLoading(boolean enabled) {
                if (enabled) {
                    StartupFragment.this.showLoading();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void showOpenModel(CustomerOpenModel model) {
                hideLoading();
                if (model.isSuccess()) {
                    ToastUtils.showTypedToast(mContext, mContext.getResources().getString(R.string.open_ognazition_ok), 1);
                    CustomerMainActivity.start(getActivity(), model.getEtId(), model.getName(), true, mBtnProbationary.isChecked() ? 1 : 2);
                    app.needsLock = false;
                    firstLaunch = false;
                    resetForm();
                    getActivity().finish();
                } else {
                    ToastUtils.showText(getActivity(), TextUtils.isEmpty(model.getMessage()) ? getString(R.string.open_ognazition_fail) : model.getMessage());
                    app.needsLock = true;
                    de.greenrobot.event.EventBus.getDefault().post(new EventRegistrar());
                }
            }

            @Override
            public void showCertifiedFounder(LevelListResponse result) {
                if (result != null && result.getState()) {
                    ArrayList<ArrayList<Category>> models = result.getDetail();
                    if (app.needsLock && app.ticketInfo != null) {
                        mCategoryTv.setText(app.ticketInfo.getName());
                        selectedCategory = app.ticketInfo;
                    } else if (models.size() > 0 && models.get(0) != null && models.get(0).size() > 0) {
                        selectedCategory = models.get(0).get(0);
                        mCategoryTv.setText(selectedCategory.getName());
                        app.ticketInfo = selectedCategory;
                    }

                }

            }
        }, api);
        openPresenter.refresh();

    }

    @Override
    public void onStop() {
        super.onStop();
        cacheHelper.save(new StartupInfo(
                AppUtils.getTextString(mUserIdEdt),
                AppUtils.getTextString(mUserIdConfirmEdt),
                mNameEdt.getText().toString(),
                AppUtils.getTextString(mLocationTv),
                AppUtils.getTextString(mCategoryTv),
                mTransferCard.getInputNumber(),
                AppUtils.getTextString(mRemarkEdt)
        ));
    }

    @OnClick({R.id.ll_remark, R.id.edt_remark})
    public void gotoRemark() {
        RemarkActivity.start(mContext, getRemarkText(), this);
    }

    private String getRemarkText() {
        // Empty or null text gives "".
        return TextUtils.isEmpty(mRemarkEdt.getText()) ? "" : mRemarkEdt.getText().toString();
    }

    @OnClick({R.id.tv_location, R.id.tv_category})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                hideSoftInput();
                // Once created, the dialog is reused, so it reopens at its last position without
                // parsing the resource again.
                if (cityDialog != null) {
                    cityDialog.show();
                } else {
                    showCityPicker();
                }

                break;
            case R.id.tv_category:
                // Passes the current selection and this fragment; the pick returns as a
                // ModelEvent, which is applied only when its tag matches.
                GroupCategoryActivity.startWithCategory(getActivity(), selectedCategory, this);
                break;
        }
    }

    LinkageDialog cityDialog;

    /**
     * Parses the location resource, then positions the dialog in one of two ways. If needsLock is
     * set and a saved index array exists, those indices are used. Otherwise the location text is
     * split on spaces: "P C D" gives the index of P among the provinces, the index of C within P,
     * and the index of D within C, and any missing part becomes index 0.
     */
    private void showCityPicker() {
        soltanix.dusunboy.github.com.library.model.AreaData city;
        try {
            cityData = new soltanix.dusunboy.github.com.library.model.AreaData(AppUtils.readRawResource(getActivity(), R.raw.location));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        city = cityData;
        cityDialog = new LinkageDialog(getActivity(), 4);
        cityDialog.setTitle(getString(R.string.choose_city));
        if (app.needsLock && app.selection != null) {
            int[] selection = app.selection;
            cityDialog.setDataWithPosition(city, selection[0], selection[1], selection[2]);
        } else {
            String[] provinces = mLocationTv.getText().toString().split(" ");
            if (provinces.length >= 1) {
                int provinceIndex = city.indexOfProvince(provinces[0]);
                int cityIndex = provinces.length >= 2 ? ((ProvinceItem) city.getProvinces().get(provinceIndex)).indexOfCity(provinces[1]) : 0;
                int areaIndex =
                        provinces.length >= 3
                                ? ((soltanix.dusunboy.github.com.library.model.CityItem) ((ProvinceItem) city.getProvinces().get(provinceIndex)).getCities().get(cityIndex)).indexOfDistrict(provinces[2])
                                : 0;
                cityDialog.setDataWithPosition(city, provinceIndex, cityIndex, areaIndex);
            } else {
                cityDialog.setData(city);
            }

        }


        cityDialog.setPositiveButton(mContext.getString(R.string.ok), new soltanix.dusunboy.github.com.library.dialog.OnLinkageClickListener() {
            @Override
            public void onClick(LinkageDialog dialog, String city, int[] selection, int[] displaySelection) {
                dialog.dismiss();
                mLocationTv.setText(city);
                app.formLocation = city;
                app.selection = selection;
            }
        });
        cityDialog.setNegativeButton(mContext.getString(R.string.cancel), null);
        cityDialog.show();
    }

    private soltanix.dusunboy.github.com.library.model.AreaData cityData;

    public void submitAccountOpen() {
        String name = mNameEdt.getText().toString().trim();
        // Spaces are removed from both account fields before they are compared, so "12 34" and
        // "1234" count as equal.
        accountId = mUserIdEdt.getText().toString().replace(" ", "");
        String accountIdConfirm = mUserIdConfirmEdt.getText().toString().replace(" ", "");
        String remark = mRemarkEdt.getText().toString();
        String location = mLocationTv.getText().toString();

        if (validateInput(name, accountId, accountIdConfirm, remark, location)) {
            // The confirmation shows the input count plus one; an input of 2 shows 3.
            long tranferCount = 1L + mTransferCard.getInputNumber();
            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.open_task_message, tranferCount))
                    .setPositiveButton(mContext.getString(R.string.ok), (dialog, which) -> {
                        // The network is checked only after the user confirms; without a
                        // connection, no request is made.
                        if (NetworkUtil.checkNetwork(mContext)) {
                            showLoading();
                            String categoryId = selectedCategory != null ? selectedCategory.getId() : "";
                            // If no location result has arrived, the application's stored
                            // longitude, latitude and address are used instead.
                            if (StringUtils.isEmpty(coordinates) || StringUtils.isEmpty(adcode)) {
                                coordinates = ProxyApplication.getInstance().longitude + "," + ProxyApplication.getInstance().latitude;
                                adcode = ProxyApplication.getInstance().address;
                            }
                            // This request sends 1 for the probationary switch when it is on and 0
                            // otherwise.
                            openPresenter.openCustomer(new CustomerOpenModel(name, accountId, categoryId, location, remark,
                                    mTransferCard.getInputNumber(),
                                    mBtnProbationary.isChecked() ? 1 : 0, 0, transferToken, coordinates, adcode));
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.cancel), null)
                    .show();
        }

    }

    /**
     * Checks run in a fixed order: account present, account format, confirmation present,
     * confirmation equal, name, location, category, then card count. The first failure shows its
     * own message and returns false. A card count of 0 skips the last check, while 3 cards with a
     * cardCount of 2 opens the no-card dialog.
     */
    private boolean validateInput(String name, String accountId, String accountIdConfirm, String remark, String location) {
        boolean validated = false;
        if (TextUtils.isEmpty(accountId)) {
            ToastUtils.showTypedToast(getActivity(), getString(R.string.hint_startup_account_tip), 2);
        } else if (!AccountValidator.isValidAccount(accountId)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_account_error);
        } else if (TextUtils.isEmpty(accountIdConfirm)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_account_confirm);
        } else if (!accountId.equals(accountIdConfirm)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_account_confirm_error);
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_name);
        } else if (TextUtils.isEmpty(location)) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_location);
        } else if (selectedCategory == null) {
            ToastUtils.showResource(getActivity(), R.string.hint_startup_category);
        } else if (mTransferCard.getInputNumber() > 0 && ProxyApplication.getInstance().cardCount < mTransferCard.getInputNumber()) {
            LoginHelper.showNoCarDialog((Context) getActivity());
        } else {
            validated = true;
        }
        return validated;
    }


    @Override
    public void onDestroyView() {
        // Copies the form into application fields so the values are still there after the view is
        // destroyed, before super unbinds the views.
        app.formName = mNameEdt.getText().toString().trim();
        app.formUserId = mUserIdEdt.getText().toString();
        app.formRemark = mRemarkEdt.getText().toString();
        app.formLocation = mLocationTv.getText().toString();
        app.formUserIdConfirm = mUserIdConfirmEdt.getText().toString();
        // needsLock is only ever raised here, never lowered: if it is false, it takes firstLaunch,
        // so it becomes true unless an open has already succeeded.
        if (!app.needsLock) {
            app.needsLock = firstLaunch;
        }
        super.onDestroyView();
    }

    /**
     * Clears the fields, the category both here and in the application, the draft cache and the
     * verification state.
     */
    public void resetForm() {
        mUserIdEdt.setText("");
        mUserIdConfirmEdt.setText("");
        mNameEdt.setText("");
        mLocationTv.setText("");
        mCategoryTv.setText("");
        mRemarkEdt.setText("");
        mTransferCard.setText("");
        selectedCategory = null;
        app.ticketInfo = null;
        cacheHelper.clear();
        mVerification.setText(getActivity().getString(R.string.verification_no));
        transferToken = null;
    }

    public void onEventMainThread(ModelEvent event) {
        // Only a pick this fragment asked for is applied.
        if (!EventBusUtils.isSameTag(this, event.getTag())) {
            return;
        }
        selectedCategory = event.getModel();
        app.ticketInfo = event.getModel();
        // The bus registration lasts until onDestroy, beyond the view's lifetime, so the text
        // field may already be null.
        if (mCategoryTv != null) {
            mCategoryTv.setText(event.getModel().getName());
        }
    }

    public void onEventMainThread(SelectEvent event) {
        // Keyword "0" is the one the verification click sends; a match marks the form as verified,
        // keeps the founder token and sends a ResetEvent.
        if ("0".equals(event.getKeyword()) && mVerification != null) {
            mVerification.setText(getActivity().getString(R.string.verification_yes));
            transferToken = event.getFounder();
            ResetEvent.send();
        }
    }

    public void onEventMainThread(ContactEvent event) {
        // Stores "latitude,longitude", e.g. 31.2 and 121.5 give "31.2,121.5", along with the
        // address used as adcode.
        if (TAG.equals(event.getTag())) {
            StringBuffer sb = new StringBuffer(event.getLatitude());
            sb.append(",").append(event.getLongitude());
            coordinates = sb.toString();
            adcode = event.getAddress();
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        // Joins the non-empty userId, phone and nickname with spaces; userId "u1", an empty phone
        // and nickname "n" give "u1 n". A saved formLocation takes precedence over this text when
        // needsLock is set.
        if (locationInfo == null && mLocationTv != null) {
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(event.userId)) {
                sb.append(event.userId);
            }
            if (!TextUtils.isEmpty(event.phone)) {
                sb.append(" ").append(event.phone);
            }
            if (!TextUtils.isEmpty(event.nickname)) {
                sb.append(" ").append(event.nickname);
            }
            if (app.needsLock && !TextUtils.isEmpty(app.formLocation)) {
                mLocationTv.setText(app.formLocation);
            } else {
                mLocationTv.setText(sb.toString());
                app.formLocation = sb.toString();
            }

        }

    }

    public void onEventMainThread(NoticeEvent event) {
        // The event's message serves as its tag, and the remark is set only while the fragment is
        // visible to the user.
        if (event != null && EventBusUtils.isSameTag(this, event.getMessage())) {
            if (getUserVisibleHint()) {
                mRemarkEdt.setText(event.name);
            }
        }
    }


    @Override
    public void onDestroy() {
        // Both presenters are released before the bus registration is removed, and both steps run
        // before super.onDestroy.
        if (verifyPresenter != null) {
            verifyPresenter.release();
        }
        if (openPresenter != null) {
            openPresenter.release();
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void showEtModel(CustomerEtModel etModel) {

    }

    @Override
    public void setPresenter(CustomerEditContract.CustomerEditPresenter presenter) {

    }

    @Override
    public void showEditResult(BaseModel result) {

    }
}
