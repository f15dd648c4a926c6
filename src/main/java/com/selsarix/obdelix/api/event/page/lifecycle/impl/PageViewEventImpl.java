/*
 * Implements PageViewEvent by filling a PageViewEventData and a base event taken from
 * BaseEventFactory at construction. The with methods only record values, delegating to apply
 * methods that return the concrete type. onSubmit then copies the product, the event ID and the
 * flattened data into the base event and submits it. The data map is built at submit time, so
 * changes made to the attached property objects before onSubmit are still included.
 */
package com.selsarix.obdelix.api.event.page.lifecycle.impl;

import android.text.TextUtils;

import obdelix.event.base.BaseEventFactory;

import com.selsarix.obdelix.api.event.base.BaseEvent;
import com.selsarix.obdelix.api.event.page.lifecycle.AppProperty;
import com.selsarix.obdelix.api.event.page.lifecycle.PageProperty;

public class PageViewEventImpl implements PageViewEvent {

    /**
     * Public, static and replaceable; LifeCycleHandler creates both of its page view events
     * through getFactory, so swapping the factory changes the events it submits.
     */
    public static PageViewEventFactory factory = new PageViewEventFactory() {
        @Override
        public PageViewEvent create() {
            return new PageViewEventImpl();
        }
    };
    public BaseEvent baseEvent;
    public PageViewEventData eventData;
    /**
     * Held here until onSubmit, where a null or empty value leaves the base event without a
     * product.
     */
    public String productId = null;

    public PageViewEventImpl() {

        baseEvent = BaseEventFactory.getInstance().createEvent();
        eventData = new PageViewEventData();
    }


    public static PageViewEventFactory getFactory() {
        return factory;
    }


    @Override
    public void onSubmit(String eventID) {
        if (!TextUtils.isEmpty(productId)) {
            baseEvent.withProduct(productId);
        }

        baseEvent.withEventID(eventID);
        baseEvent.withParams(eventData.toMap());
        baseEvent.submit();
    }

    @Override
    public PageViewEvent withAppProperty(AppProperty appProperty) {
        return applyAppProperty(appProperty);
    }

    @Override
    public PageViewEvent withParentPageProperty(PageProperty property) {
        return applyParentPageProperty(property);
    }


    @Override
    public PageViewEvent withProperty(PageProperty property) {
        return applyProperty(property);
    }

    @Override
    public PageViewEvent withResumePauseTime(long startTime, long startUptime, long endUptime) {
        return applyResumePauseTime(startTime, startUptime, endUptime);
    }

    @Override
    public PageViewEvent withProductID(String productID) {
        this.productId = productID;
        return this;
    }

    public PageViewEventImpl applyAppProperty(AppProperty appProperty) {
        eventData._setApp(appProperty);
        return this;
    }

    public PageViewEventImpl applyParentPageProperty(PageProperty property) {
        eventData._setParent_page(property);
        return this;
    }


    public PageViewEventImpl applyProperty(PageProperty property) {
        eventData._setProperty(property);
        return this;
    }

    public PageViewEventImpl applyResumePauseTime(long startTime, long startUptime, long endUptime) {
        // Duration is in whole seconds, truncated by integer division. For example, start uptime
        // 10000 and end 12750 give 2750 ms, so dur is 2; any span under one second gives 0.
        eventData._setDur(String.valueOf((endUptime - startUptime) / 1000));
        // The base event gets the resume moment, as wall time and as uptime, rather than the pause
        // time.
        baseEvent.withLogTimestamp(startTime);
        baseEvent.withLogOccurrenceTime(startUptime);
        return this;
    }

    public interface PageViewEventFactory {
        PageViewEvent create();
    }

}
