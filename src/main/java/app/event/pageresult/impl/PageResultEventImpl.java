/*
 * Builds a page-result event: withProduct, withResult and withErrorcode fill the wrapped BaseEvent
 * and PageResultEventData, and onResult adds the current app and page from LifeCycleHandler and
 * submits.
 */
package app.event.pageresult.impl;

import obdelix.event.base.BaseEventFactory;

import com.selsarix.obdelix.api.event.base.BaseEvent;
import com.selsarix.obdelix.api.event.page.lifecycle.impl.LifeCycleHandler;
import com.selsarix.obdelix.api.event.page.pageresult.PageResultEvent;
import com.selsarix.obdelix.api.event.page.pageresult.PageResultEventData;

public class PageResultEventImpl implements PageResultEvent {

    public BaseEvent baseEvent = BaseEventFactory.getInstance().createEvent();
    public PageResultEventData data = new PageResultEventData();

    @Override
    public void onResult() {
        data._setApp(LifeCycleHandler.getInstance().getCurrentAppProperty());
        data._setParent_page(LifeCycleHandler.getInstance().getCurrentPage());

        // The event id is fixed as "page_result", and the data map is added only after the result
        // and code were set, so those values must be given before onResult.
        baseEvent.withEventID("page_result");
        baseEvent.withParams(data.toMap());
        baseEvent.submit();
    }

    @Override
    public PageResultEvent withProduct(String product) {
        baseEvent.withProduct(product);
        return this;
    }

    @Override
    public PageResultEvent withResult(String result) {
        data._setResult(result);
        return this;
    }

    @Override
    public PageResultEvent withErrorcode(int errorCode) {
        data._setCode(errorCode);
        return this;
    }
}
