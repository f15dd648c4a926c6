/*
 * Builds a custom page event whose id the caller must set with withEventID. Parameters, the "dur"
 * duration and the product go straight into the wrapped BaseEvent. Each of the four submit
 * variants first runs prepareEvent, which adds the event id and the current app and page data,
 * then calls the BaseEvent method of the same name.
 */
package app.event.custom.impl;

import android.text.TextUtils;

import obdelix.event.base.BaseEventFactory;

import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.api.event.base.BaseEvent;
import com.selsarix.obdelix.api.event.page.custom.PageCustomEvent;
import com.selsarix.obdelix.api.event.page.custom.PageCustomEventData;
import com.selsarix.obdelix.api.event.page.lifecycle.impl.LifeCycleHandler;

import java.util.Map;

public class PageCustomEventImpl implements PageCustomEvent {

    public BaseEvent baseEvent = BaseEventFactory.getInstance().createEvent();
    public PageCustomEventData data = new PageCustomEventData();
    public String eventId = "";

    @Override
    public PageCustomEvent withParam(String key, String value) {
        baseEvent.withParam(key, value);
        return this;
    }

    @Override
    public PageCustomEvent withDurTime(long interval) {
        // The interval is stored as its decimal text under "dur", so 1500 becomes "1500".
        baseEvent.withParam("dur", String.valueOf(interval));
        return this;
    }

    @Override
    public PageCustomEvent withParams(Map<String, String> params) {
        baseEvent.withParams(params);
        return this;
    }

    @Override
    public PageCustomEvent withProduct(String product) {
        baseEvent.withProduct(product);
        return this;
    }

    @Override
    public PageCustomEvent withEventID(String event) {
        this.eventId = event;
        return this;
    }

    /**
     * With no event id it logs an error and returns before adding the id or the page data. The
     * submit variants still call the BaseEvent submit afterwards, so such an event is sent without
     * that id or page context.
     */
    public final void prepareEvent() {
        if (TextUtils.isEmpty(eventId)) {
            SkyObdelix.logger.e("r u kidding me？？ eventID not set！！");
            return;
        }

        data._setApp(LifeCycleHandler.getInstance().getCurrentAppProperty());
        data._setParent_page(LifeCycleHandler.getInstance().getCurrentPage());

        baseEvent.withEventID(eventId);
        baseEvent.withParams(data.toMap());
    }

    @Override
    public void preCalculateSubmit() {
        prepareEvent();
        baseEvent.preCalculateSubmit();
    }

    @Override
    public void submit() {
        prepareEvent();
        baseEvent.submit();
    }

    @Override
    public void submitSync() {
        prepareEvent();
        baseEvent.submitSync();
    }

    @Override
    public void submitWithPolicy(int submitPolicy, int storagePolicy) {
        prepareEvent();
        baseEvent.submitWithPolicy(submitPolicy, storagePolicy);
    }
}
