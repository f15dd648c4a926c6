/*
 * Shares one factory whose anonymous subclass returns a new PageResultEventImpl on each newEvent
 * call; the public field can be reassigned.
 */
package app.event.pageresult;

import app.event.pageresult.impl.PageResultEventImpl;

import com.selsarix.obdelix.api.event.page.pageresult.PageResultEvent;

public abstract class PageResultEventFactory {

    public static PageResultEventFactory instance = new PageResultEventFactory() {
        @Override
        public PageResultEvent newEvent() {
            return new PageResultEventImpl();
        }
    };

    public final static PageResultEventFactory getInstance() {
        return instance;
    }

    public abstract PageResultEvent newEvent();
}
