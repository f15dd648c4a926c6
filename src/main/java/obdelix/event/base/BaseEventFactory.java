/*
 * Shared factory that returns a new BaseEventImpl on each createEvent call; crash events use it
 * for the generic event they submit.
 */
package obdelix.event.base;

import com.selsarix.obdelix.api.event.base.BaseEvent;
import com.selsarix.obdelix.api.event.base.impl.BaseEventImpl;

import obdelix.event.EventFactory;

public class BaseEventFactory extends EventFactory<BaseEvent> {

    public final static BaseEventFactory INSTANCE = new BaseEventFactory();

    public final static BaseEventFactory getInstance() {
        return INSTANCE;
    }

    public BaseEvent createEvent() {
        return new BaseEventImpl();
    }
}
