/*
 * Passes page-pause notices straight to the shared LifeCycleHandler, with no state of its own.
 */
package app.event.lifecycle.impl;

import com.selsarix.obdelix.api.event.page.lifecycle.PagePausedEvent;
import com.selsarix.obdelix.api.event.page.lifecycle.PageProperty;
import com.selsarix.obdelix.api.event.page.lifecycle.impl.LifeCycleHandler;

public class PagePausedEventImpl implements PagePausedEvent {

    @Override
    public void onPaused(PageProperty pageProperty) {
        LifeCycleHandler.getInstance().onPaused(pageProperty);
    }
}
