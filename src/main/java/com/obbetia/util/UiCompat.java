package com.obbetia.util;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Singleton that forwards refresh requests to a registered
 * CompatJBPropertyAnimationCallback.
 * <p>
 * RefreshingUpdateListener requests a refresh on every animation update
 * and then passes the update on to its delegate.
 * */
public class UiCompat
{
    public CompatJBPropertyAnimationCallback animationCallback;
    public static class RefreshingUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public ValueAnimator.AnimatorUpdateListener delegate;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Refresh is requested on the shared instance before the delegate runs; a null
            // delegate only refreshes.
            UiCompat.getInstance().requestRefresh((Rect) null);
            if (delegate != null) {
                delegate.onAnimationUpdate(animation);
            }
        }

    }

    public interface CompatJBPropertyAnimationCallback {

        /*
         * to force view refresh
         * */
        public void forceRefresh(Rect rect);

    }

    public static class InstanceHolder {
        /**
         * Created on first access to the holder. Callbacks set on other instances never reach
         * RefreshingUpdateListener.
         */
        public static UiCompat instance = new UiCompat();
    }

    public static UiCompat getInstance() {
        return InstanceHolder.instance;
    }

    public UiCompat() {
        animationCallback = null;
    }

    public void setAnimationCallback(CompatJBPropertyAnimationCallback callback) {
        // Only one callback is kept; a new one replaces the previous.
        animationCallback = callback;
    }

    public void clearAnimationCallback() {
        animationCallback = null;
    }

    /**
     * Request to call forceRefresh of view.
     * @param rect in which to refresh.Can be null. 
     * */
    public void requestRefresh(Rect rect) {
        // Without a registered callback the request is dropped.
        if (animationCallback != null) {
            animationCallback.forceRefresh(rect);
        }
    }
}
