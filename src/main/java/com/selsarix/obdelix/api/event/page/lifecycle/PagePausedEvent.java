/*
 * Callback contract for reporting that the given page was paused.
 */
package com.selsarix.obdelix.api.event.page.lifecycle;

public interface PagePausedEvent {
    void onPaused(PageProperty property);
}
