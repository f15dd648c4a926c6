/*
 * Reporting hooks: page resume and pause tagged with fragment ids, named events with string maps,
 * and a product id.
 */
package com.galbera.tab;

import java.util.Map;

public interface IHomeTabPluginLogger {
    void onResume(String fromFragmentId);
    void onPause(String toFragmentId);
    void onEvent(String eventID, Map<String, String> map);

    String productId();
}
