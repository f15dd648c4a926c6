/*
 * Fluent builder for a page view event: the with methods attach app session, page, parent page,
 * product and timing and return the event, and onSubmit sends it under the given event ID.
 */
package com.selsarix.obdelix.api.event.page.lifecycle.impl;

import com.selsarix.obdelix.api.event.page.lifecycle.AppProperty;
import com.selsarix.obdelix.api.event.page.lifecycle.PageProperty;

public interface PageViewEvent {

    PageViewEvent withProductID(String productID);

    PageViewEvent withAppProperty(AppProperty appProperty);

    PageViewEvent withParentPageProperty(PageProperty property);


    PageViewEvent withProperty(PageProperty property);

    PageViewEvent withResumePauseTime(long startTime, long startUptime, long endUptime);
    
    void onSubmit(String eventID);
}
