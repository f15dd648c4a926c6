package cn.telsarel.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler that holds its owner weakly; messages arriving after the owner is gone or after
 * clear() are dropped.
 */
public class WeakHandler<T> extends Handler {

    private WeakReference<T> ref;

    public WeakHandler(T owner) {
        this(owner, Looper.myLooper());
    }

    public WeakHandler(T owner, Looper looper) {
        super(looper);
        ref = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        T owner = ref != null ? ref.get() : null;
        if (owner != null) {
            handleRefMessage(owner, msg);
        }
    }

    public void handleRefMessage(T owner, Message msg) {
    }

    /** Drops pending messages and the owner. */
    public void clear() {
        removeCallbacksAndMessages(null);
        ref = null;
    }
}
