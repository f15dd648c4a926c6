/*
 * Passes page-resume notices straight to the shared LifeCycleHandler, with or without a referrer,
 * and keeps no state of its own.
 */
package app.event.lifecycle.impl;

import com.selsarix.obdelix.api.event.page.lifecycle.PageProperty;
import com.selsarix.obdelix.api.event.page.lifecycle.PageResumeEvent;
import com.selsarix.obdelix.api.event.page.lifecycle.impl.LifeCycleHandler;

public class PageResumeEventImpl
        implements PageResumeEvent {

    @Override
    public void onResume(String referrer, PageProperty pageProperty) {
        LifeCycleHandler.getInstance().onResume(referrer, pageProperty);
    }

    @Override
    public void onResume(PageProperty pageProperty) {
        LifeCycleHandler.getInstance().onResume(pageProperty);
    }
}
