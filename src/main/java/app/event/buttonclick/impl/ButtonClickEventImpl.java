/*
 * Builds and sends a button-click event. The with* calls gather parameters, an optional product id
 * and the button name in the wrapped BaseEvent and ButtonClickEventData. onClick then adds the
 * current app and page from LifeCycleHandler, sets the event id and submits.
 */
package app.event.buttonclick.impl;

import android.text.TextUtils;

import obdelix.event.base.BaseEventFactory;

import com.selsarix.obdelix.api.event.base.BaseEvent;
import com.selsarix.obdelix.api.event.page.buttonclick.ButtonClickEvent;
import com.selsarix.obdelix.api.event.page.buttonclick.ButtonClickEventData;
import com.selsarix.obdelix.api.event.page.lifecycle.impl.LifeCycleHandler;

import java.util.Map;

public class ButtonClickEventImpl implements ButtonClickEvent {

    public BaseEvent baseEvent = BaseEventFactory.getInstance().createEvent();
    public ButtonClickEventData data = new ButtonClickEventData();
    public String productId = null;

    @Override
    public ButtonClickEvent withParam(String key, String value) {
        baseEvent.withParam(key, value);
        return this;
    }

    @Override
    public ButtonClickEvent withParams(Map<String, String> params) {
        baseEvent.withParams(params);
        return this;
    }

    @Override
    public ButtonClickEvent withProductID(String productID) {
        this.productId = productID;
        return this;
    }

    @Override
    public void onClick() {
        data._setApp(LifeCycleHandler.getInstance().getCurrentAppProperty());
        data._setParent_page(LifeCycleHandler.getInstance().getCurrentPage());

        // A null or empty product id is skipped, so no product is attached to the base event.
        if (!TextUtils.isEmpty(productId)) {
            baseEvent.withProduct(productId);
        }

        // The event id is fixed here at click time; callers cannot choose it.
        baseEvent.withEventID("button_onclick");
        baseEvent.withParams(data.toMap());

        baseEvent.submit();
    }

    @Override
    public ButtonClickEvent withName(String name) {
        data._getProperty()._setName(name);
        return this;
    }
}
