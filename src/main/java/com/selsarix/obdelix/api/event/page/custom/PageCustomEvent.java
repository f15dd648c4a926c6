/*
 * Fluent builder for a custom page event: the with methods set product, event ID, parameters and a
 * duration in milliseconds and return the event, and the submit variants end the chain.
 */
package com.selsarix.obdelix.api.event.page.custom;

import java.util.Map;

public interface PageCustomEvent {
    PageCustomEvent withProduct(String productId);

    PageCustomEvent withEventID(String eventId);

    PageCustomEvent withParam(String key, String value);

    PageCustomEvent withParams(Map<String, String> params);

    PageCustomEvent withDurTime(long timeMS);

    void submit();

    void preCalculateSubmit();

    void submitWithPolicy(int policies,int delayMinute);

    void submitSync();
}
