/*
 * Shares one factory whose anonymous subclass returns a new PagePausedEventImpl on each newEvent
 * call; the public field can be reassigned.
 */
package app.event.lifecycle;

import app.event.lifecycle.impl.PagePausedEventImpl;

import com.selsarix.obdelix.api.event.page.lifecycle.PagePausedEvent;

public abstract class PagePausedEventFactory {

    public static PagePausedEventFactory instance = new PagePausedEventFactory() {
        @Override
        public PagePausedEvent newEvent() {
            return new PagePausedEventImpl();
        }
    };

    public final static PagePausedEventFactory getInstance() {
        return instance;
    }

    public abstract PagePausedEvent newEvent();
}
