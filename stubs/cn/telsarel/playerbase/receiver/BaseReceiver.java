// Replaces the player framework's base cover (cn.telsarel.playerbase).
package cn.telsarel.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.telsarel.playerbase.assist.AssistEventHandler;
import cn.telsarel.playerbase.event.EventBundles;

public abstract class BaseReceiver implements Receiver {
    private final Context context;
    private View view;
    private ReceiverGroup group;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The cover's view, made on first use. */
    public View getView() {
        if (view == null) {
            view = onCreateCoverView(context);
        }
        return view;
    }

    public abstract View onCreateCoverView(Context context);

    public void setCoverVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    /** Higher levels lie above lower ones. */
    public int getCoverLevel() {
        return 0;
    }

    public void onCoverAttachedToWindow() {
    }

    public void onCoverDetachedToWindow() {
    }

    @Override
    public void bindGroup(ReceiverGroup group) {
        this.group = group;
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    public void onProducerData(String key, Object data) {
    }

    public GroupValue getGroupValue() {
        return group != null ? group.getGroupValue() : new GroupValue();
    }

    /** Sends an event to the other covers and to the player's receiver listeners. */
    public void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (group != null) {
            group.dispatchFromReceiver(this, eventCode, bundle);
        }
    }

    /** Asks the player to play the source again from bundle's int_data (ms). */
    public void requestRetry(Bundle bundle) {
        if (group != null) {
            group.request(AssistEventHandler.CODE_REQUEST_RETRY, bundle != null ? bundle : EventBundles.obtain());
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
