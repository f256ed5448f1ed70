/*
 * Carries a chosen SelectTypeBean and title to event subscribers through one shared instance. send
 * stores both values in that instance and then posts it, so any later send or setter call changes
 * what earlier receivers see if they keep the object.
 */
package com.belvovia.event;

import com.belvovia.model.SelectTypeBean;
import com.belvovia.utils.EventBusUtil;

public class SelectTypeEvent {

    private SelectTypeBean item;
    private String title;

    /**
     * The holder class builds INSTANCE only on the first getInstance call, and class
     * initialization makes that construction happen once even across threads.
     */
    private static class SingletonHolder {
        private final static SelectTypeEvent INSTANCE = new SelectTypeEvent();
    }

    public static SelectTypeEvent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SelectTypeEvent() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SelectTypeBean getItem() {
        return item;
    }

    public void setItem(SelectTypeBean item) {
        this.item = item;
    }

    /**
     * Posts this same singleton rather than a copy; fields must be set before the post so that
     * subscribers read the new item and title.
     */
    public void send(SelectTypeBean item, String title) {
        this.item = item;
        this.title = title;
        EventBusUtil.post(this);
    }
}
