/*
 * Combines the page pause and resume callbacks with reads of the current app session and the top
 * page.
 */
package com.selsarix.obdelix.api.event.page.lifecycle;

public interface ILifeCycleHandler extends PagePausedEvent, PageResumeEvent {
    AppProperty getCurrentAppProperty();

    PageProperty getCurrentPage();
}
