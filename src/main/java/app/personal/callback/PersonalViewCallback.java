/*
 * Forwards an HTTP result or error to an IPersonalView that is held only weakly, so a pending
 * request does not keep the view alive. If the view has already been collected, the result is
 * silently dropped. When showLoading is set, the loading indicator is dismissed before the view
 * receives the outcome.
 */
package app.personal.callback;

import com.obvevo.home.ui.personal.listener.IPersonalView;
import com.galbera.http.core.HttpCallback;

import java.lang.ref.WeakReference;

public class PersonalViewCallback<T> implements HttpCallback<T> {

    public WeakReference<IPersonalView> viewRef;
    public boolean showLoading;

    public PersonalViewCallback(IPersonalView view) {
        this(view, false);
    }

    public PersonalViewCallback(IPersonalView view, boolean showLoading) {
        if (viewRef == null) {
            viewRef = new WeakReference<>(view);
        }
        this.showLoading = showLoading;
    }

    @Override
    public void callback(T t) {

        // This is null if the view was collected while the request was running.
        IPersonalView view = viewRef.get();
        if (view != null) {
            if (showLoading) {
                view.dismissLoading();
            }
            view.onSuccessed(t);
        }
    }

    @Override
    public void error(Throwable throwable) {

        IPersonalView view = viewRef.get();
        if (view != null) {
            if (showLoading) {
                view.dismissLoading();
            }
            view.onFailed(throwable);
        }
    }
}
