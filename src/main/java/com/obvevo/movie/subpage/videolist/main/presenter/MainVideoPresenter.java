package com.obvevo.movie.subpage.videolist.main.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;
import app.recommend.RecListManager;
import home.helper.MainThreadRunner;

import com.obvevo.movie.active.ActivePresenter;
import com.obvevo.movie.active.extra.ActiveExtra;
import com.obvevo.movie.dangle.manager.IotPushMessageManager;
import com.obvevo.movie.data.AdInfo;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.player.presenter.PlayerPresenter;
import com.obvevo.movie.subpage.videolist.ad.presenter.AdPresenter;
import com.obvevo.movie.subpage.videolist.button.presenter.ButtonPresenter;
import com.obvevo.movie.subpage.videolist.button.view.ButtonLayout;
import com.obvevo.movie.subpage.videolist.list.presenter.ListPresenter;
import com.obvevo.movie.subpage.videolist.list.view.ListLayout;
import com.obvevo.movie.subpage.videolist.main.OnMainEventListener;
import com.obvevo.movie.subpage.videolist.main.modle.MainModle;
import com.obvevo.movie.subpage.videolist.main.view.MainVideoLayout;
import com.obvevo.movie.subpage.videolist.menu.presenter.MenuPresenter;
import com.obvevo.movie.subpage.videolist.relation.presenter.RelatePresenter;
import com.obvevo.movie.subpage.videolist.subjectlist.bean.SubjectListBean;
import com.obvevo.movie.subpage.videolist.subjectlist.presenter.SubjectListPresenter;
import com.obvevo.movie.subpage.videolist.tips.presenter.TipsPresenter;
import com.obvevo.movie.subpage.videolist.tips.view.TipsLayout;
import com.obvevo.movie.webservice.data.BriefVideoInfo;
import com.obvevo.play.sdk.player.bean.VideoDefinition;
import com.selsarix.player.CCPlayerParameter;
import com.selsarix.player.IMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates the video-list page: loads the list through MainModle, plays itemList[playingIndex]
 * through PlayerPresenter (detail, then play verification), loads more near the end, moves with
 * Up/Down, keeps each video's progress and wires the list, buttons, menu, tips, related page, ad
 * and subject list to the player.
 */
