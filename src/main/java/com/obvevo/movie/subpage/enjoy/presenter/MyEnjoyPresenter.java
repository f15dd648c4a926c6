/*
 * Runs a vertical video feed for D-pad navigation. Feed pages and per-item details arrive from
 * MyEnjoyModle and are shown in an EnjoyMainLayout. The selected item plays through a
 * PlayerPresenter wrapped by a PlayerManager, but only after a license check. Key events from the
 * list, the seek bar and the full-screen button row come in through the listener methods, which
 * move the selection, toggle pause or hand focus to the boundary listener. Timed work such as
 * auto-hide, delayed item loading, the retry countdown, seek debouncing and tips runs as messages
 * on one PresenterHandler, so many methods cancel and re-post the same message id to restart a
 * timer.
 */
package com.obvevo.movie.subpage.enjoy.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import home.helper.AppLauncher;
import home.helper.BackgroundRunner;
import home.helper.MainThreadRunner;
import home.helper.SkyToastHelper;
import home.license.LicenseChecker;
import app.core.main.account.AccountManager;
import app.analytics.EventTracker;
import localdata.LocalDataDbManager;
import app.recommend.RecListManager;
import app.ScreenAdapter;

import com.obvevo.home.enjoy.EnjoyBoundaryListener;
import com.obvevo.home.license.http.SnmJudgeCallback;
import com.obvevo.movie.MyApplication;
import com.obvevo.movie.R;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.data.PlaySource;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.player.PlayerManager;
import com.obvevo.movie.player.presenter.PlayerPresenter;
import com.obvevo.movie.subpage.enjoy.modle.MyEnjoyModle;
import com.obvevo.movie.subpage.enjoy.view.EnjoyMainLayout;
import com.obvevo.movie.subpage.videolist.button.presenter.ButtonPresenter;
import com.obvevo.movie.subpage.videolist.button.view.ButtonLayout;
import com.obvevo.movie.util.CollectSataeUtil;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.IMediaPlayer;

import java.lang.ref.WeakReference;

/**
 * @class describe Enjoy相关的控制逻辑
 */
public class MyEnjoyPresenter implements MyEnjoyModle.OnEnjoyLoadListener, PlayerPresenter.OnPlayerEventListener, EnjoyMainLayout.OnInfoLayoutEventListener, ButtonLayout.OnLayoutEventListener, CollectSataeUtil.IEvaluateStateListener {

    /**
     * Handler that holds the presenter only through a weak reference, so messages still queued do
     * not keep it reachable. It uses the no-argument Handler constructor, so it is bound to the
     * looper of the thread that builds the presenter. Each message id below acts as a named timer
     * that other methods cancel and re-post.
     */
    public static class PresenterHandler extends Handler {
        private static final int MSG_AUTO_HIDE_UI = 0;
        private static final int MSG_REFRESH_VIDEO_INFO = 1;
        private static final int MSG_SHOW_OR_HIDE_MAIN_LAYOUT = 2;
        private static final int MSG_PLAY_ERRO_RETRY = 3;
        private static final int MSG_VERTICAL_VELOCITY_END = 4;
        private static final int MSG_HIDE_LIKE_TIP = 5;
        private static final int MSG_HIDE_TIP = 6;
        private static final int MSG_RUN_SEEK = 7;
        private static final int MSG_RUN_SEEK_COMPLETE = 8;
        private static final int MSG_PLAYER_RENDERING = 9;
        private static final int MSG_SHOW_INFO_EVALUATE_BAR = 10;
        /**
         * Cleared by the garbage collector once nothing else holds the presenter, after which
         * every message is ignored.
         */
        public WeakReference<MyEnjoyPresenter> presenterRef;

