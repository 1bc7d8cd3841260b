package com.melverel.proxy.customer.event;

import de.greenrobot.event.EventBus;

import com.melverel.proxy.customer.model.entity.CustomerOrgModel;

public class ModelEvent {
    private CustomerOrgModel model;

    /**
     * Wraps the model in a new event and hands it to EventBus.getDefault().post; the model may be null.
     */
    public static void post(CustomerOrgModel customerOrgModel) {
        ModelEvent modelEvent = new ModelEvent();
        modelEvent.setModel(customerOrgModel);
        EventBus.getDefault().post(modelEvent);
    }

    public CustomerOrgModel getModel() {
        return this.model;
    }

    public void setModel(CustomerOrgModel customerOrgModel) {
        this.model = customerOrgModel;
    }
}
