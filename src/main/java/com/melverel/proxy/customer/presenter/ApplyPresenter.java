/*
 * Sends customer create and update requests through CustomerRequestApi and hands each parsed
 * result to the CustomerMemberView. The constructor registers this presenter with the view through
 * setPresenter, so the view holds it as soon as it is constructed. Each request is built with
 * applySchedulers and tracked by addSubscription from BasePresenter. Errors are only printed to
 * the stack trace, so on failure the view receives no result callback; in addMember it does still
 * have its loading indicator hidden.
 */
package com.melverel.proxy.customer.presenter;

import com.melverel.proxy.base.request.BasePresenter;
import com.melverel.proxy.customer.api2.CustomerRequestApi;
import com.melverel.proxy.customer.contract.CustomerMemberContract;
import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.customer.model.entity.CustomerLogResult;

import rx.functions.Action0;
import rx.functions.Action1;

public class ApplyPresenter extends BasePresenter implements CustomerMemberContract.CustomerMemberPresenter {

    private CustomerMemberContract.CustomerMemberView view;
    private CustomerRequestApi model;

    public ApplyPresenter(CustomerMemberContract.CustomerMemberView view, CustomerRequestApi model) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
    }


    @Override
    public void addMemberWithTime(String valid_day, long beg_no, String name, String phone, String card_id, String number) {
        // The result goes to showLogModel. No loading indicator is toggled here.
        addSubscription(model.createCustomerRecord(valid_day, beg_no, name, phone, card_id, number)
                .compose(applySchedulers())
                .subscribe(new Action1<CustomerLogModel>() {
                    @Override
                    public void call(CustomerLogModel customerLogModel) {
                        view.showLogModel(customerLogModel);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void addMember(String valid_day, int account_count, String cus_name, String cus_phone) {
        // Only this method toggles loading: it is shown on subscribe and hidden on the first
        // result or on error, so it does not stay visible after a failure.
        addSubscription(model.updateCustomerCount(valid_day, account_count, cus_name, cus_phone)
                .compose(applySchedulers())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading(true);
                    }
                })
                .doOnNext(new Action1<CustomerLogResult>() {
                    @Override
                    public void call(CustomerLogResult customerLogResult) {
                        view.showLoading(false);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.showLoading(false);
                    }
                })
                .subscribe(new Action1<CustomerLogResult>() {
                    @Override
                    public void call(CustomerLogResult customerLogResult) {
                        view.showLogResult(customerLogResult);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void addMemberByIdCard(String valid_day, String cus_name, String cus_num, String cus_phone) {
        // Unlike addMemberWithTime, the result goes to appendLogModel rather than showLogModel.
        addSubscription(model.grantCustomerNumber(valid_day, cus_name, cus_num, cus_phone)
                .compose(applySchedulers())
                .subscribe(new Action1<CustomerLogModel>() {
                    @Override
                    public void call(CustomerLogModel customerLogModel) {
                        view.appendLogModel(customerLogModel);
                    }
                }, Throwable::printStackTrace));
    }
}
