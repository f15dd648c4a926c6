/*
 * Single access point to the page-level event APIs: button clicks, page resume and pause, page
 * results and custom page events, each returned as its own event interface.
 */
package com.selsarix.obdelix.api.event.page;

import com.selsarix.obdelix.api.event.page.buttonclick.ButtonClickEvent;
import com.selsarix.obdelix.api.event.page.custom.PageCustomEvent;
import com.selsarix.obdelix.api.event.page.lifecycle.PagePausedEvent;
import com.selsarix.obdelix.api.event.page.lifecycle.PageResumeEvent;
import com.selsarix.obdelix.api.event.page.pageresult.PageResultEvent;

public interface IPageEventIndex {
    ButtonClickEvent clickEvent();

    PageResumeEvent pageResumeEvent();

    PagePausedEvent pagePausedEvent();

    PageResultEvent pageResultEvent();

    PageCustomEvent pageCustomEvent();
}
