package com.melverel.proxy.customer.subaccount.presenter;

import android.text.TextUtils;

import com.melverel.proxy.base.presenter.BasePresenter;
import com.melverel.proxy.customer.subaccount.api.AccountApi;
import com.melverel.proxy.customer.subaccount.model.SalerCardModel;
import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.customer.subaccount.view.SubaccountContract;
import com.melverel.proxy.util.PrettyLog;

import g.c.b_2;
import g.c.e_2;

/**
 * Runs AccountApi calls and reports loading state and results to the held SubaccountPresenter.
 */
public class SubAccountDetailPresenter extends BasePresenter implements SubaccountContract.SubaccountView {

    private final SubaccountContract.SubaccountPresenter view;
    private final AccountApi model;

    public SubAccountDetailPresenter(SubaccountContract.SubaccountPresenter view, AccountApi model) {
        this.view = view;
        this.model = model;
        // Registers itself in the constructor, so the view holds this presenter as soon as it is
        // built.
        view.setPresenter(this);
    }

    @Override
    public void onComplete() {
        g.a_2<SubAccountList> list = model.getSubAccounts().a(applySchedulers())
            .a(() -> {
                view.onStatusChanged(true);
            }).a(g.a.b.a_2.a())
            .a((b_2<SubAccountList>) result -> {
                view.onStatusChanged(false);
            });
        addSubscription(list.a(SubAccountListCallback.create(view), (b_2<Throwable>) com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void onListLoaded(boolean refresh, int filter, long start, long count) {
        g.a_2<SubAccountList> list = model.getAccountStats(filter, start, count).a(applySchedulers()).a(() -> {
            // Unlike the other loads, the first status flag follows refresh, so a load that is not
            // a refresh reports false here.
            view.onStatusChanged(refresh);
        }).a(g.a.b.a_2.a()).a((b_2<SubAccountList>) result -> {
            view.onStatusChanged(false);
        });
        addSubscription(list.a(CardListCallback.create(view), (b_2<Throwable>) com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void showError(String id) {
        g.a_2<SubAccountUser> user = model.getAccountByUid(id).a(applySchedulers()).a(() -> {
            view.onStatusChanged(true);
        }).a(g.a.b.a_2.a()).a((b_2<SubAccountUser>) result -> {
            view.onStatusChanged(false);
        });
        addSubscription(user.a(SubAccountUserCallback.create(view), (b_2<Throwable>) com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void onSubaccountEdited(String id, String name, String mobile, long quota, int status, String desc, int salerMax, String note, String extra, String defaultMessage, int code) {
        addSubscription(model.updateAccount(id, name, mobile, quota, status, desc, salerMax, note, extra, defaultMessage, code).a(applySchedulers()).a(result -> {
            // An empty server message is replaced by defaultMessage before the result is passed
            // on.
            if (TextUtils.isEmpty(result.getMessage())) {
                result.setMessage(defaultMessage);
            }
            view.onSaveFailed(result);
        }, com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void onSubaccountAdded(String name, String mobile, long quota, String desc, String remark, int status, String note, String extra, String detail, String code, int flag) {
        addSubscription(model.createSaler(name, mobile, quota, desc, remark, status, note, extra, detail, code, flag).a(applySchedulers()).a(result -> {
            view.onSaveResult(result);
        }, com.b.a.a.a.a.a.a_2::a));
    }


    @Override
    public void onCheckPassed(String oldMobile, String newMobile, String userId, String desc) {
        // Checks the first value when it changed, otherwise the second; the second is checked as well when both changed
        addSubscription((!oldMobile.equals(userId) ? model.getAccountByUserName(oldMobile) : model.getAccountByMobile(newMobile))
            .a(applySchedulers())
            .a(new e_2<SalerCardModel, g.a_2<SalerCardModel>>() {
            @Override
            public g.a_2<SalerCardModel> a(SalerCardModel salerCardModel) {
                // The second lookup runs only when the first succeeded and both values differ from
                // their counterparts; otherwise the first result is passed through unchanged.
                if (salerCardModel.getState() && !oldMobile.equals(userId) && !newMobile.equals(desc)) {
                    return model.getAccountByMobile(newMobile).a(applySchedulers());
                }
                // Wraps the first result in a one-item source so both branches return the same
                // type to the next step.
                return g.a_2.a(new g.a_2.b_2<SalerCardModel>() {
                    @Override
                    public void a(g.e_2<? super SalerCardModel> subscriber) {
                        subscriber.a(salerCardModel);
                        subscriber.a();
                    }
                });
            }
        })
            .a(salerCardModel -> {
                PrettyLog.debugFixedTag("检查手机姓名： " + salerCardModel.toString());
                // Receives whichever result the chain ended with, from the first or the second
                // lookup.
                view.onCheckResult(salerCardModel);
            }, com.b.a.a.a.a.a.a_2::a));
    }

}