        public PresenterHandler(MyEnjoyPresenter presenter) {
            this.presenterRef = new WeakReference<MyEnjoyPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            // A presenter that has already been collected makes every pending message a no-op.
            final MyEnjoyPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case MSG_AUTO_HIDE_UI: {
                    //播放seekbar隐藏时的处理
                    CheeseLog.debug("UUI", "<--MSG_AUTO_HIDE_UI-hideAllView->");
                    // Hides the list and the overlays, then keeps canLeave true for 400 ms longer
                    // before clearing it. During that window handleBack and onSeekBarOtherKey
                    // treat a key press as leaving or swallow it.
                    presenter.infoLayout.hideAllView();
                    presenter.infoLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.canLeave = false;
                        }
                    },400);
                }
                break;
                case MSG_REFRESH_VIDEO_INFO: {
                    // onLayoutHide clears layoutShowing, so a delayed refresh that fires after the
                    // page is hidden loads nothing.
                    if (presenter.layoutShowing) {
                        // Stays false until MSG_VERTICAL_VELOCITY_END arrives 500 ms after the new
                        // item is prepared, which keeps up and down keys on the list in the
                        // meantime.
                        presenter.controlsFocused = false;
                        ItemData readyItem = (ItemData) msg.obj;
                        RecListManager.getInstance().markItemRead(readyItem);
                        presenter.infoLayout.showPauseView(false);
                        presenter.infoLayout.showLoadingView();
                        // The model reports the fetched details through onVideoInfoLoaded, which
                        // then runs the license check and starts playback.
                        presenter.enjoyModel.loadVideoInfo(readyItem.getId());
                    }
                }
                break;
                case MSG_SHOW_OR_HIDE_MAIN_LAYOUT: {
                    presenter.infoLayout.showMainLayout((boolean) msg.obj);
                }
                break;
                // Countdown before skipping an item that cannot be played. checkLicenseAndPlay
                // shows "5" and posts the first tick. Each tick with retryCount above 1 decrements
                // it and shows the new number: 4 at 1 s, 3 at 2 s, 2 at 3 s and 1 at 4 s. The tick
                // at 5 s finds retryCount at 1 and moves to the next item.
                case MSG_PLAY_ERRO_RETRY: {
                    // retryCount is not reset here. The next successful license check sets it back
                    // to 5.
                    if (presenter.retryCount == 1) {
                        if (presenter.playerPresenter.isSeekBarShowing()) {
                            presenter.playerPresenter.destroySeekBar();
                        }
                        if (presenter.buttonPresenter != null) {
                            presenter.buttonPresenter.hideFullSeek();
                        }
                        if (!presenter.infoLayout.isInfoViewShow()) {
                            // The info-show event is tracked only when the info view was hidden
                            // before this call.
                            presenter.actionType = "click";
                            try {
                                EventTracker.getInstance().videoMessageShow("followYourHeart", presenter.fromPage,
                                        presenter.currentItem.getId(), "freestyle",
                                        presenter.currentItem.getAuthor_id(), presenter.actionType);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        presenter.infoLayout.showInfoView();
                        presenter.infoLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // curSelectPosition is read when the runnable runs, 300 ms after
                                // showInfoView, so the list scrolls from whatever item is selected
                                // then.
                                presenter.infoLayout.smoothScrollPosition(presenter.curSelectPosition, presenter.curSelectPosition + 1, true);
                            }
                        }, 300);
                    } else {
                        presenter.retryCount--;
                        presenter.infoLayout.showPlayErroTip(true, String.valueOf(presenter.retryCount));
                        presenter.handler.sendEmptyMessageDelayed(MSG_PLAY_ERRO_RETRY, 1000);
                    }
                }
                break;
                case MSG_VERTICAL_VELOCITY_END: {
                    // Marks the player as settled. Up, down and side keys then reach the seek bar,
                    // and reportPlayProgress may send a percentage.
                    presenter.controlsFocused = true;
                }
                break;
                case MSG_HIDE_LIKE_TIP: {
                    presenter.infoLayout.hideLikeClickTip();
                }
                break;
                case MSG_HIDE_TIP: {
                    presenter.infoLayout.hideTip();
                }
                break;
                // Seek debounce. While a seek is still in flight, a new request is dropped;
                // onInfoSeekBarSeekEnd and onInfoSeekBarClick can re-send it. The time travels as
                // a boxed Long in obj and is unboxed by the cast. arg1 carries the list position
                // but is not read here.
                case MSG_RUN_SEEK: {
                    if (!presenter.seeking) {
                        presenter.seeking = true;
                        long seekMesc = (long) msg.obj;
                        presenter.playerPresenter.seekToWithUi(seekMesc, false);
                    }
                }
                break;
                case MSG_RUN_SEEK_COMPLETE: {
                    // Posted 1000 ms after the player reports seek completion, so seeking stays
                    // true a little longer than the seek itself.
                    presenter.seeking = false;
                }
                break;
                case MSG_PLAYER_RENDERING: {
                    // Arrives either at once from RENDERING_START or as a fallback 500 ms after
                    // prepare, whichever is handled first; each path removes the other's pending
                    // copy.
                    if (presenter.infoLayout != null) {
                        presenter.infoLayout.isViedeoStartPlay();
                    }
                }
                break;
                case MSG_SHOW_INFO_EVALUATE_BAR: {
                    // Without a videoShowListener the tip is neither shown nor marked, so tipShown
                    // stays false.
                    if (presenter.videoShowListener != null) {
                        presenter.tipShown = true;
                        presenter.infoLayout.showTip(0);
                        presenter.videoShowListener.onVideoInfoShow(false);
                        // Restarts the six-second auto-hide so the tip and info view later hide
                        // together.
                        presenter.scheduleHide();
                    }
                }
                break;
            }
        }
    }

    /**
     * Feed model. This presenter registers itself as its load listener in the constructor, and
     * release sets it to null.
     */
    public MyEnjoyModle enjoyModel;
    public Context context;
    public ItemData currentItem;
    /**
     * Created lazily by getView and set to null by release; most methods dereference it without
     * checks.
     */
    public EnjoyMainLayout infoLayout;
    /**
     * Created by initPlayerManager around playerPresenter; it stops playback on hide, on a license
     * failure and on release.
     */
    public PlayerManager playerManager;
    public PlayerPresenter playerPresenter;
    public ButtonPresenter buttonPresenter;
    public EnjoyBoundaryListener boundaryListener;
    public OnVideoShowListener videoShowListener;
    /**
     * Source page label set by onLayoutShow and passed to every tracking call.
     */
    public String fromPage = "";
    /**
     * Either "click" or "auto". Completion and an automatic layout show set "auto", and key
     * navigation sets "click". reportPlayProgress reports 100 percent whenever it is "auto".
     */
    public String actionType = "click";
    public PresenterHandler handler;
    /**
     * Time the item details arrived. onPlayerPrepared reports the gap between this and prepare as
     * startup latency.
     */
    public long loadTime;
    /**
     * Set at prepare and zeroed by reportPlayProgress, so each play reports its watch time at most
     * once.
     */
    public long playStartTime;
    /**
     * Set at each BUFFERING_START; BUFFERING_END reports the stall length measured from it.
     */
    public long bufferStartTime;
    /**
     * Last page handed over by the model. onLayoutShow starts a fresh load only when this is null
     * or empty.
     */
    public NResultData<ItemData> resultData;
    /**
     * Set when the author page opens, so that the next onLayoutShow restarts the auto-hide timer
     * once.
     */
    public boolean authorClicked = false;

    /**
     * True between onLayoutShow and onLayoutHide; delayed item loads are dropped while it is
     * false.
     */
    public boolean layoutShowing = false;

    /**
     * Index of the playing item in the layout's data list. Some callbacks take a parameter of the
     * same name that shadows this field.
     */
    public int curSelectPosition = 0;
    /**
     * Starts true and is set true again for 400 ms after the seek bar appears or the selection
     * moves down. While it is set, handleBack reports that the page may be left and
     * onSeekBarOtherKey swallows up and down keys.
     */
    public boolean canLeave = true;
    /**
     * Guards the single watch-history submission per item; it is reset when a playable item passes
     * the license check.
     */
    public boolean collectedAfterPlay = false;

    /**
     * False from each selection change until 500 ms after the player prepares, and also cleared by
     * moveDownItem and moveUpItem.
     */
    public boolean controlsFocused = false;
    /**
     * True from the moment a debounced seek runs until one second after the player reports the
     * seek complete. Progress updates are suppressed meanwhile.
     */
    public boolean seeking = false;
    /**
     * Last requested seek, kept so that onInfoSeekBarClick can re-send it if the earlier request
     * was dropped.
     */
    public int seekPosition;
    public long seekTime;
    /**
     * Remaining seconds of the skip countdown for an unplayable item.
     */
    public int retryCount = 5;
    /**
     * True while the evaluate tip is shown and the listener has been told to hide its info view.
     * Several exits restore the listener and clear this flag.
     */
    public boolean tipShown = false;
    /**
     * True once focus has left the list upward. On completion it makes the next item play directly
     * through playItemAt.
     */
    public boolean topBoundReached = false;

    /**
     * Views and the player are not built here; getView creates them. The handler binds to the
     * calling thread's looper.
     */
    public MyEnjoyPresenter(Context c) {
        context = c;
        enjoyModel = new MyEnjoyModle();
        enjoyModel.setLoadListener(this);
        handler = new PresenterHandler(this);
    }

    /**
     * Called by the model with the first page. The view is built on the main thread if needed and
     * the selection is reset to the first item. Its poster and collect state load at once, and its
     * details are requested 200 ms later. The size in the log is read on the caller's thread.
     */
    @Override
    public void onInitLoad(final NResultData data) {
        resultData = data;
        CheeseLog.log("MyEnjoyPresenter","----onInitLoad data--->"+data.getDatas().size());
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (infoLayout == null){
                    MyEnjoyPresenter.this.getView();
                }
                // Marks the list as sitting at its top bound, just as leaving upward does.
                infoLayout.setIsTopBound(true);
                infoLayout.setInfoData(data.getDatas());
                curSelectPosition = 0;
                // With an empty page nothing is scheduled and the loading view stays as it is.
                if (infoLayout.getInfoData() != null && curSelectPosition < infoLayout.getInfoData().size()) {
                    ItemData item = infoLayout.getInfoData().get(curSelectPosition);
                    // Cancels any earlier pending refresh so only this item's details are fetched.
                    if (handler.hasMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO)) {
                        handler.removeMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
                    }
                    enjoyModel.loadCollectState(item);
                    String imgUrl = item.getImage("h", "");
                    infoLayout.refreshPostView(imgUrl);
                    Message msg = handler.obtainMessage(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
                    msg.obj = item;
                    handler.sendMessageDelayed(msg, 200);
                }
            }
        });
    }

    @Override
    public void onInitLoadFail() {
        // A failed first load only logs; no tip or retry is shown.
        CheeseLog.log("MyEnjoyPresenter","----onInitLoadFail----");
    }

    @Override
    public void onVideoInfoLoaded(final ItemData item) {
        // Runs on whatever thread the model uses to call back; UI work below is moved to the main
        // thread.
        CheeseLog.log("MyEnjoyPresenter", "---onVideoInfoLoaded--data-->" + item.getTitle());
        loadTime = System.currentTimeMillis();
        // The button row is bound even when the layout is not yet built.
        if (buttonPresenter != null) {
            buttonPresenter.bindItem(item);
        }

        if (infoLayout != null) {  // 这里必须判断layout != null
            // currentItem changes only when the layout exists, and the tracking call below reads
            // this field.
            currentItem = item;

            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Status 0 gets no loading view here; checkLicenseAndPlay handles that case
                    // with the retry countdown.
                    if (item.getVideoStatus() != 0) {
                        infoLayout.showLoadingView();
                    }
                    checkLicenseAndPlay(item);
                }
            });
        }

        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
            }
        });
        try {
            EventTracker.getInstance().videoStartLoad("followYourHeart", fromPage, currentItem.getId(), "freestyle", actionType);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Follow toggle for the item's author. Following oneself shows a toast and stops. Otherwise
     * CollectSataeUtil toggles the state and its callback refreshes both the info view and the
     * button row on the main thread.
     */
    @Override
    public void onInfoFollowClick(final ItemData crtItem) {
        CheeseLog.info("enjoy", "crtItemAuthID >" + crtItem.getAuthor_id() + ",openId >" + AccountManager.getOpenId());
        // The item's author id must be non-null, because equals is called on it.
        if (crtItem.getAuthor_id().equals(AccountManager.getOpenId())) {
            SkyToastHelper.showShortToast(AppContext.appContext, context.getResources().getString(R.string.follow_toast));
            return;
        }
        CollectSataeUtil.getInstance().toggleCare(crtItem.getAuthor_id(), new CollectSataeUtil.ICareStateListener() {
            @Override
            public void careState(boolean care) {
                MainThreadRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        infoLayout.refreshFollowState(CollectSataeUtil.getInstance().isCared(), true);
                        if (buttonPresenter != null) {
                            buttonPresenter.updateFollowStatus(true);
                        }
                    }
                });
            }
        });
        try {
            // The follow or unfollow label comes from isCared() read just after the toggle is
            // requested.
            EventTracker.getInstance().videoFollow("followYourHeart", fromPage, crtItem.getId(), actionType, "freestyle", crtItem.getAuthor_id(), CollectSataeUtil.getInstance().isCared() ? "unfollow" : "follow");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Like toggle. Its callback recomputes the displayed count through LocalDataDbManager, using
     * the item's praise points as the base, and pushes that count to both the info view and the
     * button row.
     */
    @Override
    public void onInfoLikeClick(final ItemData crtItem) {
        CollectSataeUtil.getInstance().toggleLike(crtItem.getId(), new CollectSataeUtil.ILikeStateListener() {
            @Override
            public void likeState(boolean like, long count) {
                MainThreadRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        long syncCount = LocalDataDbManager.getInstance().syncVideoLikeCount(crtItem.getId(), crtItem.getPraise_points());
                        infoLayout.refreshLikeState(String.valueOf(syncCount), CollectSataeUtil.getInstance().isLiked(), true);
                        if (buttonPresenter != null) {
                            buttonPresenter.updateLikeStatus(syncCount, true);
                        }
                    }
                });
            }
        });
        try {
            EventTracker.getInstance().videoLike("followYourHeart", fromPage, crtItem.getId(), actionType, "freestyle", CollectSataeUtil.getInstance().isLiked() ? "unlike" : "like");
        }catch (Exception e){
            e.printStackTrace();
        }
        // If the state read now is "not liked", the tip shows for 3 s; another click inside that
        // time restarts the 3 s. Otherwise the tip is hidden at once.
        if (!CollectSataeUtil.getInstance().isLiked()) {
            infoLayout.showLikeClickTip();
            if (handler.hasMessages(PresenterHandler.MSG_HIDE_LIKE_TIP)) {
                handler.removeMessages(PresenterHandler.MSG_HIDE_LIKE_TIP);
            }
            handler.sendEmptyMessageDelayed(PresenterHandler.MSG_HIDE_LIKE_TIP, 3000);
        } else {
            infoLayout.hideLikeClickTip();
        }
    }

    /**
     * Opens the author page and cancels the pending auto-hide. authorClicked makes the next
     * onLayoutShow restart that timer.
     */
    @Override
    public void onInfoAuthorClick(String authorId) {
        authorClicked = true;
        if (handler.hasMessages(PresenterHandler.MSG_AUTO_HIDE_UI)) {
            handler.removeMessages(PresenterHandler.MSG_AUTO_HIDE_UI);
        }
        // Integer.valueOf throws NumberFormatException for a non-numeric author id; nothing here
        // catches it.
        AppLauncher.openAuthor(context, Integer.valueOf(authorId).intValue());
        try {
            EventTracker.getInstance().videoAuthorClicked("followYourHeart", fromPage, currentItem.getId(), actionType, "freestyle", authorId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This presenter is passed as the IEvaluateStateListener, so the result comes back through
     * onUtilBoreState. The item argument is not used; currentItem is.
     */
    @Override
    public void onInfoBoreClick(ItemData crtItem) {
        if (currentItem != null) {
            CollectSataeUtil.getInstance().toggleBore(currentItem.getId(), this);
        }
        try {
            EventTracker.getInstance().videoEvaluate("followYourHeart", fromPage, currentItem.getId(), "freestyle", "", "", CollectSataeUtil.getInstance().isBore() ? "unboring" : "boring", actionType);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The result returns through onUtilInterestState. The event label comes from isInterested()
     * read right after the toggle is requested.
     */
    @Override
    public void onInfoInterestClick(ItemData crtItem) {
        if (currentItem != null) {
            CollectSataeUtil.getInstance().toggleInterest(currentItem.getId(), this);
        }
        try {
            EventTracker.getInstance().videoEvaluate("followYourHeart", fromPage, currentItem.getId(), "freestyle", "", CollectSataeUtil.getInstance().isInterested() ? "uninteresting" : "interesting", "", actionType);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The result returns through onUtilLearnedState, and the tracked label follows isLearned() at
     * this point.
     */
    @Override
    public void onInfoKnowledgeClick(ItemData crtItem) {
        Log.d("tvdev", "onInfoKnowledgeClick mCurPlayItemData = " + currentItem);
        if (currentItem != null) {
            CollectSataeUtil.getInstance().toggleLearned(currentItem.getId(), this);
        }
        try {
            EventTracker.getInstance().videoEvaluate("followYourHeart", fromPage, currentItem.getId(), "freestyle", CollectSataeUtil.getInstance().isLearned() ? "noknowledge" : "upknowledge", "", "", actionType);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onInfoCollectClick(ItemData crtItem) {
    }

    /**
     * Focus is trying to leave the list. Every direction restarts the auto-hide timer. Left and
     * right defer to the boundary listener and return false without one. Up either moves focus to
     * the in-list seek bar, when the player has settled, or leaves through the top bound. Down is
     * always consumed.
     */
    @Override
    public boolean onInfoBoundEvent(final View leaveView, int keyCode) {
        scheduleHide();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (boundaryListener != null) {
                return boundaryListener.onLeftBoundary(leaveView);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Once the player has settled, up goes to the seek bar inside the list instead of
            // leaving. Tip 1 then shows for 3 s.
            if (controlsFocused) {
                topBoundReached = false;
                infoLayout.setInfoSeekbarFocus();
                infoLayout.showTip(1);
                if (handler.hasMessages(PresenterHandler.MSG_HIDE_TIP)) {
                    handler.removeMessages(PresenterHandler.MSG_HIDE_TIP);
                }
                handler.sendEmptyMessageDelayed(PresenterHandler.MSG_HIDE_TIP, 3000);
                return true;
            } else {
                // Leaving upward cancels auto-hide and the pending evaluate tip. If the tip was
                // showing, the listener's info view is restored first.
                infoLayout.setIsTopBound(true);
                if (handler.hasMessages(PresenterHandler.MSG_AUTO_HIDE_UI)) {
                    handler.removeMessages(PresenterHandler.MSG_AUTO_HIDE_UI);
                }

                if (handler.hasMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR)) {
                    handler.removeMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR);
                }

                if (tipShown) {
                    if (videoShowListener != null) {
                        videoShowListener.onVideoInfoShow(true);
                        infoLayout.setRightLogeState(false);
                        tipShown = false;
                        EventTracker.getInstance().tabShow("1");
                    }
                }

                topBoundReached = true;
                if (boundaryListener != null) {
                    return boundaryListener.onTopBoundary(leaveView);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (boundaryListener != null) {
                return boundaryListener.onRightBoundary(leaveView);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down switches to the full-screen seek bar only when controls are settled and the
            // player is not idle. It opens a 400 ms canLeave window so the same press is not
            // treated again by the seek bar.
            if (controlsFocused && !playerPresenter.isIdle()) {
                //播放seekbar隐藏时的处理
                CheeseLog.debug("UUI", "<--onDownBoundary hideAllView-->");
                infoLayout.hideAllView();
                canLeave = true;
                playerPresenter.refreshSeekBar(true);
                playerPresenter.getSeekBarView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canLeave = false;
                    }
                },400);
                try {
                    EventTracker.getInstance().defaultStateSeekClick("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType, "2");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Down is consumed even when nothing happened, so focus never leaves the list
            // downward.
            return true;
        }
        return false;
    }

    @Override
    public void onInfoLoadMore(int count, int position) {
        CheeseLog.log("u14","--onInfoLoadMore--");
        enjoyModel.loadMoreEnjoyData(position, position + 15);
    }

    @Override
    public boolean onInfoSeekBarClick() {
        if (seeking) {
            seeking = false;
            Message msg = handler.obtainMessage(PresenterHandler.MSG_RUN_SEEK);
            msg.obj = seekTime;
            msg.arg1 = seekPosition;
            handler.sendMessage(msg);
            return true;
        }
        if (playerPresenter.isPlaying()) {
            playerPresenter.pause();
            infoLayout.showPauseView(true);
        } else if (playerPresenter.isPaused()) {
            playerPresenter.playWithPendingSeek();
            infoLayout.showPauseView(false);
        }
        return false;
    }


    //info上下键
    @Override
    public boolean onInfoOtherKeyEvent(final View leaveView, int curSelectPosition, int keyCode) {
        // The curSelectPosition parameter here is the layout's index and shadows the field. The
        // auto-hide timer restarts only when the full-screen seek bar is not up.
        infoLayout.setIsTopBound(false);
        if (!playerPresenter.isSeekBarShowing()) {
            scheduleHide();
        }
        if (leaveView != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up from the first row does nothing here; only rows below it can go back.
                if (curSelectPosition > 0) {
                    if (controlsFocused) {
                        infoLayout.setInfoSeekbarFocus();
                        infoLayout.showTip(1);
                        if (handler.hasMessages(PresenterHandler.MSG_HIDE_TIP)) {
                            handler.removeMessages(PresenterHandler.MSG_HIDE_TIP);
                        }
                        handler.sendEmptyMessageDelayed(PresenterHandler.MSG_HIDE_TIP, 3000);
                        return true;
                    } else {
                        infoLayout.showBackTipToast(keyCode, curSelectPosition);
                        if (handler.hasMessages(PresenterHandler.MSG_HIDE_TIP)) {
                            handler.removeMessages(PresenterHandler.MSG_HIDE_TIP);
                        }
                        handler.sendEmptyMessageDelayed(PresenterHandler.MSG_HIDE_TIP, 5000);
                        actionType = "click";
                        try {
                            EventTracker.getInstance().beforeVideo("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType, tipShown ? "2" : "1");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        reportPlayProgress();
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Any valid row reports next-video tracking and watch time. Returning false lets
                // the layout perform the move itself.
                if (curSelectPosition >= 0) {
                    actionType = "click";
                    try {
                        EventTracker.getInstance().nextVideo("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType, tipShown ? "2" : "1");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    reportPlayProgress();
                }
            }
        }
        return false;
    }

    /**
     * seekbar seek到某个时间结束时触发
     * @param time
     */
    @Override
    public boolean onInfoSeekBarSeekEnd(final int curSelectPosition, final long time) {
        // Debounces seek-bar input. Only the latest target is kept, both in the pending message
        // and in seekTime and seekPosition. If a seek is still settling, the new one is delayed
        // 200 ms; should seeking still be true then, the message is dropped until a click re-sends
        // it.
        if (handler.hasMessages(PresenterHandler.MSG_RUN_SEEK)) {
            handler.removeMessages(PresenterHandler.MSG_RUN_SEEK);
        }
        seekPosition = curSelectPosition;
        seekTime = time;
        Message msg = handler.obtainMessage(PresenterHandler.MSG_RUN_SEEK);
        msg.obj = time;
        msg.arg1 = curSelectPosition;
        if (seeking) {
            handler.sendMessageDelayed(msg, 200);
        } else {
            handler.sendMessage(msg);
        }
        // Playback is shown as running, since a seek ends the paused look.
        infoLayout.showPauseView(false);
        return false;
    }

    @Override
    public boolean onInfoSeekBarBack() {
        return false;
    }

    /**
     * Keys on the in-list seek bar. Every key restarts auto-hide. Up from the first row leaves
     * through the top bound using the layout's leave view. Up from a later row scrolls back one
     * row. Down returns focus to the current row.
     */
    @Override
    public boolean onInfoSeekBarOtherKey(int keyCode) {
        scheduleHide();
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

            if (curSelectPosition == 0) {
                infoLayout.setIsTopBound(true);
                if (handler.hasMessages(PresenterHandler.MSG_AUTO_HIDE_UI)) {
                    handler.removeMessages(PresenterHandler.MSG_AUTO_HIDE_UI);
                }

                if (handler.hasMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR)) {
                    handler.removeMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR);
                }

                if (tipShown) {
                    if (videoShowListener != null) {
                        videoShowListener.onVideoInfoShow(true);
                        infoLayout.setRightLogeState(false);
                        tipShown = false;
                        EventTracker.getInstance().tabShow("1");
                    }
                }
                topBoundReached = true;
                if (boundaryListener != null) {
                    return boundaryListener.onTopBoundary(infoLayout.getLeaveView());
                }
                return false;
            } else if (curSelectPosition > 0) {
                infoLayout.updatePlayerProgress(0, 0);
                // The negative offset scrolls the list up by one row, 172 design pixels scaled to
                // the screen, and targets the previous index.
                infoLayout.smoothScrollBy(0, -ScreenAdapter.scaleDesignPx(172), curSelectPosition - 1, true);
                actionType = "click";
                try {
                    EventTracker.getInstance().beforeVideo("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType, tipShown ? "2" : "1");
                }catch (Exception e){
                    e.printStackTrace();
                }
                reportPlayProgress();
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // topBoundReached is cleared because focus comes back down into the list.
            topBoundReached = false;
            infoLayout.setSelectItem(curSelectPosition);
            return true;
        }
        return false;
    }

    /**
     * Selecting the playing row only resumes a paused player. Another row resets progress, drops
     * focus from the controls and shows the new poster and collect state. Its details are fetched
     * 400 ms later. Moving through rows 3, 4 and 5 within 400 ms cancels each earlier request, so
     * only row 5 loads.
     */
    @Override
    public boolean onInfoItemSelect(final ItemData item, final int position) {
        topBoundReached = false;
        CheeseLog.log("MyEnjoyPresenter", "onInfoItemSelect--mCurSelectPosition-->" + curSelectPosition);
        CheeseLog.log("MyEnjoyPresenter", "onInfoItemSelect--position-->" + position);
        if (curSelectPosition == position) {
            if (playerPresenter.isPlaying()) {
                return false;
            } else if (playerPresenter.isPaused()) {
                infoLayout.showPauseView(false);
                playerPresenter.playWithPendingSeek();
                return false;
            }
            return false;
        }

        infoLayout.updatePlayerProgress(0, 0);

        if (handler.hasMessages(PresenterHandler.MSG_VERTICAL_VELOCITY_END)) {
            handler.removeMessages(PresenterHandler.MSG_VERTICAL_VELOCITY_END);
        }
        controlsFocused = false;

        curSelectPosition = position;
        enjoyModel.loadCollectState(item);
        String imgUrl = item.getImage("h", "");
        infoLayout.refreshPostView(imgUrl);
        if (handler.hasMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO)) {
            handler.removeMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
        }
        Message message = handler.obtainMessage(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
        message.obj = item;
        handler.sendMessageDelayed(message, 400);

        return false;
    }

    @Override
    public void onPlayerPrepared(IMediaPlayer mp) {
        // Always starts from the beginning of the item, whatever position the player held before.
        playerPresenter.seekTo(0);
        if (handler != null) {
            if (handler.hasMessages(PresenterHandler.MSG_PLAYER_RENDERING)) {
                handler.removeMessages(PresenterHandler.MSG_PLAYER_RENDERING);
            }
            // Fallback in case RENDERING_START is never reported. Controls also become usable 500
            // ms after prepare.
            handler.sendEmptyMessageDelayed(PresenterHandler.MSG_PLAYER_RENDERING, 500);

            if (handler.hasMessages(PresenterHandler.MSG_VERTICAL_VELOCITY_END)) {
                handler.removeMessages(PresenterHandler.MSG_VERTICAL_VELOCITY_END);
            }
            handler.sendEmptyMessageDelayed(PresenterHandler.MSG_VERTICAL_VELOCITY_END, 500);
        }
        if (playerManager != null) {
            playerManager.start();
        }
        try {
            playStartTime = System.currentTimeMillis();
            // Latency is only reported when positive. Details loaded at 1000 and prepared at 2350
            // report "1350".
            if (playStartTime - loadTime > 0) {
                EventTracker.getInstance().videoStartPlay("followYourHeart", fromPage, currentItem.getId(), actionType, "freestyle", String.valueOf(playStartTime - loadTime));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (infoLayout != null) {
            infoLayout.onVideoPlayPrepared();
        }
    }

    @Override
    public void onPlayerErro(IMediaPlayer mp, int what, int extra, String desc) {
        // Playback errors are only tracked; the skip countdown is started from the license path
        // instead.
        try {
            EventTracker.getInstance().playerLoadFailed(currentItem.getId(), currentItem.getTitle(), String.valueOf(extra), desc);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPlayerInfo(IMediaPlayer mp, CCPlayerParameter.CC_PLAY_INFO what, String extra) {
        CheeseLog.log("tvplay", "onInfo-->"+what.toString());
        switch (what) {
            case RENDERING_START:
                if (handler != null) {
                    if (handler.hasMessages(PresenterHandler.MSG_PLAYER_RENDERING)) {
                        handler.removeMessages(PresenterHandler.MSG_PLAYER_RENDERING);
                    }
                    handler.sendEmptyMessage(PresenterHandler.MSG_PLAYER_RENDERING);
                }
                break;
            case BUFFERING_START:
                bufferStartTime = System.currentTimeMillis();
                MainThreadRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        infoLayout.showLoadingView();
                    }
                });
                break;
            case BUFFERING_END:
                MainThreadRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        infoLayout.hideLoadingView();
                    }
                });
                // bufferStartTime is never cleared, so after the first stall every later
                // BUFFERING_END also reports a length.
                if (bufferStartTime != 0) {
                    try {
                        EventTracker.getInstance().videoStuckRecovery("followYourHeart", fromPage, currentItem.getId(), String.valueOf(System.currentTimeMillis() - bufferStartTime), "freestyle");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }

        return false;
    }


    @Override
    public void onPlayerSeekComplete(IMediaPlayer mp) {
        if (handler != null) {
            // seeking is cleared 1000 ms after the player finishes the seek, so progress updates
            // resume only then.
            handler.sendEmptyMessageDelayed(PresenterHandler.MSG_RUN_SEEK_COMPLETE, 1000);
        }
    }

    @Override
    public void onPlayerCompletion(IMediaPlayer mp) {
        scheduleHide();
        actionType = "auto";
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.updatePlayerProgress(0, 0);
                // isLastItem also shows the end toast whenever it returns true.
                if (isLastItem()) {
                    return;
                }
                boolean infoShow = infoLayout.isInfoViewShow();
                final int curPosition = infoLayout.getCurSelectPosition();
                if (infoShow) {
                    // The flag passed to the scroll is the inverse of topBoundReached. When focus
                    // has left upward, playItemAt starts the next item directly.
                    infoLayout.smoothScrollPosition(curPosition, curPosition + 1, !topBoundReached);
                    if (topBoundReached) {
                        playItemAt(curPosition + 1);
                    }
                } else {
                    if (playerPresenter.isSeekBarShowing()) {
                        playerPresenter.destroySeekBar();
                    }
                    if (buttonPresenter != null) {
                        buttonPresenter.hideFullSeek();
                    }

                    if (!infoLayout.isInfoViewShow()) {
                        actionType = "auto";
                        try {
                            EventTracker.getInstance().videoMessageShow("followYourHeart", fromPage,
                                    currentItem.getId(), "freestyle",
                                    currentItem.getAuthor_id(), actionType);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    infoLayout.showInfoView();
                    infoLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            infoLayout.smoothScrollPosition(curPosition, curPosition + 1, !topBoundReached);
                            if (topBoundReached) {
                                playItemAt(curPosition + 1);
                            }
                        }
                    }, 300);
                }
            }
        });
        // Runs right away on the calling thread with actionType already "auto", so the finished
        // item reports 100 percent.
        reportPlayProgress();
    }

    @Override
    public void updatePlayerProgress(long time, long min, int percent) {
        // Progress is dropped while a seek is pending or settling, and while the info view is not
        // shown.
        if (!seeking && infoLayout.infoViewIsShow()) {
            infoLayout.updatePlayerProgress(time, min);
        }
    }

    @Override
    public void onPlayerBufferUpdate(IMediaPlayer mp, int percent) {
    }


    /**
     * Called when the feed page becomes visible. If the player is already paused or playing, it
     * only records the page and returns, without even posting the main-layout message. With no
     * data it starts a first load after 500 ms on a background thread. With data it shows the list
     * and reloads the selected item after 500 ms.
     */
    public void onLayoutShow(final String actionType,final String fromPage) {
        layoutShowing = true;
        this.fromPage = fromPage;
        if (playerPresenter.isPaused() || playerPresenter.isPlaying()){
            return;
        }
        infoLayout.showLoadingView();
        controlsFocused = false;
        CheeseLog.log("MyEnjoyPresenter", "onLayoutShow--mResultData-->" + resultData);
        // The actionType parameter shadows the field. The parameter is only forwarded to
        // RecListManager, while the field is set to "auto" in the other branch.
        if (resultData == null || resultData.getDatas() == null || resultData.getDatas().size() == 0) {
            BackgroundRunner.runDelayedInBackground(500, new Runnable() {
                @Override
                public void run() {
                    // Re-registers this presenter if another listener replaced it on the shared
                    // model, so the first page comes back here.
                    if (!enjoyModel.getLoadListener().equals(MyEnjoyPresenter.this)) {
                        CheeseLog.log("MyEnjoyPresenter", "onLayoutShow--not--same-listener");
                        enjoyModel.setLoadListener(MyEnjoyPresenter.this);
                    }
                    CheeseLog.log("MyEnjoyPresenter", "mEnjoyModle.isLoad()-->" + enjoyModel.isLoading());
                    // The loading flag stops a second show from starting a duplicate load;
                    // onLayoutHide clears it through clearLoading.
                    if (!enjoyModel.isLoading()) {
                        enjoyModel.setLoading(true);
                        RecListManager.getInstance().initRecList(actionType, fromPage);
                        CheeseLog.log("MyEnjoyPresenter","onLayoutShow--loadEnjoyData--");
                        // Asks for the first 20 items; the result arrives in onInitLoad.
                        enjoyModel.loadEnjoyData(new ItemData("2134~must%253btags"), 0, 20);
                    }
                }
            });
        } else {
            if (playerPresenter.isPaused() || playerPresenter.isPlaying()){
                return;
            }
            if (!infoLayout.isInfoViewShow()) {
                this.actionType = "auto";
                try {
                    EventTracker.getInstance().videoMessageShow("followYourHeart", this.fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), this.actionType);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            infoLayout.showInfoView();
            // After returning from the author page, auto-hide restarts once.
            if (authorClicked) {
                scheduleHide();
                authorClicked = false;
            }
            //播放当前自动滑走过来的当前位置的页面视频
            if (infoLayout.getInfoData() != null && curSelectPosition < infoLayout.getInfoData().size() && curSelectPosition >= 0) {
                ItemData item = infoLayout.getInfoData().get(curSelectPosition);
                String imgUrl = item.getImage("h", "");
                infoLayout.refreshPostView(imgUrl);
                enjoyModel.loadCollectState(item);
                if (handler.hasMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO)) {
                    handler.removeMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
                }
                Message message = handler.obtainMessage(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
                message.obj = item;
                handler.sendMessageDelayed(message, 500);
            }
        }
        if (handler.hasMessages(PresenterHandler.MSG_SHOW_OR_HIDE_MAIN_LAYOUT)) {
            handler.removeMessages(PresenterHandler.MSG_SHOW_OR_HIDE_MAIN_LAYOUT);
        }
        // Shows the main layout 300 ms later, cancelling any earlier show or hide request.
        Message msg = handler.obtainMessage(PresenterHandler.MSG_SHOW_OR_HIDE_MAIN_LAYOUT);
        msg.obj = true;
        handler.sendMessageDelayed(msg, 300);
    }

    /**
     * Called when the page is hidden. Pending refresh, auto-hide and evaluate-tip messages are
     * cancelled, and playback stops and resets. The main layout is hidden at once rather than
     * after a delay. The model's loading flag is cleared so the next show can load again, and
     * RecListManager saves its filter.
     */
    public void onLayoutHide(boolean isFromAuto) {
        layoutShowing = false;
        if (handler.hasMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR)) {
            handler.removeMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR);
        }
        if (handler.hasMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO)) {
            handler.removeMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
        }
        if (handler.hasMessages(PresenterHandler.MSG_AUTO_HIDE_UI)) {
            handler.removeMessages(PresenterHandler.MSG_AUTO_HIDE_UI);
        }
        if (playerManager != null) {
            playerManager.stop();
        }
        if (infoLayout != null) {
            infoLayout.updatePlayerProgress(0, 0);
            infoLayout.hideLoadingView();
            if (playerPresenter != null) {
                playerPresenter.reset();
            }
        }
        if (handler.hasMessages(PresenterHandler.MSG_SHOW_OR_HIDE_MAIN_LAYOUT)) {
            handler.removeMessages(PresenterHandler.MSG_SHOW_OR_HIDE_MAIN_LAYOUT);
        }
        Message message = handler.obtainMessage(PresenterHandler.MSG_SHOW_OR_HIDE_MAIN_LAYOUT);
        message.obj = false;
        handler.sendMessage(message);

        if (enjoyModel !=null){
            enjoyModel.clearLoading();
        }
        RecListManager.getInstance().saveBloomFilter();
    }

    /**
     * Gives callers the first view of the list, for example to move focus into it.
     */
    public View getTopView() {
        return infoLayout.getTopFirstView();
    }

    @Override
    public boolean onSeekBarSeekEnd(int progress, long time) {
        if (buttonPresenter != null) {
            buttonPresenter.onResume();
        }
        playerPresenter.setSeekBarEnabled(true);
        infoLayout.showPauseView(false);
        return false;
    }

    @Override
    public boolean onSeekBarSeekStart() {
        return false;
    }

    @Override
    public boolean onSeekBarClick() {
        if (playerPresenter.isPlaying()) {
            infoLayout.showPauseView(true);
            playerPresenter.pause();
            playerPresenter.setSeekBarEnabled(false);
            if (buttonPresenter != null) {
                buttonPresenter.cancelAutoHide();
            }
        } else {
            playerPresenter.start();
            infoLayout.showPauseView(false);
            playerPresenter.setSeekBarEnabled(true);
            if (buttonPresenter != null) {
                buttonPresenter.restartAutoHide();
            }
        }

        return true;
    }

    /**
     * Restarts the single six-second auto-hide timer. Each key handler calls it, so the overlays
     * hide after six seconds without input.
     */
    public final void scheduleHide() {
        if (handler.hasMessages(PresenterHandler.MSG_AUTO_HIDE_UI)) {
            handler.removeMessages(PresenterHandler.MSG_AUTO_HIDE_UI);
        }
        handler.sendEmptyMessageDelayed(PresenterHandler.MSG_AUTO_HIDE_UI, 6000);
    }

    @Override
    public boolean onSeekBarAutoHide() {
        CheeseLog.log("MyEnjoyPresenter", "---onSeekBarAutoHide---");
        infoLayout.setFullViewFocus();
        return true;
    }

    @Override
    public boolean onSeekBarOtherKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (canLeave) {
                return true;
            }
            // 按上键，滑到全屏暂停功能按钮处
            if (buttonPresenter != null) {
                buttonPresenter.focusFullSeek();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (canLeave) {
                return true;
            }
            moveDownItem();
            return true;
        }

        return false;
    }

    /**
     * 将下一个Item的view设置给mainlayout，并播放视频
     */
    public final void moveDownItem() {
        //播放seekbar隐藏时的处理
        final int position = infoLayout.getCurSelectPosition();
        // position is captured before anything changes. Opening the 400 ms canLeave window first
        // stops the seek bar from acting on keys while the list comes back. After 300 ms the list
        // scrolls down one row to position + 1, unless that would pass the last item.
        canLeave = true;
        playerPresenter.getSeekBarView().postDelayed(new Runnable() {
            @Override
            public void run() {
                canLeave = false;
            }
        }, 400);
        if (playerPresenter.isSeekBarShowing()) {
            playerPresenter.destroySeekBar();
        }
        if (buttonPresenter != null) {
            buttonPresenter.hideFullSeek();
        }
        // Controls count as unsettled until the next item prepares.
        controlsFocused = false;

        if (!infoLayout.isInfoViewShow()) {
            actionType = "click";
            try {
                EventTracker.getInstance().videoMessageShow("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        infoLayout.showInfoView();
        infoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLastItem()) {
                    return;
                }
                infoLayout.smoothScrollBy(0, ScreenAdapter.scaleDesignPx(172), position + 1, true);
                scheduleHide();
            }
        }, 300);

        // The next-video event uses currentItem, which is still the item being left, and its watch
        // time is reported before the switch.
        try {
            actionType = "click";
            EventTracker.getInstance().nextVideo("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType, tipShown ? "2" : "1");
            EventTracker.getInstance().defaultStateKeyClick("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType, "2");
            reportPlayProgress();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Makes up on the first item a two-step action. The first press shows a toast. A press more
     * than 500 ms later returns to the list on that same item and arms the toast again.
     */
    public boolean atStartToast = true;

    /**
     * 将Item的view设置给Mainlayout上一页，并播放视频
     */
    public final void moveUpItem() {
        // Up in full screen. On the first item it follows atStartToast. Otherwise it tears down
        // the seek UI, shows the list and scrolls up one row after 300 ms. A second press within
        // 500 ms of the toast finds atStartToast still true and only shows the toast again.
        final int position = infoLayout.getCurSelectPosition();
        if (position == 0) {
            if (atStartToast) {
                SkyToastHelper.showShortToast(AppContext.appContext, "已经到尽头，按下键可发现更多视频");
                MainThreadRunner.runDelayedOnMain(500L, new Runnable() {
                    @Override
                    public void run() {
                        atStartToast = false;
                    }
                });
            } else {
                //置位，回到info页，再播放视频
                infoLayout.setSelectItem(position);
                if (!infoLayout.isInfoViewShow()) {
                    actionType = "click";
                    try {
                        EventTracker.getInstance().videoMessageShow("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                infoLayout.showInfoView();
                // Arms the toast again so the next press at the top warns once more.
                atStartToast = true;
                if (playerPresenter.isSeekBarShowing()) {
                    playerPresenter.destroySeekBar();
                }
                if (buttonPresenter != null) {
                    buttonPresenter.hideFullSeek();
                }
            }

            return;
        }
        //播放seekbar隐藏时的处理
        if (playerPresenter.isSeekBarShowing()) {
            playerPresenter.destroySeekBar();
        }
        if (buttonPresenter != null) {
            buttonPresenter.hideFullSeek();
        }
        controlsFocused = false;

        if (!infoLayout.isInfoViewShow()) {
            actionType = "click";
            try {
                EventTracker.getInstance().videoMessageShow("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        infoLayout.showInfoView();
        // The upward scroll waits 300 ms for showInfoView, then restarts auto-hide.
        infoLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                infoLayout.smoothScrollBy(0, -ScreenAdapter.scaleDesignPx(172), position - 1, true);
                scheduleHide();
            }
        }, 300);

        try {
            // Tracks the move back and reports watch time for the item being left. The key-click
            // event follows with "1", where moveDownItem sends "2".
            EventTracker.getInstance().beforeVideo("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType, tipShown ? "2" : "1");
            reportPlayProgress();
            EventTracker.getInstance().defaultStateKeyClick("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType, "1");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onSeekBarBack() {
        // Back on the full-screen seek bar only returns focus to the full-screen view and is
        // consumed.
        infoLayout.setFullViewFocus();
        return true;
    }

    @Override
    public void onButtonKnowledgeClick() {
        onInfoKnowledgeClick(currentItem);
    }

    @Override
    public void onButtonInterestClick() {
        onInfoInterestClick(currentItem);
    }

    @Override
    public void onButtonBoreClick() {
        onInfoBoreClick(currentItem);
    }

    @Override
    public void onButtonLikeClick(boolean autoHide) {
        onInfoLikeClick(currentItem);
    }

    /**
     * Collect is handled entirely by the button presenter; no info-layout state changes here.
     */
    @Override
    public void onButtonCollectClick() {
        if (buttonPresenter != null) {
            buttonPresenter.onCollectClicked();
        }
    }

    @Override
    public void onButtonFollowClick(boolean autoHide) {
        onInfoFollowClick(currentItem);
    }

    @Override
    public void onButtonAdClick() {

    }

    @Override
    public boolean onButtonBoundaryKey(View fullView, int keyCode) {
        if (playerPresenter != null && playerPresenter.isPlaying()) {
            playerPresenter.setSeekBarEnabled(playerPresenter.isPlaying());
            if (buttonPresenter != null) {
                buttonPresenter.restartAutoHide();
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                ScreenAdapter.getInstance().shakeHorizontal(fullView).start();
            }
            return true;
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (playerPresenter != null && playerPresenter.isSeekBarShowing()) {
                    playerPresenter.resumeSeekBar();
                }
            }
            return true;
            case KeyEvent.KEYCODE_DPAD_UP: {
                moveUpItem();
            }
            return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onButtonOtherKeyEvent(View view, int keyCode) {
        if (playerPresenter != null && playerPresenter.isPlaying()) {
            playerPresenter.setSeekBarEnabled(playerPresenter.isPlaying());
            if (buttonPresenter != null) {
                buttonPresenter.onResume();
            }
        }
        return false;
    }

    @Override
    public void onButtonHide() {

    }

    /**
     * Collect-state callbacks from the model refresh the layout on the main thread and pass false
     * as the last flag. The user-triggered onUtil callbacks pass true.
     */
    @Override
    public void onBoreState(final boolean bore) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.refreshBoreState(bore, false);
            }
        });
    }

    @Override
    public void onFollowState(final boolean follow) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.refreshFollowState(follow, false);
            }
        });
    }

    @Override
    public void onInterestState(final long count, final boolean interest) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.refreshInterestState(count, interest, false);
            }
        });
    }

    @Override
    public void onKnowledgeState(final long count, final boolean knowledge) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.refreshKnowledgeState(count, knowledge, false);
            }
        });
    }

    @Override
    public void onLikeState(final long count, final boolean like) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.refreshLikeState(String.valueOf(count), like, false);
            }
        });
    }

    @Override
    public void onCollectState(final boolean collect) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.refreshCollectStatus(collect, false);
            }
        });
    }

    @Override
    public void onLoadMore(final NResultData newData) {
        resultData = newData;
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.setMoreInfoData(newData.getDatas());
            }
        });
    }

    @Override
    public void onFullFocusViewKeyEvent(View leaveView, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            moveUpItem();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            moveDownItem();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (controlsFocused) {
                if (handler.hasMessages(PresenterHandler.MSG_AUTO_HIDE_UI)) {
                    handler.removeMessages(PresenterHandler.MSG_AUTO_HIDE_UI);
                }
                // Auto-hide is cancelled first so the seek bar and buttons do not vanish on the
                // six-second timer.
                playerPresenter.refreshSeekBar(true);
                playerPresenter.setSeekBarEnabled(playerPresenter.isPlaying());
                addSeekButtons();
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (playerPresenter.isPlaying()) {
                playerPresenter.pause();
                infoLayout.showPauseView(true);
                infoLayout.setFullViewFocus();
            } else if (playerPresenter.isPaused()) {
                playerPresenter.playWithPendingSeek();
                infoLayout.showPauseView(false);
            }
        }
    }

    /**
     * 添加播放过程中的按钮视图
     */
    public final void addSeekButtons() {
        // Needs both the button presenter and the layout. The button row's full-seek view is
        // attached and this presenter is registered for its events; the row shows in playing or
        // paused form to match the player.
        if (this.buttonPresenter != null && infoLayout != null) {
            infoLayout.addSeekBtnView(buttonPresenter.getFullSeekView(true));
            buttonPresenter.setLayoutEventListener(this);
            buttonPresenter.showFullSeek(playerPresenter.isPlaying());
        }
    }

    @Override
    public void onButtonAuthorClick() {
        if (buttonPresenter != null) {
            if (buttonPresenter.isFullSeek()) {
                buttonPresenter.hideFullSeek();
            } else {
                buttonPresenter.hideFull();
            }
        }
        if (playerPresenter != null) {
            playerPresenter.destroySeekBar();
        }
        onInfoAuthorClick(this.currentItem.getAuthor_id());
    }

    /**
     * Returns to the list without hiding the page. Pending timers are cancelled, playback stops
     * and resets, and focus goes back to the list. The seek UI is torn down, and any pending
     * main-layout show or hide is cancelled but not replaced. layoutShowing stays unchanged.
     */
    public void resetPlayback() {
        if (handler.hasMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR)) {
            handler.removeMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR);
        }
        if (handler.hasMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO)) {
            handler.removeMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
        }
        if (handler.hasMessages(PresenterHandler.MSG_AUTO_HIDE_UI)) {
            handler.removeMessages(PresenterHandler.MSG_AUTO_HIDE_UI);
        }
        if (playerManager != null) {
            playerManager.stop();
        }

        if (infoLayout != null) {
            infoLayout.hideLoadingView();
            if (playerPresenter != null) {
                playerPresenter.reset();
            }
            infoLayout.setEnjoyFocus();
            infoLayout.showInfoView();
        }
        playerPresenter.destroySeekBar();
        if (buttonPresenter != null) {
            buttonPresenter.hideFullSeek();
        }
        if (handler.hasMessages(PresenterHandler.MSG_SHOW_OR_HIDE_MAIN_LAYOUT)) {
            handler.removeMessages(PresenterHandler.MSG_SHOW_OR_HIDE_MAIN_LAYOUT);
        }
    }

    /**
     * Ends the presenter. Listeners are detached and every collaborator is released in turn; the
     * handler drops all queued messages and the presenter's references are set to null. Most other
     * methods dereference handler, infoLayout or playerPresenter without checks, so they are not
     * meant to be called afterwards.
     */
    public void release() {
        CheeseLog.log("MyEnjoyPresenter", "---onDestroy--");
        if (enjoyModel != null) {
            enjoyModel.setLoadListener(null);
            enjoyModel = null;
        }
        if (playerManager != null) {
            playerManager.stop();
        }
        if (infoLayout != null) {
            infoLayout.onDestroy();
            infoLayout.setOnInfoLayoutEventListener(null);
            infoLayout = null;
        }
        if (playerPresenter != null) {
            playerPresenter.release();
            playerPresenter.setOnPlayerEventListener(null);
            playerPresenter = null;
        }
        if (buttonPresenter != null) {
            buttonPresenter.release();
            buttonPresenter.setLayoutEventListener(null);
            buttonPresenter = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        resultData = null;
    }

    /**
     * 处理是否能退出EnjoyPlayer
     *
     * @return 不能退出返回false, 能退出返回true
     */
    public boolean handleBack() {
        // Back key. With the list shown, back is handled here and returns false. The first press
        // while the tip is shown restores the listener's info view and re-arms the tip for 5 s.
        // Otherwise the list is marked as at its top bound. In full screen, back during the
        // canLeave window returns true at once; otherwise the list comes back, the seek UI closes
        // and true is returned.
        if (infoLayout.infoViewIsShow()) {
            if (tipShown && videoShowListener != null) {
                //回到原始状态
                if (handler.hasMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR)) {
                    handler.removeMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR);
                }
                videoShowListener.onVideoInfoShow(true);
                infoLayout.setRightLogeState(false);
                infoLayout.hideTip();
                tipShown = false;
                // The evaluate tip comes back 5 s later unless focus or another exit cancels it.
                handler.sendEmptyMessageDelayed(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR, 5000);
                scheduleHide();
                EventTracker.getInstance().tabShow("2");
                return false;
            }
            if (handler.hasMessages(PresenterHandler.MSG_AUTO_HIDE_UI)) {
                handler.removeMessages(PresenterHandler.MSG_AUTO_HIDE_UI);
            }

            if (handler.hasMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR)) {
                handler.removeMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR);
            }
            infoLayout.setIsTopBound(true);
            topBoundReached = true;
            return false;
        }
        if (canLeave) {
            return true;
        } else {
            if (!infoLayout.isInfoViewShow()) {
                actionType = "click";
                try {
                    EventTracker.getInstance().videoMessageShow("followYourHeart", fromPage, currentItem.getId(), "freestyle", currentItem.getAuthor_id(), actionType);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            infoLayout.onSeekOnKeyUp();
            scheduleHide();
            if (playerPresenter.isSeekBarShowing()) {
                playerPresenter.destroySeekBar();
                if (buttonPresenter != null) {
                    buttonPresenter.hideFullSeek();
                }
            }
            return true;
        }
    }

    /**
     * Starts an item at once, with no 400 ms delay, after completion when focus has left upward.
     * curPosition must be a valid index in the layout data, otherwise get throws. Callers check
     * isLastItem first. The player is reset before the refresh message so the old item stops
     * before the new details load.
     */
    public final void playItemAt(final int curPosition) {
        if (handler.hasMessages(PresenterHandler.MSG_AUTO_HIDE_UI)) {
            handler.removeMessages(PresenterHandler.MSG_AUTO_HIDE_UI);
        }
        infoLayout.updatePlayerProgress(0, 0);

        if (handler.hasMessages(PresenterHandler.MSG_VERTICAL_VELOCITY_END)) {
            handler.removeMessages(PresenterHandler.MSG_VERTICAL_VELOCITY_END);
        }
        controlsFocused = false;
        curSelectPosition = curPosition;
        final ItemData item = infoLayout.getInfoData().get(curSelectPosition);

        enjoyModel.loadCollectState(item);

        playerPresenter.reset();
        if (handler.hasMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO)) {
            handler.removeMessages(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
        }
        Message message = handler.obtainMessage(PresenterHandler.MSG_REFRESH_VIDEO_INFO);
        message.obj = item;
        handler.sendMessage(message);
        infoLayout.setAutoPlayLeaveView(curSelectPosition);
    }

    /**
     * Builds everything on first call and returns the same layout afterwards. The player comes
     * first because the layout needs its video view and seek bar, and initPlayerManager needs it
     * non-null.
     */
    public ViewGroup getView() {
        if (infoLayout == null) {
            playerPresenter = new PlayerPresenter(context);
            playerPresenter.setOnPlayerEventListener(this);
            infoLayout = new EnjoyMainLayout(context, playerPresenter.getVideoView(false));
            infoLayout.setOnInfoLayoutEventListener(this);
            infoLayout.addSeekView(playerPresenter.getSeekBarView());

            buttonPresenter = new ButtonPresenter(context);
            initPlayerManager();
        }
        return infoLayout;
    }

    public final void initPlayerManager() {
        // Creates the manager only once. Its callbacks report watch milestones for currentItem.
        if (playerManager == null && playerPresenter != null) {
            playerManager = new PlayerManager(playerPresenter);
            playerManager.setListener(new PlayerManager.IPlayerManagerListener() {

                @Override
                public void showPlayEndTip() {

                }

                @Override
                public void playTime(int seconds) {
                    // 播放满10秒后提交一次观看记录
                    if (seconds >= 10 && currentItem != null && !collectedAfterPlay) {
                        CollectSataeUtil.getInstance().submitHistory(currentItem.getId(), 1);
                        // Set so the history is sent once per item; checkLicenseAndPlay clears it
                        // when a playable item starts.
                        collectedAfterPlay = true;
                    }
                }

                @Override
                public void playFourtyTime() {
                    // Milestone callbacks from PlayerManager only send tracking events for
                    // currentItem.
                    EventTracker.getInstance().videoPlayedForty("followYourHeart", fromPage,
                            currentItem.getId(),actionType, "freestyle");
                }

                @Override
                public void showBottomAdView() {
                    EventTracker.getInstance().videoPlayedSixty("followYourHeart", fromPage,
                            currentItem.getId(),actionType, "freestyle");
                }
            });
        }
    }

    /**
     * 位置处于最后，不让往下滑动
     */
    public final boolean isLastItem() {
        // This is true when the next position is past the final index, i.e. the current item is
        // the last. Example: 10 items at position 9 gives 10 >= 10, so it returns true. Any
        // earlier position, including 8, returns false. Every true result also shows the toast, so
        // callers display it as a side effect.
        int curPosition = infoLayout.getCurSelectPosition() + 1;
        if (infoLayout.getInfoData() != null && curPosition >= infoLayout.getInfoData().size()) {
            SkyToastHelper.showShortToast(MyApplication.appContext, "已经到底了");
            return true;
        } else {
            return false;
        }
    }


    public void setBoundaryListener(EnjoyBoundaryListener listener) {
        // With no boundary listener, left, right and upward exits from the list are not consumed.
        boundaryListener = listener;
    }

    public void setVideoShowListener(OnVideoShowListener listener) {
        videoShowListener = listener;
    }

    /**
     * 请求Enjoy第一次聚焦的具体实现
     */
    public boolean requestEnjoyFocus() {
        // Gives the list its first focus. The evaluate tip shows 5 s later unless a key leaving
        // upward or back cancels it. The result is whatever the layout's focus request returns.
        topBoundReached = false;
        if (handler.hasMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR)) {
            handler.removeMessages(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR);
        }
        handler.sendEmptyMessageDelayed(PresenterHandler.MSG_SHOW_INFO_EVALUATE_BAR, 5000);
        return infoLayout.setEnjoyFocus();
    }

    /**
     * Callbacks for user evaluations. The info view refreshes with the new count and state, and
     * the button row gets the count so both stay in step.
     */
    @Override
    public void onUtilInterestState(final boolean interest, final long num) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.refreshInterestState(num, interest, true);
                if (buttonPresenter != null) {
                    buttonPresenter.refreshInterest(num);
                }
            }
        });
    }

    @Override
    public void onUtilBoreState(final boolean bore) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.refreshBoreState(bore, true);
                if (buttonPresenter != null) {
                    buttonPresenter.refreshBore();
                }
            }
        });
    }

    @Override
    public void onUtilLearnedState(final boolean learned, final long num) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                infoLayout.refreshKnowledgeState(num, learned, true);
                if (buttonPresenter != null) {
                    buttonPresenter.refreshKnowledge(num);
                }
            }
        });
    }

    /**
     * Reports watch time in whole seconds once per play, since playStartTime is zeroed after use.
     * It then reports progress as a percent: "100" after an automatic advance, or position times
     * 100 divided by duration once controls have settled. For example, 45000 ms into a 180000 ms
     * item gives 25. Before controls settle, no percent is sent.
     */
    public final void reportPlayProgress() {
        try {
            if (playStartTime > 0) {
                EventTracker.getInstance().videoPlayedTime("followYourHeart", fromPage, currentItem.getId(), actionType, "freestyle", String.valueOf((System.currentTimeMillis() - playStartTime) / 1000));
                playStartTime = 0;
            }

            if (TextUtils.equals(actionType, "auto")) {
                EventTracker.getInstance().videoPlayedProgress("followYourHeart", fromPage, currentItem.getId(), actionType, "freestyle", "100");
            } else if (controlsFocused && playerPresenter != null && playerPresenter.getDuration() > 0) {
                EventTracker.getInstance().videoPlayedProgress("followYourHeart", fromPage, currentItem.getId(), actionType, "freestyle", String.valueOf((int) (playerPresenter.getCurrentPosition() * 100.0f / playerPresenter.getDuration())));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * License gate before playback. The callbacks switch to the main thread. Failure stops and
     * resets the player and shows the license tip. Success cancels any skip countdown, resets it
     * to five and hides the tip, then plays the item or starts the countdown depending on its
     * status.
     */
    public final void checkLicenseAndPlay(final ItemData item) {
        LicenseChecker.obtain(context).checkLicense(item.getId(), new SnmJudgeCallback() {
            @Override
            public void onJudgeFailed(String code, String errMsg) {
                CheeseLog.log("MyEnjoyPresenter","playApprove--onJudgeFailed-->"+errMsg);
                MainThreadRunner.runOnMain(new Runnable() {

                    @Override
                    public void run() {
                        if (playerManager != null) {
                            playerManager.stop();
                        }
                        infoLayout.hideLoadingView();
                        playerPresenter.reset();
                        infoLayout.showLicenseTip(true);
                    }
                });
            }

            @Override
            public void onJudgeSuccess(String playAddress) {
                Log.v("MyEnjoyPresenter","playApprove--onJudgeSuccess-->"+playAddress);
                MainThreadRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // A countdown left over from an earlier item is cancelled before this item
                        // decides its own.
                        if (handler != null && handler.hasMessages(PresenterHandler.MSG_PLAY_ERRO_RETRY)) {
                            handler.removeMessages(PresenterHandler.MSG_PLAY_ERRO_RETRY);
                        }

                        retryCount = 5;
                        infoLayout.showLicenseTip(false);
                        if (playerManager != null) {
                            playerManager.stop();
                        }

                        // Status 0 means the item is not played. Loading is hidden, the player
                        // suspended, and the retry countdown starts only when more than one item
                        // exists and this is not the last item. With a single item the
                        // tip shows without a number and nothing advances.
                        if (item.getVideoStatus() == 0) {
                            infoLayout.hideLoadingView();
                            playerPresenter.suspend();

                            if (isLastItem()) {
                                return;
                            }
                            if (infoLayout.getInfoData() != null && infoLayout.getInfoData().size() > 1) {
                                infoLayout.showPlayErroTip(true, "5");
                                handler.sendEmptyMessageDelayed(PresenterHandler.MSG_PLAY_ERRO_RETRY, 1000);
                            } else {
                                infoLayout.showPlayErroTip(true, null);
                            }
                        } else {
                            // Playable item: the one-time history flag resets, and the error tip
                            // hides before the player is prepared.
                            collectedAfterPlay = false;
                            infoLayout.showPlayErroTip(false, null);
                            // Only the first play source is compared; an empty list skips the
                            // comparison. A different source picks the player
                            // transition from the current player's isKuran() and the new item's
                            // isKuran(). kuran to kuran and non-kuran to non-kuran suspend; kuran
                            // to non-kuran resets; non-kuran to kuran stops. The video view is
                            // then swapped for the one matching the item.
                            if (item.getPlay_sources() != null && !item.getPlay_sources().isEmpty()) {
                                PlaySource source = item.getPlay_sources().get(0);
                                if (playerPresenter.isSameSource(source)) {
                                    playerPresenter.suspend();
                                } else {
                                    boolean kuran = item.isKuran();
                                    if (playerPresenter.isKuran()) {
                                        if (kuran) {
                                            playerPresenter.suspend();
                                        } else {
                                            playerPresenter.reset();
                                        }
                                    } else {
                                        if (kuran) {
                                            playerPresenter.stop();
                                        } else {
                                            playerPresenter.suspend();
                                        }
                                    }

                                    infoLayout.changePlayerView(playerPresenter.getVideoView(kuran));
                                }
                            }
                            // The item goes to the player in every playable case, whether or not
                            // its source changed.
                            playerPresenter.setItemData(item);
                        }
                    }
                });
            }
        });
    }


    /**
     * Lets the host hide or restore its own info view. onVideoInfoShow(false) comes when the
     * evaluate tip appears, and true when the tip is dismissed by leaving upward or by back.
     */
    public interface OnVideoShowListener {
        void onVideoInfoShow(boolean needPlay);

        void onVideoShow(boolean needPlay);
    }
}
