/*
 * Callback contract for asynchronous results: subclasses receive a parsed value or an error, and a
 * public cancel flag lets the caller stop delivery.
 */
package cn.telsarel.krplayer.sdk.base;

public abstract class BaseObserver<T> {

    public boolean isCancel;

    public void cancel() {
        isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public abstract void onResult(T result);

    public abstract void onError(Throwable error);

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }
}
