/*
 * Gives one access point for the five page event kinds, each fetched from its factory's shared
 * instance. Every call returns a new event object from newEvent, so callers get a fresh builder
 * each time and never share one.
 */
package app.event.page;

import app.event.buttonclick.ButtonClickEventFactory;
import app.event.custom.PageCustomEventFactory;
import app.event.lifecycle.PagePausedEventFactory;
import app.event.lifecycle.PageResumeEventFactory;
import app.event.pageresult.PageResultEventFactory;

import com.selsarix.obdelix.api.event.page.IPageEventIndex;
import com.selsarix.obdelix.api.event.page.buttonclick.ButtonClickEvent;
import com.selsarix.obdelix.api.event.page.custom.PageCustomEvent;
import com.selsarix.obdelix.api.event.page.lifecycle.PagePausedEvent;
import com.selsarix.obdelix.api.event.page.lifecycle.PageResumeEvent;
import com.selsarix.obdelix.api.event.page.pageresult.PageResultEvent;

public class PageEventIndexImpl implements IPageEventIndex {

    @Override
    public ButtonClickEvent clickEvent() {
        return ButtonClickEventFactory.getInstance().newEvent();
    }

    @Override
    public PageCustomEvent pageCustomEvent() {
        return PageCustomEventFactory.getInstance().newEvent();
    }

    @Override
    public PagePausedEvent pagePausedEvent() {
        return PagePausedEventFactory.getInstance().newEvent();
    }

    @Override
    public PageResultEvent pageResultEvent() {
        return PageResultEventFactory.getInstance().newEvent();
    }

    @Override
    public PageResumeEvent pageResumeEvent() {
        return PageResumeEventFactory.getInstance().newEvent();
    }
}
