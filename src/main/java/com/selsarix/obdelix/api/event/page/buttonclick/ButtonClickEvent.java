/*
 * Fluent builder for a button-click event: each with method returns the event so calls chain, and
 * onClick ends the chain.
 */
package com.selsarix.obdelix.api.event.page.buttonclick;

import java.util.Map;

public interface ButtonClickEvent {
    ButtonClickEvent withProductID(String productId);

    ButtonClickEvent withName(String name);

    ButtonClickEvent withParam(String key, String value);

    ButtonClickEvent withParams(Map<String, String> extra);

    void onClick();
}