public class MainVideoPresenter implements MainModle.OnMainModleListener,
        MainVideoLayout.OnMainLayoutEventListener, ListLayout.OnListEventListener,
        ButtonLayout.OnLayoutEventListener, MenuPresenter.OnMuneEventListener,
        TipsLayout.OnTipsEventListener, RelatePresenter.OnRelateEventListener,
        AdPresenter.OnAdEventListener, SubjectListPresenter.OnSubjectListEventListener,
        PlayerPresenter.OnPlayerEventListener {

    public static final String TAG = "MainVideoPresenter";

    /** Items left before the end of the list that trigger the next page. */
    public static final int LOAD_MORE_GAP = 5;

    /** Index of the playing item in the list; ListItem and MainModle read it. */
    public static int playingIndex = 0;

    public Context context;
    public String listType;
    /** False when the host page shows its own list (my follow): no list on the right. */
    public boolean showList = true;

    public MainModle modle;
    public PlayerPresenter playerPresenter;
    public MainVideoLayout mainLayout;
    public ListPresenter listPresenter;
    public ButtonPresenter buttonPresenter;
    public TipsPresenter tipsPresenter;
    public MenuPresenter menuPresenter;
    public RelatePresenter relatePresenter;
    public AdPresenter adPresenter;
    public SubjectListPresenter subjectListPresenter;
    public OnMainEventListener mainListener;

    public List<ItemData> itemList = new ArrayList<>();
    /** The detail of the item being played, as loaded by MainModle.loadPlayDetail. */
    public ItemData playingItem;
    public String listId;
    public String panelId;
    /** A video id to start from once the list arrives (loadListByType, loadListBySearch). */
    public String startVideoId;
    public boolean loading = false;
    public boolean canLoadMore = true;
    public boolean autoFullScreen = false;
    public boolean isFullScreen = false;
    public long lastPosition = 0;
    public ActiveExtra activeExtra;
    public ActivePresenter activePresenter;

    public MainVideoPresenter(Context context, String listType) {
        this(context, listType, true);
    }

    public MainVideoPresenter(Context context, String listType, boolean showList) {
        this.context = context;
        this.listType = listType;
        this.showList = showList;
        playingIndex = 0;
        modle = new MainModle();
        modle.setListType(modleListType(listType));
        modle.setListener(this);
        playerPresenter = new PlayerPresenter(context);
        playerPresenter.setOnPlayerEventListener(this);
    }

    /** "followYourHeart" is the recommendation list, which MainModle loads for an empty type. */
    private static String modleListType(String type) {
        return TextUtils.equals("followYourHeart", type) ? "" : type;
    }

    /** Builds the page once; later calls return the same root view. needTips: the button bar's tips. */
    public View createView(boolean needTips) {
        if (mainLayout != null) {
            return mainLayout;
        }
        mainLayout = new MainVideoLayout(context, playerPresenter.getVideoView(false), false);
        mainLayout.setOnMainLayoutEventListener(this);
        if (showList) {
            listPresenter = new ListPresenter(context);
            mainLayout.addListView(listPresenter.getView());
            listPresenter.setOnListEventListener(this);
        }
        buttonPresenter = new ButtonPresenter(context);
        mainLayout.addBtnView(buttonPresenter.getBottomView(needTips));
        buttonPresenter.setLayoutEventListener(this);
        tipsPresenter = new TipsPresenter(context);
        mainLayout.addTipsView(tipsPresenter.getView());
        tipsPresenter.setTipsEventListener(this);
        mainLayout.addSeekbarView(playerPresenter.getSeekBarView());
        relatePresenter = new RelatePresenter(context);
        relatePresenter.setRelateEventListener(this);
        mainLayout.addRelateView(relatePresenter.getRelateView());
        return mainLayout;
    }

    public void setMainListener(OnMainEventListener listener) {
        mainListener = listener;
    }

    public void setAutoFullScreen(boolean auto) {
        autoFullScreen = auto;
    }

    public void showTitle(String title) {
        if (mainLayout != null) {
            mainLayout.setPageTitle(title);
            mainLayout.addMoreBtn();
        }
    }

    /** The task handed in by the page: its tip and countdown run over the videos played here. */
    public void setActiveExtra(ActiveExtra extra) {
        activeExtra = extra;
        if (activePresenter == null) {
            activePresenter = new ActivePresenter(context, extra);
            mainLayout.addView(activePresenter.getTipView());
        }
        activePresenter.extra = extra;
    }

    /**
     * On each start of playing: the task's tip image, then its text and countdown once the image is
     * in (a running countdown goes on: the same image is not shown again); a finished task shows its
     * finish image, which hides by itself.
     */
    private void startActiveTask() {
        if (activePresenter == null || activeExtra == null) {
            return;
        }
        if ("true".equals(activeExtra.isFinish)) {
            activePresenter.showTaskTipsBgImage(activeExtra.taskFinishImgUrl, true);
            return;
        }
        activePresenter.setNeedShowTaskTips(true);
        activePresenter.setCountDownPending(true);
        activePresenter.showTaskTipsBgImage(activeExtra.taskTipsImgUrl, false);
    }

    // ---- loading ----

    public void loadListByIndex(String id, int index, String panelId) {
        playingIndex = Math.max(index, 0);
        startVideoId = null;
        startLoad(id, panelId, null, null);
    }

    public void loadListByType(String videoId, String itemId) {
        playingIndex = 0;
        startVideoId = videoId;
        startLoad(itemId, null, null, null);
    }

    public void loadListBySearch(String itemId, String categoryId, String recId) {
        playingIndex = 0;
        startVideoId = itemId;
        RecListManager.getInstance().initRecList(categoryId, recId);
        startLoad(itemId, null, categoryId, recId);
    }

    private void startLoad(String id, String panelId, String categoryId, String recId) {
        this.listId = id;
        this.panelId = panelId;
        ItemData request = new ItemData(id);
        request.panelId = panelId;
        request.setCategory_id(categoryId);
        request.setRec_id(recId);
        loading = true;
        canLoadMore = true;
        if (mainLayout != null) {
            mainLayout.showEmptyData(false);
            mainLayout.showPageLoading();
        }
        modle.setListType(modleListType(listType));
        modle.setItemData(request);
        modle.loadFirstPage();
    }

    /** A list handed in by the caller; needLoad lets the end of the list ask MainModle for more. */
    public void setListData(List<ItemData> list, boolean needLoad, int index) {
        canLoadMore = needLoad;
        if (list == null || list.isEmpty()) {
            onDataLoadFail();
            return;
        }
        itemList = new ArrayList<>(list);
        playingIndex = Math.min(Math.max(index, 0), itemList.size() - 1);
        showList();
        play(playingIndex);
    }

    public void loadSubjectList(String listId, int index, String panelId) {
        if (subjectListPresenter == null) {
            subjectListPresenter = new SubjectListPresenter(context);
            View view = subjectListPresenter.createView();
            subjectListPresenter.setListener(this);
            mainLayout.addSubjectView(view);
        }
        subjectListPresenter.setSelectedId(listId);
        subjectListPresenter.loadData(new ItemData(panelId));
        loadListByIndex(listId, index, panelId);
    }

    @Override
    public void onDataLoaded(final int startIndex, final int endIndex, final NResultData resultData) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                loading = false;
                itemList = new ArrayList<ItemData>(resultData.getDatas());
                if (!TextUtils.isEmpty(startVideoId)) {
                    for (int i = 0; i < itemList.size(); i++) {
                        if (TextUtils.equals(startVideoId, itemList.get(i).getId())) {
                            playingIndex = i;
                            break;
                        }
                    }
                }
                if (itemList.isEmpty()) {
                    onDataLoadFail();
                    return;
                }
                if (playingIndex >= itemList.size()) {
                    playingIndex = itemList.size() - 1;
                }
                if (mainLayout != null) {
                    mainLayout.hidePageLoading();
                }
                showList();
                play(playingIndex);
            }
        });
    }

    @Override
    public void onDataLoadFail() {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (mainLayout != null) {
                    mainLayout.hidePageLoading();
                    if (itemList.isEmpty()) {
                        mainLayout.showEmptyData(true);
                    }
                }
            }
        });
    }

    @Override
    public void onDataMoreLoaded(final int startIndex, final int endIndex, final NResultData resultData) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (resultData == null || resultData.getDatas() == null || resultData.getDatas().isEmpty()) {
                    canLoadMore = false;
                    return;
                }
                int oldSize = itemList.size();
                itemList.addAll(resultData.getDatas());
                if (listPresenter != null) {
                    listPresenter.updateListData(oldSize, resultData.getDatas().size());
                }
                if (menuPresenter != null) {
                    menuPresenter.updateListData(resultData.getDatas().size(), oldSize);
                }
            }
        });
    }

    private void showList() {
        if (mainLayout != null) {
            mainLayout.initPostList(itemList);
        }
        if (listPresenter != null) {
            listPresenter.initListData(itemList);
            listPresenter.scrollToPosition(playingIndex);
        }
    }

    private void loadMoreIfNeeded(int position) {
        if (canLoadMore && !loading && position >= itemList.size() - LOAD_MORE_GAP) {
            loading = true;
            modle.loadMore(itemList.size());
        }
    }

    // ---- playing ----

    /** Plays itemList[index]: saves the current item's progress, then loads the new one's detail. */
    public void play(int index) {
        if (index < 0 || index >= itemList.size()) {
            return;
        }
        saveProgress();
        int last = playingIndex;
        playingIndex = index;
        playingItem = null;
        lastPosition = 0;
        playerPresenter.reset();
        ItemData data = itemList.get(index);
        if (listPresenter != null) {
            listPresenter.notifyItemState(last, index);
            listPresenter.scrollToPosition(index);
        }
        if (mainLayout != null) {
            mainLayout.showPlayErroTip(false, null);
            mainLayout.showRecordTips(false, null);
            if (data.getImages() != null && !data.getImages().isEmpty()) {
                mainLayout.refreshPostView(data.getImages().get(0).url);
            }
            mainLayout.showPlayerLoading();
        }
        if (tipsPresenter != null) {
            tipsPresenter.setItemData(data);
            tipsPresenter.refreshTitle(isFullScreen, true); // the video's title is the full screen's; the page title stands there windowed
            tipsPresenter.setArrowStates(index > 0, index < itemList.size() - 1);
        }
        if (relatePresenter != null) {
            relatePresenter.loadRelateDataIfVisible(data.getId(), null);
        }
        IotPushMessageManager.getInstance().updateFirstLast(index, itemList);
        modle.loadPlayDetail(data);
        loadMoreIfNeeded(index);
    }

    public void playNext() {
        if (playingIndex < itemList.size() - 1) {
            play(playingIndex + 1);
            if (mainListener != null) {
                mainListener.onMainScrollEvent(false);
            }
        }
    }

    public void playPrevious() {
        if (playingIndex > 0) {
            play(playingIndex - 1);
            if (mainListener != null) {
                mainListener.onMainScrollEvent(true);
            }
        }
    }

    @Override
    public void onPlayDetailLoadedStart(ItemData data) {
    }

    @Override
    public void onPlayDetailLoaded(BriefVideoInfo info, final ItemData itemData) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (playerPresenter == null || itemList.isEmpty()
                        || !TextUtils.equals(itemData.getId(), itemList.get(playingIndex).getId())) {
                    return;
                }
                playingItem = itemData;
                IotPushMessageManager.videoAuthorId = itemData.getAuthor_id(); // the play reports carry them
                IotPushMessageManager.videoCategoryId = itemData.getCategory_id();
                View playerView = playerPresenter.getVideoView(itemData.isKuran());
                if (mainLayout != null && mainLayout.mPlayerView != playerView) {
                    mainLayout.changePlayerView(playerView);
                }
                if (buttonPresenter != null) {
                    buttonPresenter.bindItem(itemData);
                    buttonPresenter.showBottomAd(itemData.getAd_info());
                }
                playerPresenter.setItemData(itemData);
                if (autoFullScreen && !isFullScreen) {
                    setFullScreen(true);
                }
            }
        });
    }

    @Override
    public void onPlayDetailLoadFail() {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mainLayout != null) {
                    mainLayout.hidePlayerLoading();
                    mainLayout.showPlayErroTip(true, null);
                }
            }
        });
    }

    /** Saves the playing item's position, so that playing it again resumes there. */
    public void saveProgress() {
        if (playingItem == null) {
            return;
        }
        long position = playerPresenter.getCurrentPosition();
        if (position <= 0) {
            position = lastPosition;
        }
        if (position > 0) {
            modle.savePlayRecord(playingItem.getId(), position);
        }
    }

    @Override
    public void onPlayerPrepared(IMediaPlayer iMediaPlayer) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (playingItem == null || mainLayout == null) {
                    return;
                }
                mainLayout.isViedeoStartPlay();
                long recorded = modle.getRecordedPosition(playingItem.getId());
                if (recorded > 0) {
                    mainLayout.showRecordTips(true, modle.formatTime(recorded, false));
                }
                playerPresenter.seekTo(recorded);
                startActiveTask();
            }
        });
    }

    @Override
    public void onPlayerCompletion(IMediaPlayer iMediaPlayer) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (playingItem != null) {
                    modle.clearPlayRecord(playingItem.getId());
                    playingItem = null;
                }
                if (playingIndex < itemList.size() - 1) {
                    playNext();
                } else if (mainLayout != null) {
                    mainLayout.showPlayCompleteTip(true);
                }
            }
        });
    }

    @Override
    public void onPlayerErro(IMediaPlayer iMediaPlayer, int what, int extra, String s) {
        CheeseLog.info2(TAG, "onPlayerErro what=" + what + " extra=" + extra + " " + s);
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mainLayout != null) {
                    mainLayout.hidePlayerLoading();
                    mainLayout.showPlayErroTip(true, null);
                }
            }
        });
    }

    @Override
    public boolean onPlayerInfo(IMediaPlayer iMediaPlayer, CCPlayerParameter.CC_PLAY_INFO info, String s) {
        if (mainLayout == null) {
            return false;
        }
        if (info == CCPlayerParameter.CC_PLAY_INFO.BUFFERING_START) {
            mainLayout.showPlayerLoading();
        } else {
            mainLayout.hidePlayerLoading();
        }
        return true;
    }

    @Override
    public void onPlayerBufferUpdate(IMediaPlayer iMediaPlayer, int i) {
    }

    @Override
    public void onPlayerSeekComplete(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void updatePlayerProgress(long totalTime, long pastTime, int bufferPercentage) {
        lastPosition = pastTime;
        if (mainLayout != null) {
            mainLayout.updateProgress(pastTime, totalTime);
        }
    }

    @Override
    public boolean onSeekBarClick() {
        togglePause();
        return true;
    }

    @Override
    public boolean onSeekBarBack() {
        playerPresenter.destroySeekBar();
        mainLayout.setPlayerFocus();
        return true;
    }

    @Override
    public boolean onSeekBarAutoHide() {
        mainLayout.setPlayerFocus();
        return true;
    }

    @Override
    public boolean onSeekBarOtherKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            playerPresenter.destroySeekBar();
            mainLayout.setPlayerFocus();
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                playPrevious();
            } else {
                playNext();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onSeekBarSeekEnd(int progress, long position) {
        return false;
    }

    @Override
    public boolean onSeekBarSeekStart() {
        return false;
    }

    public void togglePause() {
        if (playerPresenter.isPlaying()) {
            playerPresenter.pause();
        } else {
            playerPresenter.start();
        }
    }

    public void pausePlayer() {
        saveProgress();
        playerPresenter.pause();
        if (activePresenter != null) {
            activePresenter.pauseTask();
        }
    }

    public void resumePlayer() {
        playerPresenter.start();
        startActiveTask();
    }

    public void seekToStart() {
        playerPresenter.seekToWithUi(0, false);
    }

    public void setFullScreen(boolean full) {
        if (mainLayout == null || isFullScreen == full) {
            return;
        }
        isFullScreen = full;
        if (!full) {
            hideFullButtons();
        }
        if (tipsPresenter != null) {
            tipsPresenter.refreshTitle(full, true);
        }
        if (buttonPresenter != null) {
            // the bottom bar stays under the full-screen player: keep focus moves off it
            buttonPresenter.setBottomFocusable(!full);
        }
        if (full) {
            mainLayout.setPlayerFullScreen();
        } else {
            mainLayout.setPlayerNomalScreen(true);
        }
        if (mainListener != null) {
            mainListener.onPlayerSizeChanged(full);
        }
    }

    // ---- keys on the player and the more button ----

    @Override
    public boolean onPlayerOnKeyEvent(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (isFullScreen) {
                    playPrevious();
                    return true;
                }
                return false;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (isFullScreen) {
                    playNext();
                    return true;
                }
                if (buttonPresenter != null) {
                    buttonPresenter.focusBottom();
                    return true;
                }
                return mainListener != null && mainListener.onMainBoundEvent(v, keyCode);
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isFullScreen) {
                    playerPresenter.refreshSeekBar(true);
                    playerPresenter.resumeSeekBar();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && listPresenter != null) {
                    listPresenter.setItemFocus(playingIndex);
                    return true;
                }
                return mainListener != null && mainListener.onMainBoundEvent(v, keyCode);
            case KeyEvent.KEYCODE_MENU:
                onMoreBtnClick();
                return true;
            case -100: // the IoT seek: to the time MyCheeseSSClientService kept, in seconds as the play reports give it
                if (IotPushMessageManager.receiveMessageData != null) {
                    playerPresenter.seekToWithUi(IotPushMessageManager.receiveMessageData.seekTime * 1000L, false);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (isFullScreen && !autoFullScreen) {
                    setFullScreen(false);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onMoreBtnOnKeyEvent(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onMoreBtnClick() {
        if (menuPresenter == null) {
            menuPresenter = new MenuPresenter(context);
            menuPresenter.setEventListener(this);
            mainLayout.addMenuView(menuPresenter.getView());
        }
        menuPresenter.setItemData(itemList);
        menuPresenter.setResolutionData(playerPresenter.getVideoDefinitions(), playerPresenter.getCurrentDefinition());
        menuPresenter.show(playingIndex);
    }

    @Override
    public void onPlayerClick() {
        if (!isFullScreen) {
            setFullScreen(true);
        } else {
            togglePause(); // ENTER in full screen (also the IoT play / pause) toggles pause, as the home feed does
        }
    }

    /** The button layer over the full-screen player (like, collect, follow ...). */
    public void showFullButtons() {
        mainLayout.addFullBtnView(buttonPresenter.getFullView(true));
        buttonPresenter.setLayoutEventListener(this);
        buttonPresenter.showFull(true);
        buttonPresenter.focusFull();
    }

    public void hideFullButtons() {
        if (buttonPresenter != null && buttonPresenter.isFull()) {
            // back to the bottom layer first: hideFull calls onButtonHide
            buttonPresenter.getBottomView(true);
            buttonPresenter.hideFull();
            mainLayout.setPlayerFocus();
        }
    }

    // ---- list ----

    @Override
    public void onListItemClick(View v, int position, ItemData mCurData) {
        if (position != playingIndex) {
            play(position);
        }
        setFullScreen(true);
        mainLayout.setPlayerFocus();
    }

    @Override
    public void onListItemSelect(int position, ItemData data) {
    }

    @Override
    public void onListScrollEnd(String show_type, int firstVisiblePosition, int lastPosition) {
    }

    @Override
    public boolean onListBoundEvent(View v, int keycode, int position) {
        if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
            mainLayout.setPlayerFocus();
            return true;
        }
        if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT && subjectListPresenter != null) {
            subjectListPresenter.restoreFocus();
            return true;
        }
        return mainListener != null && mainListener.onMainBoundEvent(v, keycode);
    }

    @Override
    public void onListLoadMore(int firstVisiblePosition, int lastPosition) {
        loadMoreIfNeeded(lastPosition);
    }

    @Override
    public boolean onListOtherKeyEvent(View v, int position, int keyCode) {
        return false;
    }

    // ---- buttons ----

    @Override
    public void onButtonCollectClick() {
        buttonPresenter.onCollectClicked();
    }

    @Override
    public void onButtonLikeClick(boolean isFirst) {
        buttonPresenter.onLikeClicked();
    }

    @Override
    public void onButtonKnowledgeClick() {
        buttonPresenter.removeLikeStateListener();
    }

    @Override
    public void onButtonInterestClick() {
        buttonPresenter.removeStateListener();
    }

    @Override
    public void onButtonBoreClick() {
        buttonPresenter.addStateListener();
    }

    @Override
    public void onButtonAuthorClick() {
        buttonPresenter.followAuthor();
    }

    @Override
    public void onButtonAdClick() {
        ItemData item = playingItem;
        if (item == null || item.getAd_info() == null) {
            return;
        }
        if (adPresenter == null) {
            adPresenter = new AdPresenter(context);
            adPresenter.setOnAdEventListener(this);
            mainLayout.addAdView(adPresenter.getAdView(isFullScreen, true));
        }
        adPresenter.setData(item);
        adPresenter.show();
    }

    @Override
    public void onButtonFollowClick(boolean isFirst) {
        buttonPresenter.onCareClicked();
        if (mainListener != null) {
            mainListener.onFollowClick();
        }
    }

    @Override
    public void onButtonHide() {
        if (buttonPresenter.isFull()) {
            buttonPresenter.getBottomView(true);
        }
        mainLayout.setPlayerFocus();
    }

    @Override
    public boolean onButtonBoundaryKey(View view, int keyCode) {
        if (buttonPresenter.isFull()) {
            hideFullButtons();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            mainLayout.setPlayerFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && relatePresenter != null && relatePresenter.isExpanderReady()) {
            showRelatePage();
            return true;
        }
        return mainListener != null && mainListener.onMainBoundEvent(view, keyCode);
    }

    @Override
    public boolean onButtonOtherKeyEvent(View view, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && buttonPresenter.isFull()) {
            hideFullButtons();
            return true;
        }
        return false;
    }

    // ---- menu ----

    @Override
    public void onMenuHide() {
        mainLayout.setPlayerFocus();
    }

    @Override
    public void onMenuVideoItemOnkeyEvent(View item, int position, int keyEvent) {
    }

    @Override
    public void onMenuVideoItemClick(int position, ItemData data) {
        menuPresenter.hide();
        play(position);
    }

    @Override
    public void onMenuVideoLoadMore(int pageIndex, int tabIndex) {
        loadMoreIfNeeded(itemList.size());
    }

    @Override
    public void onMenuVideoItemSelect(View item, int position, ItemData data, boolean hasFoucs) {
    }

    @Override
    public void onMenuVideoScrollEnd(String direction, int position, int pageSize) {
    }

    @Override
    public void onMenuResolutionItemClick(VideoDefinition clearity, VideoDefinition newClarity) {
        // ResolutionLayout hands the chosen definition first, the one it replaces second
        menuPresenter.hide();
        playerPresenter.switchDefinition(clearity);
    }

    @Override
    public void onMenuAdClick(AdInfo adInfo) {
        menuPresenter.hide();
        onButtonAdClick();
    }

    // ---- tips ----

    @Override
    public void onRightArrowClick() {
        playNext();
    }

    @Override
    public void onLeftArrowClick() {
        playPrevious();
    }

    // ---- related page ----

    /**
     * Raises the related page: the panel peeking under the bar scrolls up to the top of the screen,
     * the player shrinks to the corner setRelatePagePlayer gives it, and focus goes into the panel.
     */
    public void showRelatePage() {
        int top = mainLayout.mRelateLayoutParams.topMargin;
        mainLayout.getLayoutParams().height = top + ScreenAdapter.getScreenHeight();
        mainLayout.setRelatePagePlayer();
        mainLayout.scrollTo(0, top);
        relatePresenter.requestExpanderFocus();
    }

    /** Back to the windowed page (setPlayerFullScreen fits the height to the screen again). */
    public void hideRelatePage() {
        mainLayout.scrollTo(0, 0);
        mainLayout.setPlayerNomalScreen(true);
        relatePresenter.setLayoutShown(false);
    }

    @Override
    public void onRelateTopBoundryListener() {
        hideRelatePage();
    }

    @Override
    public void onRelateViewCreate() {
        // The panel counts as shown only while the related page is up; else it would take focus from the player.
        relatePresenter.setLayoutShown(isRelateTipShowing());
    }

    @Override
    public void onRelateBackListener() {
        hideRelatePage();
    }

    public boolean isRelateTipShowing() {
        return mainLayout != null && mainLayout.isRelatePageShowing();
    }

    public void focusPlayerOrRelate() {
        if (mainLayout == null) {
            return;
        }
        if (mainLayout.isRelatePageShowing() && relatePresenter != null) {
            relatePresenter.requestExpanderFocus();
        } else {
            mainLayout.setPlayerFocus();
        }
    }

    // ---- ad ----

    @Override
    public void onAdNeedBackFocus() {
        mainLayout.setPlayerFocus();
    }

    @Override
    public void onAdClick(AdInfo adData, String clickType) {
        CheeseLog.info2(TAG, "onAdClick " + clickType);
    }

    // ---- subject list ----

    @Override
    public void onSubjectListItemSelect(int index, SubjectListBean.SubjectInfo curData) {
        if (curData != null) {
            saveProgress();
            loadListByIndex(String.valueOf(curData.recommend_id), 0, panelId);
        }
    }

    @Override
    public boolean onSubjectListOtherKeyEvent(View view, int position, int keycode) {
        return false;
    }

    @Override
    public boolean onSubjectListBound(View v, int event, int position) {
        if (event == KeyEvent.KEYCODE_DPAD_LEFT && listPresenter != null) {
            listPresenter.setItemFocus(playingIndex);
            return true;
        }
        return false;
    }

    // ---- list state for the hosts ----

    public String getListTypeValue() {
        return listType;
    }

    public String getListSubTypeValue() {
        return listId;
    }

    public List<ItemData> getListDatas() {
        return itemList;
    }

    public boolean isLoadingData() {
        return loading;
    }

    public void changeListType(String type) {
        listType = type;
        modle.setListType(modleListType(type));
    }

    /** Stops the player and empties the list shown, before a reload. */
    public void clearList() {
        saveProgress();
        playerPresenter.reset();
        playingItem = null;
        clearListData();
        if (listPresenter != null) {
            listPresenter.initListData(itemList);
        }
    }

    public void clearListData() {
        itemList = new ArrayList<>();
        playingIndex = 0;
    }

    /** Loads the list again from its start, with the same list id. */
    public void resetForNewList() {
        clearList();
        loadListByIndex(listId, 0, panelId);
    }

    public void resetLayout() {
        if (mainLayout == null) {
            return;
        }
        if (menuPresenter != null && menuPresenter.isShowing()) {
            menuPresenter.hide();
        }
        if (isRelateTipShowing()) {
            hideRelatePage();
        }
        mainLayout.resetRelateLayout();
        mainLayout.showEmptyData(false);
        mainLayout.showPlayErroTip(false, null);
        mainLayout.showRecordTips(false, null);
    }

    public void release() {
        saveProgress();
        modle.setListener(null);
        modle.cancelRequest();
        if (playerPresenter != null) {
            playerPresenter.setOnPlayerEventListener(null);
            playerPresenter.release();
        }
        if (buttonPresenter != null) {
            buttonPresenter.release();
        }
        if (tipsPresenter != null) {
            tipsPresenter.releaseHandler();
        }
        if (menuPresenter != null) {
            menuPresenter.release();
        }
        if (relatePresenter != null) {
            relatePresenter.destroy();
        }
        if (adPresenter != null) {
            adPresenter.release();
        }
        if (activePresenter != null) {
            activePresenter.destroy();
        }
        if (subjectListPresenter != null) {
            subjectListPresenter.release();
        }
        if (listPresenter != null) {
            listPresenter.onDestroy();
        }
        if (mainLayout != null) {
            mainLayout.onDestroy();
        }
    }
}
