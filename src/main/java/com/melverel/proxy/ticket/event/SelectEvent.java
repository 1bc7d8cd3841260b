/*
 * Pairs a keyword string with a CertifiedFounderModel and posts the pair on the default EventBus.
 * send fills both fields through the setters before posting, so subscribers receive exactly the
 * values passed, nulls included.
 */
package com.melverel.proxy.ticket.event;

import de.greenrobot.event.EventBus;
import com.melverel.proxy.ticket.model.CertifiedFounderModel;

public class SelectEvent {
    private String keyword;
    private CertifiedFounderModel founder;

    public static void send(String keyword, CertifiedFounderModel founder) {
        SelectEvent selectEvent = new SelectEvent();
        selectEvent.setKeyword(keyword);
        selectEvent.setFounder(founder);
        EventBus.getDefault().post(selectEvent);
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public CertifiedFounderModel getFounder() {
        return founder;
    }

    public void setFounder(CertifiedFounderModel founder) {
        this.founder = founder;
    }
}
