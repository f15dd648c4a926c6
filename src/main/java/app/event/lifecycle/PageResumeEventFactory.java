/*
 * Shares one factory whose anonymous subclass returns a new PageResumeEventImpl on each newEvent
 * call; the public field can be reassigned.
 */
package app.event.lifecycle;

import app.event.lifecycle.impl.PageResumeEventImpl;

import com.selsarix.obdelix.api.event.page.lifecycle.PageResumeEvent;

public abstract class PageResumeEventFactory {

    public static PageResumeEventFactory instance = new PageResumeEventFactory() {
        @Override
        public PageResumeEvent newEvent() {
            return new PageResumeEventImpl();
        }
    };

    public final static PageResumeEventFactory getInstance() {
        return instance;
    }

    public abstract PageResumeEvent newEvent();
}
