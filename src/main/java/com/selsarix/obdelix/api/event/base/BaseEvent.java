/*
 * Chained builder for one statistics event: the with... methods return BaseEvent to set
 * timestamps, event ID, product and parameters before a submit variant runs.
 */
package com.selsarix.obdelix.api.event.base;

import java.util.Map;

public interface BaseEvent {

    BaseEvent withLogTimestamp(long timestamp);

    BaseEvent withLogOccurrenceTime(long occurrenceTime);

    BaseEvent withEventID(String evtID);

    BaseEvent withProduct(String productID);

    BaseEvent withParams(Map<String, String> params);

    BaseEvent withParam(String key, String value);


    void preCalculateSubmit();

    void submit();

    void submitSync();

    void submitWithPolicy(int retryTimeWAN, int retryTimeLAN);

}
