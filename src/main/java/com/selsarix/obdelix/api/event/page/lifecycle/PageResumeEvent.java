package com.selsarix.obdelix.api.event.page.lifecycle;

public interface PageResumeEvent {
    /**
     * productID is attached to the page view that is shown. The one-argument form takes the
     * product ID from SkyObdelix's core.
     */
    void onResume(String productID,PageProperty property);
    
    void onResume(PageProperty property);

}
