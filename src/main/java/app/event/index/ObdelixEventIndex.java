/*
 * Entry point to the event objects: baseEvent asks BaseEventFactory for a new event on every call,
 * while pageEvent always returns the one shared PageEventIndexImpl.
 */
package app.event.index;

import obdelix.event.base.BaseEventFactory;
import app.event.page.PageEventIndexImpl;

import com.selsarix.obdelix.api.event.IEventIndex;
import com.selsarix.obdelix.api.event.base.BaseEvent;
import com.selsarix.obdelix.api.event.page.IPageEventIndex;

public class ObdelixEventIndex implements IEventIndex {

    public static final IPageEventIndex pageEventIndex = new PageEventIndexImpl();

    @Override
    public BaseEvent baseEvent() {
        return BaseEventFactory.getInstance().createEvent();
    }

    @Override
    public IPageEventIndex pageEvent() {
        return pageEventIndex;
    }
}
