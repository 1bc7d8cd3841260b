/*
 * Each callback asks AccountApi for data, applies the schedulers and sends the result to the
 * contract object held in view. The load paths bracket the request with view.onStatusChanged: true
 * or the refresh flag when subscribed, then false on the first item or on an error. Those false
 * calls run on the Android main thread because observeOn comes before them. The save and check
 * paths report only their results. Every subscription goes through addSubscription, and errors are
 * printed rather than shown.
 */
package com.melverel.proxy.customer.subaccount.presenter;

import android.text.TextUtils;

import com.melverel.proxy.base.request.BasePresenter;
import com.melverel.proxy.customer.subaccount.api.AccountApi;
import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.customer.subaccount.view.SubaccountContract;
import com.melverel.proxy.util.PrettyLog;

import rx.functions.Func1;

public class SubAccountDetailPresenter extends BasePresenter implements SubaccountContract.SubaccountView {

    private final SubaccountContract.SubaccountPresenter view;
    private final AccountApi model;

    public SubAccountDetailPresenter(SubaccountContract.SubaccountPresenter view, AccountApi model) {
        this.view = view;
        this.model = model;
        // Registers this presenter with the contract object, so constructing it is enough to
        // connect the two.
        view.setPresenter(this);
    }

    @Override
    public void onComplete() {
        // Loads all sub-accounts and hands the SubAccountList to onListResult through
        // SubAccountListCallback.
        rx.Observable<SubAccountList> list = model.getSubAccounts().compose(applySchedulers())
            .doOnSubscribe(() -> {
                view.onStatusChanged(true);
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(result -> {
                view.onStatusChanged(false);
            }).doOnError(throwable -> view.onStatusChanged(false));
        addSubscription(list.subscribe(SubAccountListCallback.create(view), Throwable::printStackTrace));
    }

    @Override
    public void onListLoaded(boolean refresh, int filter, long start, long count) {
        // The first status call gets the caller's refresh value, so loading a further page with
        // refresh false leaves both calls false.
        rx.Observable<SubAccountList> list = model.getAccountStats(filter, start, count).compose(applySchedulers()).doOnSubscribe(() -> {
            view.onStatusChanged(refresh);
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(result -> {
            view.onStatusChanged(false);
        }).doOnError(throwable -> view.onStatusChanged(false));
        addSubscription(list.subscribe(CardListCallback.create(view), Throwable::printStackTrace));
    }

    @Override
    public void showError(String id) {
        // Fetches one account by id and hands it to onDetailsResult, bracketing the status flag as
        // in onComplete.
        rx.Observable<SubAccountUser> user = model.getAccountByUid(id).compose(applySchedulers()).doOnSubscribe(() -> {
            view.onStatusChanged(true);
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(result -> {
            view.onStatusChanged(false);
        }).doOnError(throwable -> view.onStatusChanged(false));
        addSubscription(user.subscribe(SubAccountUserCallback.create(view), Throwable::printStackTrace));
    }

    @Override
    public void onSubaccountEdited(String id, String name, String mobile, long quota, int status, String desc, int salerMax, String note, String extra, String defaultMessage, int code) {
        // The result goes to onSaveFailed without a state check; a blank message is first
        // replaced, so an empty message with defaultMessage "x" arrives as "x".
        addSubscription(model.updateAccount(id, name, mobile, quota, status, desc, salerMax, note, extra, defaultMessage, code).compose(applySchedulers()).subscribe(result -> {
            if (TextUtils.isEmpty(result.getMessage())) {
                result.setMessage(defaultMessage);
            }
            view.onSaveFailed(result);
        }, Throwable::printStackTrace));
    }

    @Override
    public void onSubaccountAdded(String name, String mobile, long quota, String desc, String remark, int status, String note, String extra, String detail, String code, int flag) {
        // Passes the create result straight to onSaveResult, with no status calls and no default
        // message.
        addSubscription(model.createSaler(name, mobile, quota, desc, remark, status, note, extra, detail, code, flag).compose(applySchedulers()).subscribe(result -> {
            view.onSaveResult(result);
        }, Throwable::printStackTrace));
    }


    @Override
    public void onCheckPassed(String oldMobile, String newMobile, String userId, String desc) {
        // Checks the first value when it changed, otherwise the second; the second is checked as well when both changed
        addSubscription((!oldMobile.equals(userId) ? model.getAccountByUserName(oldMobile) : model.getAccountByMobile(newMobile))
            .compose(applySchedulers())
            .flatMap(new Func1<SalerCardModel, rx.Observable<SalerCardModel>>() {
            @Override
            public rx.Observable<SalerCardModel> call(SalerCardModel salerCardModel) {
                // A second lookup runs only if the first succeeded, oldMobile differs from userId
                // and newMobile differs from desc: with oldMobile "a", userId "b", newMobile "c"
                // and desc "d", a successful username check is followed by a mobile check of "c".
                if (salerCardModel.getState() && !oldMobile.equals(userId) && !newMobile.equals(desc)) {
                    return model.getAccountByMobile(newMobile).compose(applySchedulers());
                }
                // Wraps the first result in a one-item observable, so either branch emits exactly
                // one SalerCardModel.
                return rx.Observable.create(new rx.Observable.OnSubscribe<SalerCardModel>() {
                    @Override
                    public void call(rx.Subscriber<? super SalerCardModel> subscriber) {
                        subscriber.onNext(salerCardModel);
                        subscriber.onCompleted();
                    }
                });
            }
        })
            .subscribe(salerCardModel -> {
                // onCheckResult receives whichever check ran last: the username check, or the
                // mobile check that follows it.
                PrettyLog.debugFixedTag("检查手机姓名： " + salerCardModel.toString());
                view.onCheckResult(salerCardModel);
            }, Throwable::printStackTrace));
    }

}
