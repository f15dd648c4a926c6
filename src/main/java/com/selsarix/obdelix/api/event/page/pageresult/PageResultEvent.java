/*
 * Fluent contract for reporting a page result: each setter returns the event for chaining, and
 * onResult emits it.
 */
package com.selsarix.obdelix.api.event.page.pageresult;

public interface PageResultEvent {
    PageResultEvent withProduct(String name);

    PageResultEvent withErrorcode(int code);

    PageResultEvent withResult(String resultDesc);

    void onResult();
}
