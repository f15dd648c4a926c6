/*
 * Drives a two-tab "my follow" page. Tab 0 is a grid of followed authors loaded page by page
 * through FollowModle, and tab 1 hosts a MainVideoPresenter's list. The presenter receives layout
 * key and focus events, tab events, video-area events and the model's load callbacks. Tab
 * selections are debounced through WeakHandler before switchTab runs. Model callbacks may arrive
 * off the main thread, so their UI work is posted through MainThreadRunner and checks
 * followLayout, which onDestroy nulls. createView must run before any method that touches
 * followLayout, because most of them dereference it without a check.
 */
package myfollow.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.NewRecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.cheese.base.AppConfig;
import app.cheese.base.CheeseLog;
import home.helper.AppLauncher;
import home.helper.MainThreadRunner;
import app.personal.callback.PersonalHttp;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import app.core.main.account.AccountManager;
import app.analytics.EventTracker;
import app.ScreenAdapter;

import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.movie.baseview.tab.OnBaseTabEventListener;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.follow.modle.FollowModle;
import com.obvevo.movie.subpage.follow.view.MyFollowLayout;
import com.obvevo.movie.subpage.follow.view.OnFollowPageEventListener;
import com.obvevo.movie.subpage.videolist.main.OnMainEventListener;
import com.obvevo.movie.subpage.videolist.main.presenter.MainVideoPresenter;

import java.lang.ref.WeakReference;

public class MyFollowPresenter implements OnFollowPageEventListener, OnBaseTabEventListener, OnMainEventListener, FollowModle.OnLoadDataCallback {

    public static final String TAG = "MyFollowPresenter";

    // 订阅博主
    public int contentIndex = 0;

    // 页码
    public int pageIndex = 1;

    /**
     * Gates loadAuthorData. It is cleared only by a first-load success that reaches a live layout,
     * and set again by resetAndReload, onFollowClick and switchTab when the video tab shows its
     * new-video flag.
     */
    public boolean needInitAuthorData = true;// 是否初始化订阅博主数据
    /**
     * Stops overlapping first-page requests and blocks DPAD_DOWN from the tab bar. loadAuthorData
     * clears it whenever the layout's author list is empty, so an empty grid can always start a
     * new request.
     */
    public boolean isAuthorLoading = false;  // 博主数据是否加载中
    /**
     * True only when the first page has more than 8 authors. While true, DPAD down and up on the
     * grid animate the header between rows 1 and 2.
     */
    public boolean authorFocused = false;

    // 页面状态
    public boolean resumed = false;

    // 当前展示的tab
    public int currentTab = -1;

    /**
     * Set by onFollowClick and consumed by the next switch to tab 0, which clears the video list
     * so it is fetched again.
     */
    public boolean needReloadOnSelect = false;

    public Context context;
    public MyFollowLayout followLayout;
    public FollowModle followModel;
    /**
     * First-page result kept for its total, which onFollowPageLoadMore compares with the loaded
     * count.
     */
    public BririRelAuthorData authorData;
    public MainVideoPresenter videoPresenter;
    /**
     * Delivers debounced tab selections to switchTab.
     */
    public WeakHandler tabHandler;

    /**
     * followLayout is not built here, so createView has to follow. The video presenter and the
     * model report back to this instance through the listeners set below.
     */
    public MyFollowPresenter(Context context, String domain) {
        this.context = context;
        tabHandler = new WeakHandler(this);
        followModel = new FollowModle();
        followModel.setCallback(this);
        videoPresenter = new MainVideoPresenter(context, "follow_video", false);
        videoPresenter.setMainListener(this);
    }

    /**
     * 刷新当前tab
     */
    public void refreshCurrentTab() {
        // Uses the layout's selected tab rather than currentTab, so a refresh follows what is
        // actually on screen.
        if (followLayout.getCurSelecTabIndex() == 0) {
            // 博主
            loadAuthorData();
        } else if (followLayout.getCurSelecTabIndex() == 1) {
            // 视频
            loadVideoIfEmpty();
        }
    }

