package com.melverel.proxy.customer.event;

import c.a.a.c_2;

import com.melverel.proxy.customer.model.entity.CustomerOrgModel;

public class ModelEvent {
    private CustomerOrgModel model;

    /**
     * Wraps the model in a new event and hands it to c_2.a().e; the model may be null.
     */
    public static void post(CustomerOrgModel customerOrgModel) {
        ModelEvent modelEvent = new ModelEvent();
        modelEvent.setModel(customerOrgModel);
        c_2.a().e(modelEvent);
    }

    public CustomerOrgModel getModel() {
        return this.model;
    }

    public void setModel(CustomerOrgModel customerOrgModel) {
        this.model = customerOrgModel;
    }
}
