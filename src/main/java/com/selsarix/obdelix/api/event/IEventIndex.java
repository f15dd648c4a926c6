package com.selsarix.obdelix.api.event;

import com.selsarix.obdelix.api.event.base.BaseEvent;
import com.selsarix.obdelix.api.event.page.IPageEventIndex;

/**
 * Root of the event API, reached through SkyObdelix.getEventIndex().
 */
public interface IEventIndex {

    BaseEvent baseEvent();

    IPageEventIndex pageEvent();

}
