/*
 * Shows and auto-hides the tip overlays of a video list screen, which are drawn by a TipsLayout.
 * getView creates the layout lazily, and most methods skip layout work until it exists. Each show
 * call posts a delayed message to the nested MessageHandler, and that message hides the same
 * overlay later. Showing or hiding again cancels the pending message first, so only the newest
 * timer is active. The presenter holds the current ItemData, which feeds the title and subtitle
 * text.
 */
package com.obvevo.movie.subpage.videolist.tips.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.subpage.videolist.tips.view.TipsLayout;

import java.lang.ref.WeakReference;

import app.data.format.ItemFormatter;

public class TipsPresenter {
    public TipsLayout layout;
    public Context context;

    /**
     * Delays in milliseconds before each overlay hides itself: 7 s for the title, 3 s for the
     * left-bottom tip and 7 s for the bottom tip.
     */
    private static final int SHOW_TITLE_DELAY_TIME = 7000;
    private static final int SHOW_LBTIPS_DELAY_TIME = 3000;
    private static final int SHOW_BTIPS_DELAY_TIME = 7000;

    /**
     * Message codes (msg.what) that handleMessage maps to a hide action, one per overlay.
     */
    private static final int MSG_HIDE_TITLE = 0;
    private static final int MSG_HIDE_LBTIPS = 1;
    private static final int MSG_HIDE_BTIPS = 2;

    public ItemData itemData;
    /**
     * Built when the presenter is created, on the thread creating it, so the delayed hides run on
     * that thread's Looper.
     */
    public MessageHandler handler = new MessageHandler(this);

    /**
     * Holds the presenter only weakly, so a pending delayed message does not keep the presenter
     * alive; a message that arrives after the presenter is collected is dropped.
     */
    public static class MessageHandler extends Handler {
        public WeakReference<TipsPresenter> presenterRef;

        public MessageHandler(TipsPresenter presenter) {
            super();
            presenterRef = new WeakReference<TipsPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            TipsPresenter presenter = presenterRef.get();
            if(presenter == null) {
                return;
            }

            switch (msg.what) {
                case MSG_HIDE_TITLE:
                    // Hiding the title goes through refreshTitle so the shadow, title and subtitle
                    // are hidden together.
                    presenter.refreshTitle(false, false);
                    break;
                case MSG_HIDE_LBTIPS:
                    // These two cases use layout without a null check, so a hide message must only
                    // be posted once getView has built the layout.
                    presenter.layout.hideLBTips();
                    break;
                case MSG_HIDE_BTIPS:
                    presenter.layout.hideBottomTips();
                    break;
            }
        }
    }

    public TipsPresenter(Context context) {
        this.context = context;
    }

    /**
     * Cancels any pending timed hide and hides at once; layout is used without a null check, so
     * getView must have been called first.
     */
    public void hideBottomTips() {
        if(handler.hasMessages(MSG_HIDE_BTIPS)) {
            handler.removeMessages(MSG_HIDE_BTIPS);
        }

        layout.hideBottomTips();
    }

    public void hideLBTips() {
        if(handler.hasMessages(MSG_HIDE_LBTIPS)) {
            handler.removeMessages(MSG_HIDE_LBTIPS);
        }

        layout.hideLBTips();
    }

    /**
     * Drops every pending hide and nulls the handler; after this the show, hide and refreshTitle
     * methods dereference a null handler, so this must be the last call.
     */
    public void releaseHandler() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    public void showBottomTips() {
        if(layout != null) {
            layout.showBottomTips();
        }

        // Removing the old message restarts the countdown, so repeated shows keep the tip up for 7
        // s after the latest call.
        if(handler.hasMessages(MSG_HIDE_BTIPS)) {
            handler.removeMessages(MSG_HIDE_BTIPS);
        }

        handler.sendEmptyMessageDelayed(MSG_HIDE_BTIPS, SHOW_BTIPS_DELAY_TIME);
    }

    public void showLBTips() {
        if(layout != null) {
            layout.showLBTips();
        }

        if(handler.hasMessages(MSG_HIDE_LBTIPS)) {
            handler.removeMessages(MSG_HIDE_LBTIPS);
        }

        handler.sendEmptyMessageDelayed(MSG_HIDE_LBTIPS, SHOW_LBTIPS_DELAY_TIME);
    }

    /**
     * Lazily creates the layout on first call; the listener, arrow and title methods do nothing
     * until this has run.
     */
    public View getView() {
        if(layout == null) {
            layout = new TipsLayout(context);
        }

        return layout;
    }

    /**
     * Cancels any pending title hide first, so an explicit hide or a new show is never undone by
     * an older timer. Example: show=true, delayHidden=true with itemData set fills both lines,
     * makes them visible, and hides them 7 s later through MSG_HIDE_TITLE. With show=false it only
     * hides the views.
     */
    public void refreshTitle(boolean show, boolean delayHidden) {
        if(handler.hasMessages(MSG_HIDE_TITLE)) {
            handler.removeMessages(MSG_HIDE_TITLE);
        }

        if(show && itemData != null) {
            // The subtitle is the formatted play count, a fixed suffix, then the item's duration.
            StringBuilder subTitle = new StringBuilder(ItemFormatter.getPlayNumText(itemData));
            subTitle.append("次播放   ");
            subTitle.append(itemData.getDuration());

            if(layout != null) {
                layout.setTitleValue(itemData.getTitle(), subTitle.toString());
            }

            // The hide timer is only scheduled when there is data to show; with itemData null,
            // show=true just makes the current texts visible.
            if(delayHidden) {
                handler.sendEmptyMessageDelayed(MSG_HIDE_TITLE, SHOW_TITLE_DELAY_TIME);
            }
        }

        // Visibility is set even when itemData is null, so show=true can reveal an empty or stale
        // title.
        if(layout != null) {
            layout.setTitleState(show);
        }
    }

    /**
     * Only takes effect if getView has already built the layout; an earlier call is lost.
     */
    public void setTipsEventListener(TipsLayout.OnTipsEventListener listener) {
        if(layout != null) {
            layout.setOnTipsEventListener(listener);
        }
    }

    public void setItemData(ItemData itemData) {
        this.itemData = itemData;
    }

    public void setArrowStates(boolean leftArrowState, boolean rightArrowState) {
        if(layout != null) {
            layout.setLeftArrowState(leftArrowState);
            layout.setRightArrowState(rightArrowState);
        }
    }
}
