/*
 * Shares one final PageCustomEventFactory instance, whose newEvent returns a new
 * PageCustomEventImpl on each call.
 */
package app.event.custom;

import obdelix.event.EventFactory;
import app.event.custom.impl.PageCustomEventImpl;

import com.selsarix.obdelix.api.event.page.custom.PageCustomEvent;

public class PageCustomEventFactory extends EventFactory<PageCustomEvent> {

    public static final PageCustomEventFactory instance = new PageCustomEventFactory();


    public final static PageCustomEventFactory getInstance() {
        return instance;
    }

    public PageCustomEvent newEvent() {
        return new PageCustomEventImpl();
    }
}