    /**
     * 需要时加载视频
     */
    public final void loadVideoIfEmpty() {
        // Acts only when the video list is empty. A fetch already in flight is not restarted, but
        // tab focus is dropped either way.
        if (videoPresenter.getListDatas() == null || videoPresenter.getListDatas().size() == 0) {
            if (!videoPresenter.isLoadingData()) {
                // The followed authors' videos are keyed by the access token, like the other account lists.
                videoPresenter.listId = AccountManager.getAccessToken();
                // Runs after listId is assigned, so the restarted list uses the new key.
                videoPresenter.resetForNewList();
            }
            followLayout.setTabItemFocus(false);
        }
    }

    /**
     * 判断当前展示列表是否有内容
     */
    public boolean isCurrentListEmpty() {
        // A null layout or any tab index other than 0 and 1 reports false, meaning not empty.
        if (followLayout != null && followLayout.getCurSelecTabIndex() == 0) {
            if (followLayout.getAuthoData() == null || followLayout.getAuthoData().size() == 0) {
                return true;

            }
            return false;

        } else if (followLayout != null && followLayout.getCurSelecTabIndex() == 1) {
            if (videoPresenter.getListDatas() == null || videoPresenter.getListDatas().size() == 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Listeners are detached before each object is released, so late callbacks cannot reach
        // this presenter. Runnables already posted to the main thread check followLayout for null.
        context = null;
        if (followModel != null) {
            followModel.setCallback(null);
            followModel = null;
        }
        if (followLayout != null) {
            followLayout.setOnAuthorEventListener(null);
            followLayout.setOnBaseTabEventListener(null);
            followLayout.onDestroy();
            followLayout = null;
        }

        if (videoPresenter != null) {
            videoPresenter.setMainListener(null);
            videoPresenter.release();
            videoPresenter = null;
        }

        if (tabHandler != null) {
            // Drops any pending delayed tab switch, so switchTab cannot run after teardown.
            tabHandler.removeCallbacksAndMessages(null);
            tabHandler = null;
        }
    }

    /**
     * 重置并刷新
     */
    public void resetAndReload() {
        // Does nothing until onShow or an author click has set resumed.
        if (!resumed) {
            return;
        }

        if (followLayout.getCurTranslationY() != 0) {
            followLayout.scrollAnim(false);
        }

        // Both lists are cleared and needInitAuthorData is set before refreshCurrentTab. That way
        // tab 0 passes the gate in loadAuthorData, and tab 1 sees an empty list in
        // loadVideoIfEmpty.
        pageIndex = 1;

        followLayout.setTabItemFocus(false);
        videoPresenter.clearList();
        followLayout.clearAuthorData();
        videoPresenter.clearListData();
        needInitAuthorData = true;
        refreshCurrentTab();
    }

    /**
     * 页面隐藏
     */
    public void onHide() {
        if (videoPresenter != null) {
            videoPresenter.saveProgress();
        }
    }

    /**
     * 页面显示
     */
    public void onShow() {
        resumed = true;
        if (videoPresenter != null) {
            videoPresenter.pausePlayer();
        }
    }

    @Override
    public void onAuthorFirstLoadError() {
        // The flag is cleared at once, but needInitAuthorData stays true, so the next
        // loadAuthorData retries the first page.
        isAuthorLoading = false;

        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (followLayout != null) {
                    followLayout.setAuthorData(null);
                    followLayout.hideLoading();
                    followLayout.showEmptyData(true);
                }
            }
        });
    }

    @Override
    public void onAuthorFirstLoadSucces(final BririRelAuthorData result) {
        // Stored on the calling thread before the UI post, so the load-more total is available
        // even if the layout is gone.
        authorData = result;
        isAuthorLoading = false;

        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (followLayout == null) {
                    return;
                }

                // Cleared only when the result is actually applied to a live layout.
                needInitAuthorData = false;

                followLayout.hideLoading();
                followLayout.setTabItemFocus(true);

                if (result != null
                        && result.results != null
                        && result.results.size() > 0) {
                    // 显示博主分类
                    followLayout.showEmptyData(false);
                    followLayout.setAuthorData(result.results);

                    // Any author whose notWatchNum is not exactly the text "0" raises the tab's
                    // flag, and a null value counts as unread. For example, values "0" and "3"
                    // give true.
                    boolean hasNoReadNum = false;
                    for (int i = 0; i < result.results.size(); ++i) {
                        BririRelAuthorData.AuthorData data = result.results.get(i);
                        if (!TextUtils.equals(data.notWatchNum, "0")) {
                            hasNoReadNum = true;
                            break;
                        }
                    }
                    followLayout.setTabItemShowFlag(hasNoReadNum);
                } else {
                    // 显示空数据页
                    followLayout.showEmptyData(true);
                    followLayout.setAuthorData(null);
                }

                // 大于8个博主时允许上下滚动
                if (result != null && result.results != null && result.results.size() > 8) {
                    authorFocused = true;
                } else {
                    authorFocused = false;
                }
            }
        });
    }

    @Override
    public void onAuthorLoadMoreSucces(final BririRelAuthorData result) {
        // Empty or null pages are ignored, and nothing is appended.
        if (result != null && result.results != null && result.results.size() != 0) {
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (followLayout != null) {
                        followLayout.setAuthorInsertData(result.results);
                    }
                }
            });
        }
    }

    @Override
    public void onFollowClick() {
        needReloadOnSelect = true;
        followLayout.clearAuthorData();
        needInitAuthorData = true;
    }

    @Override
    public void onFollowPageClick(View v, final int position, int flag) {
        // Flag 0 marks the author grid. The position is bounds-checked against the loaded list
        // before indexing.
        if (flag == 0 && followLayout.getAuthoData() != null
                && followLayout.getAuthoData().size() > position) {

            resumed = true;
            final BririRelAuthorData.AuthorData data = followLayout.getAuthoData().get(position);

            AppLauncher.openAuthor(context, data.authorAccountId);

            EventReporter reporter = EventReporter.getInstance();
            ReportParams params = ReportParams.create();
            // The params object from create() is cleared before filling, so only these two keys
            // are sent with the click event.
            params.clear();
            params.put("author_id", String.valueOf(data.authorAccountId));
            params.put("new", "false");
            reporter.report(context, "my_follow_author_clicked", params);
        }
    }

    @Override
    public boolean onFollowPageDownBoundary(View v, int position, int flag) {
        // Every boundary handler shakes the view and consumes the key, so focus never leaves the
        // grid through an edge.
        ScreenAdapter.getInstance().shakeVertical(v).start();
        return true;
    }

    @Override
    public boolean onFollowPageLeftBoundary(View v, int position, int flag) {
        ScreenAdapter.getInstance().shakeHorizontal(v).start();
        return true;
    }

    @Override
    public void onFollowPageLoadMore(View v, int position, int itemPosition,
                                     int loadScene) {
        // Only author-grid requests (loadScene 0) with a non-negative position are handled.
        if (position < 0) {
            return;
        }
        if (loadScene == 0) {
            // Skipped while the reported item is still inside the loaded data.
            if (itemPosition < followLayout.getAuthoData().size()) {
                return;
            }
            // For example, with total 30 and 20 loaded, pageIndex goes from 1 to 2 and page 2 is
            // requested. When everything is loaded, no request is made.
            if (authorData.total > followLayout.getAuthoData().size()) {
                pageIndex++;
                if (followModel != null) {
                    followModel.loadMoreAuthors(pageIndex);
                }
            }
        }
    }

    @Override
    public void onFollowPageLoadPre(View v, int position, int itemPosition,
                                    int loadScene) {

    }

    @Override
    public boolean onFollowPageOtherKeyEvent(View v, int position,
                                             int keyCode, int event) {

        // Back returns focus to the tabs, rewinds the grid and collapses the header, and the key
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            followLayout.setTabItemFocus(false);
            followLayout.scrollToFirstPosition(false);
            followLayout.scrollAnim(false);
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Down from row 1 expands and up from row 2 collapses, only when there are more than 8
            // authors. Returning false lets normal focus movement continue.
            if (followLayout.getRow(position) == 1 && authorFocused) {
                followLayout.scrollAnim(true);
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (followLayout.getRow(position) == 2 && authorFocused) {
                followLayout.scrollAnim(false);
            }
        }
        return false;
    }

    @Override
    public boolean onFollowPageRightBoundary(View v, int position, int flag) {
        ScreenAdapter.getInstance().shakeHorizontal(v).start();
        return true;
    }

    @Override
    public void onFollowPageScrollEnd(NewRecyclerView recyclerView, int position,
                                      int firstIndex, int lastIndex) {

    }

    @Override
    public void onFollowPageScrollStart(int position) {

    }

    @Override
    public void onFollowPageScrollby(int position, int firstIndex) {

    }

    @Override
    public void onFollowPagefocus(View v, int position, boolean hasFocus,
                                  int flag) {
    }

    @Override
    public boolean onFollowPageTopBoundary(View v, int position, int flag) {
        // Both flags hand focus back to the tab bar, and the key is consumed.
        if (flag == 0) {
            // 回到tab焦点
            followLayout.setTabItemFocus(false);

        } else if (flag == 1) {
            followLayout.setTabItemFocus(false);
        }
        return true;
    }

    @Override
    public boolean onMainBoundEvent(View v, int keyCode) {
        boolean ret = false;
        // Up from the video area returns focus to the tab bar. Other keys are not consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            followLayout.setTabItemFocus(false);
            ret = true;
        }
        return ret;
    }

    @Override
    public void onMainScrollEvent(boolean top) {
        if (followLayout != null) {
            // The title layout is shown only when the video list is not at the top.
            followLayout.setTitleLayoutVisibilty(!top);
        }
    }

    @Override
    public void onPlayerSizeChanged(boolean isFullWindow) {
        // In full-window playback the title is made INVISIBLE rather than GONE, so the layout
        // keeps its space.
        followLayout.setTitleVisibleState(isFullWindow ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public boolean onTabItemOnKeyEvent(View v, int keyCode, int position) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Moving down is swallowed while either list is loading, so focus cannot land on
            // content that is not there yet.
            if (videoPresenter.isLoadingData() || isAuthorLoading) {
                return true;
            }

            // Position 1 sends focus to the video area, and any other position sends it into the
            // author grid.
            if (position == 1) {
                // 换到视频页面焦点
                videoPresenter.focusPlayerOrRelate();

            } else {
                // 换到博主页面焦点
                followLayout.tabDownEvent(position);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0) {
            // Left on the first tab and right on the second are consumed, which keeps focus inside
            // the tab bar.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void onTabItemClick(int flag) {

    }

    @Override
    public void onTabSelectEvent(int position) {
        if (tabHandler != null) {
            // Debounces selection. For example, selecting 0 and then 1 within 300 ms cancels the
            // first message, and only switchTab(1) runs.
            if (tabHandler.hasMessages(0)) {
                tabHandler.removeMessages(0);
            }
            Message msg = tabHandler.obtainMessage(0);
            msg.arg1 = position;
            tabHandler.sendMessageDelayed(msg, 300);
        }
    }

    @Override
    public void onVideoFirstLoadSucces(NResultData result) {

    }

    @Override
    public void onVideoFirstLoadedError() {

    }

    @Override
    public void onVideoLoadMoreSucces(NResultData result) {

    }

    /**
     * 切换tab
     */
    public final void switchTab(int index) {
        // currentTab starts at -1, so the first call always proceeds. Repeating the current tab
        // does nothing.
        if (currentTab == index) {
            return;
        }
        currentTab = index;
        followLayout.showEmptyData(false);
        followLayout.scrollAnim(false);
        if (index == 0) {
            // 博主
            loadAuthorData();
            // The player is resumed even while the author tab is shown.
            videoPresenter.resumePlayer();

            // 关注有更新，需要重新加载数据
            if (needReloadOnSelect) {
                // Clearing the data here makes loadVideoIfEmpty fetch a fresh list on the next
                // switch to the video tab.
                videoPresenter.clearListData();
                needReloadOnSelect = false;
            }

            // Reports leaving the author page, keyed by the access token, with a null callback.
            PersonalHttp.getInstance().submitQuitAuthorPageTime(AccountManager.getAccessToken(), null);
        } else {
            // 视频
            loadVideoIfEmpty();
            // Runs after loadVideoIfEmpty, so an existing list restarts playback from the
            // beginning.
            videoPresenter.seekToStart();

            // tab有新视频标志，则刷新博主数据
            if (followLayout.hasNewVideoFlag()) {
                // 去掉新红点后，标记重新拉新博主列表
                followLayout.clearAuthorData();
                needInitAuthorData = true;
                // Along with clearing the author data, this also sets the shared AppConfig.pending
                // flag and hides the tab's flag.
                AppConfig.pending = true;
                followLayout.setTabItemShowFlag(false);
            }

            EventTracker.getInstance().videolistPageShow("my_follow","my_follow");

        }

        // Content is switched last, after the data for the chosen tab has been requested.
        followLayout.showContentByIndex(index, true);
    }


    /**
     * The layout is built once and reused on later calls, and only the loading state and tab focus
     * are reset each time. The post defers showing contentIndex to a later main-thread pass and
     * checks for null in case onDestroy ran first.
     */
    public View createView() {
        if (followLayout == null) {
            followLayout = new MyFollowLayout(context, contentIndex);
            followLayout.setOnAuthorEventListener(this);

            // tab
            followLayout.setOnBaseTabEventListener(this);

            // video
            followLayout.addVideoView(videoPresenter.createView(false));
        }

        followLayout.showLoading();
        followLayout.setTabItemFocus(true);
        followLayout.post(new Runnable() {
            @Override
            public void run() {
                if (followLayout != null) {
                    followLayout.showContentByIndex(contentIndex, false);
                }
            }
        });
        return followLayout;
    }

    /**
     * 加载博主数据
     */
    public final void loadAuthorData() {
        // An empty grid clears a stale loading flag, so a request is never blocked by one that
        // produced nothing.
        if (followLayout.getAuthoData() == null || followLayout.getAuthoData().size() == 0) {
            isAuthorLoading = false;
        }
        CheeseLog.info2("dbg", "follow--mNeedInitAuthorData-->" + needInitAuthorData);
        CheeseLog.info2("dbg", "follow--isAuthorLoading-->" + isAuthorLoading);
        // Requests page 1 only when initialisation is pending and no first load is running.
        // pageIndex is reset so later load-more calls count up from 1.
        if (needInitAuthorData && !isAuthorLoading) {
            isAuthorLoading = true;
            pageIndex = 1;
            followLayout.showLoading();
            followModel.loadFirstAuthors(pageIndex);
        }
    }

    /**
     * tab切换
     */
    public static class WeakHandler extends Handler {

        /**
         * A weak reference keeps delayed messages from holding the presenter alive. Messages that
         * arrive after it is collected are dropped.
         */
        public WeakReference<MyFollowPresenter> presenterRef;

        public WeakHandler(MyFollowPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            MyFollowPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }

            // Message 0 carries the selected tab in arg1.
            if (msg.what == 0) {
                presenter.switchTab(msg.arg1);
            }
        }
    }
}
