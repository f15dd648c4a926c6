/*
 * Coordinates a home screen made of a navigation bar and a major content area of tab plugins,
 * moving focus, page switches and status-bar visibility between them. The constructor builds the
 * root HomePageLayout, the navigate presenter and the major presenter, and registers itself as the
 * callback of both, so their focus and boundary events come back here. The shared fields
 * focusInMajor, naviVisible, curPageIndex and addedMajorIndexes record where focus sits, whether
 * the navigation bar is slid in, which page's side effects were last applied, and which indexes
 * have a major view. Slower side effects (background change, a repeated focus request, showing the
 * status bar) go through PresenterHandler on the main looper, and each new request of a kind
 * cancels the pending one of that kind.
 */
package com.obvevo.home.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import app.cheese.base.AppConfig;
import app.cheese.base.AppContext;
import app.cheese.base.CheeseLog;
import app.cheese.base.StateFlags;
import app.plugin.enjoy.EnjoyPlugin;
import app.home.ui.UiStyleHelper;
import app.home.downloadtips.DownloadTipsManager;
import app.home.plugin.data.MajorPluginData;
import app.home.page.HomeViewType;
import app.home.page.PageShowTracker;
import home.helper.HomeUtil;
import model.registry.TouchModeConfig;
import app.ScreenAdapter;

import com.obvevo.home.navigate.old.NavigateDataManager;
import com.obvevo.home.navigate.old.NavigateIconDataManager;
import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.ui.HomePageLayout;
import com.obvevo.home.ui.major.LoadErrorLayout;
import com.obvevo.home.ui.navigate.NavigateLayout;
import com.obvevo.home.ui.statusbar.StatusBarManager;
import com.rentator.view.expander.CLayoutManager;
import com.galbera.NavigateDataHelper;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.tab.IHomeTabPluginLifeCycle;
import com.galbera.theme.IHomePageTheme;
import com.galbera.theme.ThemeIconData;
import com.galbera.theme.view.IForegroundView;
import com.galbera.theme.view.subnavi.SubNaviHelper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the home presenter contract and takes callbacks from both the navigate presenter and
 * the major presenter, so focus moves between the two regions only through this class.
 */
public class HomePresenter implements IHomePresenter, INavigateCallback, IMajorCallback {

  public Context context;
  public HomePageLayout pageLayout;
  public INavigatePresenter navigatePresenter;
  public IMajorPresenter majorPresenter;
  public PresenterHandler handler;
  /**
   * Index whose page-change side effects (status bar index, global flags, background) the delayed
   * handler last applied. It starts at -1, so any first scheduled index other than -1 passes the
   * same-page check.
   */
  public int curPageIndex = -1;
  /**
   * 焦点在大屏
   */
  public boolean focusInMajor = false;
  /**
   * Set by onStop and cleared by the next onResume, which then reshows the plugin and also
   * restores focus to the region that had it.
   */
  public boolean paused = false;
  /**
   * Kept so that a major presenter created later by initMajorPresenter gets the same reload
   * callback.
   */
  public LoadErrorLayout.ReloadCallback reloadCallback;
  /**
   * Message codes for PresenterHandler. The delays are set where each message is sent (2000 ms for
   * a page change, 120 ms for focus, 1200 ms for the status bar), not by these values.
   */
  public static final int UI_MSG_PAGE_CHANGED_DELAY = 1000;
  public static final int UI_MSG_ENSURE_MAJOR_OBTAIN_FOCUS = 1003;
  public static final int UI_MSG_STATUS_BAR_SHOW = 1005;
  /**
   * Navigation index saved in addNavigateLayout. reObtainNaviFocus uses it once and resets it to
   * -1.
   */
  public int rememberNaviFocusIndex = -1;
  public IForegroundView foregroundView;
  public PageShowTracker logHelper;
  /**
   * Whether the navigation bar is slid into view. The show and hide paths check it first, so
   * repeated calls do not restart the slide.
   */
  public boolean naviVisible = true;
  public List<MajorPluginData> majorPluginList;
  /**
   * Indexes that count as having a major view. recordAddedIndex fills it, including the paired
   * parent or sub index, and initMajorContainer empties it. onNavigateLayoutLoseFocus will not
   * move focus into an index missing from it.
   */
  public Set<Integer> addedMajorIndexes = new HashSet<>();

  /**
   * The order matters: the navigate presenter must exist before initNavigateAndMajor registers
   * this as its callback and adds its view to the layout.
   */
  public HomePresenter(Context context) {
    ScreenAdapter.scaleDesignPx(221);
    this.context = context;
    //添加根布局
    pageLayout = new HomePageLayout(context);
    //调一次
    pageLayout.holdFocus();
    //创建副屏
    navigatePresenter = new NavigatePresenter(context);
    //创建主屏容器
    initNavigateAndMajor();
  }

  @Override
  public boolean isVideoFullScreen() {
    return pageLayout.isVideoFullScreen();
  }

  @Override
  public View getHomeView() {
    return pageLayout;
  }

  /**
   * Creates the handler first so the scheduling methods work. It then attaches the major view
   * before the navigation view and registers the download-tips manager, which onDestroy
   * unregisters.
   */
  public final void initNavigateAndMajor() {
    handler = new PresenterHandler(this);
    navigatePresenter.setINavigateCallback(this);
    View navigateView = navigatePresenter.getView();
    // The navigation bar spans the full width and takes only the height its content needs.
    navigateView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT));
    initMajorPresenter();
    pageLayout.addNavi(navigateView);
    DownloadTipsManager.getInstance().register();
  }

  /**
   * Builds a new major presenter through the overridable factory. Its callbacks and view are
   * cleared before being attached again, and any stored reload callback is applied so one set
   * earlier through setReloadCallBack is not lost.
   */
  public final void initMajorPresenter() {
    CheeseLog.d(TAG, "initMajorPresenter");
    majorPresenter = createMajorPresenter(context);
    majorPresenter.setIMajorCallback(null);
    majorPresenter.setReloadCallBack(null);
    pageLayout.removeView(majorPresenter.getView());
    majorPresenter.setIMajorCallback(this);
    if (reloadCallback != null) {
      majorPresenter.setReloadCallBack(reloadCallback);
    }
    View view = majorPresenter.getView();
    // The container itself does not take focus; focus reaches the plugins through the major
    // presenter's obtainFocus calls.
    view.setFocusable(false);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ScreenAdapter.scaleDesignPx(1920),
        ScreenAdapter.scaleDesignPx(1080));
    pageLayout.addMajorView(view);
  }

  /**
   * Factory hook that a subclass can override to supply a different IMajorPresenter.
   */
  public IMajorPresenter createMajorPresenter(Context context) {
    return new MajorPresenter(context);
  }

  /**
   * After a stop (paused is true) it reshows the current plugin and gives focus back to whichever
   * region held it, as focusInMajor records. Otherwise it only reshows the page. Both paths then
   * schedule the page-change side effects and report the current page as shown.
   */
  @Override
  public void onResume() {
    CheeseLog.d(TAG, "on resume, isPaused=" + paused);
    DownloadTipsManager.getInstance().enableNotify(true);
    // Download tips are re-enabled even when there is no major presenter; everything below needs
    // one.
    if (majorPresenter == null) {
      return;
    }
    majorPresenter.onResume();
    int curIndex = majorPresenter.getCurShowPluginIndex();
    StatusBarManager.getInstance(pageLayout.getContext()).onResume(curIndex);
    CheeseLog.d(TAG, "cur major index=" + curIndex + ", isFocusInMajor=" + focusInMajor);
    if (paused) {
      showPluginLayout(curIndex, false, false);
      paused = false;
      if (focusInMajor) {
        // With force set to false, reObtainMajorFocus keeps a focus the major presenter remembers
        // instead of taking focus again.
        reObtainMajorFocus(curIndex, majorPresenter.getMajorPluginAt(curIndex), false);
      } else {
        reObtainNaviFocus(curIndex);
      }
    } else {
      showPluginLayout(curIndex, false, paused);
    }
    schedulePageChange(curIndex);
    reportMajorFocus(true, curIndex, curIndex);
  }


  /**
   * Creates the page tracker on first use and hands it to the major presenter, so both share one
   * tracker. It then records whether index is visible relative to the current index.
   */
  public final void reportMajorFocus(boolean show, int index, int curIndex) {
    if (logHelper == null) {
      logHelper = new PageShowTracker();
      majorPresenter.setLogHelper(logHelper);
    }
    logHelper.trackPageVisibility(pageLayout.getContext(), show, index, curIndex);
  }

  @Override
  public void onPause() {
    CheeseLog.d(TAG, "on pause");
    DownloadTipsManager.getInstance().setNotifyEnabled(false);
  }

  /**
   * Forwards the intent only to the plugin shown now, and does nothing when there is no plugin at
   * that index.
   */
  @Override
  public void onNewIntent(Intent intent) {
    if (majorPresenter == null) {
      return;
    }
    int majorIndex = majorPresenter.getCurShowPluginIndex();
    IHomeTabPluginLifeCycle plugin = majorPresenter.getMajorPluginAt(majorIndex);
    if (plugin == null) {
      return;
    }
    plugin.onNewIntent(intent);
  }

  /**
   * Marks the presenter as paused so the next onResume takes the restore path, and clears the
   * major presenter's remembered focus view.
   */
  @Override
  public void onStop() {
    CheeseLog.d(TAG, "on stop");
    if (majorPresenter == null) {
      return;
    }
    majorPresenter.onStop();
    int curIndex = majorPresenter.getCurShowPluginIndex();
    paused = true;
    majorPresenter.setRememberFocusView(null);
  }

  /**
   * Removes the pending runnables from the layout before dropping it. It also clears all handler
   * messages, so no delayed page change, focus request or status bar show runs after destruction.
   */
  @Override
  public void onDestroy() {
    CheeseLog.d(TAG, "on destroy");
    if (pageLayout != null) {
      pageLayout.destroy();
      pageLayout.removeCallbacks(dropKeyRunnable);
      pageLayout.removeCallbacks(statusBarInitRunnable);
      pageLayout = null;
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    navigatePresenter.setINavigateCallback(null);

    // Releases the theme given to the sub-navigation helper in addNavigateLayout and the status
    // bar listener set by statusBarInitRunnable.
    SubNaviHelper.getInstance().initSubNaviView(null);
    StatusBarManager.getInstance(context).setListener(null);
    DownloadTipsManager.getInstance().unregister();
  }

  @Override
  public void updateOnThemeChanged() {
    if (navigatePresenter != null && majorPresenter != null) {
      navigatePresenter.refreshOnThemeChanged(majorPresenter.getCurShowPluginIndex());
    }
  }

  /**
   * Resets the record of added indexes for the new data list, builds the plugin containers and
   * treats focus as starting in the major area. AppConfig.pollInterval serves as the first
   * selected index for both the navigation bar and the status bar.
   */
  @Override
  public void initMajorContainer(List<MajorPluginData> dataList) {
    addedMajorIndexes.clear();
    majorPluginList = dataList;
    CheeseLog.d(TAG, "initMajorContainer, size=" + (dataList == null ? 0 : dataList.size()));
    majorPresenter.initMajorPluginLayoutContainer(dataList);
    navigatePresenter.moveSelectIndex(0, AppConfig.pollInterval);
    focusInMajor = true;
    schedulePageChange(majorPresenter.getCurShowPluginIndex());
    StatusBarManager.getInstance(pageLayout.getContext())
        .onCurIndexRefreshed(AppConfig.pollInterval);
  }

  @Override
  public int getCurShowMajorPluginLayoutIndex() {
    return majorPresenter == null ? -1 : majorPresenter.getCurShowPluginIndex();
  }

  /**
   * Debounces page changes. Any pending page change and any pending ensure-focus message are
   * dropped, and the new index is sent after 2000 ms. Example: calls for 2, 3 and 4 within two
   * seconds leave only the message for 4.
   */
  public final void schedulePageChange(int index) {
    if (handler != null) {
      CheeseLog.d(TAG, "onPageChanged : " + index);
      handler.removeMessages(UI_MSG_ENSURE_MAJOR_OBTAIN_FOCUS);
      handler.removeMessages(UI_MSG_PAGE_CHANGED_DELAY);
      Message msg = handler.obtainMessage(UI_MSG_PAGE_CHANGED_DELAY);
      msg.arg1 = index;
      handler.sendMessageDelayed(msg, 2000);
    }
  }

  /**
   * Does nothing on devices that are not high performance, and for sub-tab indexes, so moving to a
   * sub tab leaves the current background in place. Otherwise it loads the tab's background URL
   * into the layout.
   */
  public final void changeBackground(int index) {
    if (!HomeUtil.isHighPerformance()) {
      //低端机不动态换背景
      return;
    }
    if (NavigateDataHelper.isSubData(index)) {
      CheeseLog.d(TAG, "index : " + index + " is sub data, not change ui_sdk_main_page_bg_theme_2.");
      return;
    }
    String bgUrl = NavigateIconDataManager.getInstance().getTabBgUrl(index);
    CheeseLog.d(TAG, "changeBg, bgUrl at " + index + " is " + bgUrl);
    pageLayout.changeBg(bgUrl);
  }

  /**
   * Only logs. For a sub tab with no window id it looks up the tab's parentId and logs the
   * parent's id instead. The try block keeps a lookup failure from reaching the handler that calls
   * this method.
   */
  public final void logActiveWindow(int index) {
    try {
      String activeWindowId = NavigateDataHelper.getActiveWindowId(index);
      CheeseLog.d("HomeActiveWindow", "index= " + index + ",pluginId= " + activeWindowId);
      if (NavigateDataHelper.isSubData(index)) {
        if (activeWindowId == null) {
          // Bounds check before get, because index may lie past the end of the navigation data.
          if (NavigateDataManager.getInstance().getNavigateDataArray() != null
              && NavigateDataManager.getInstance().getNavigateDataArray().size() > index) {
            TabItemData data = NavigateDataManager.getInstance().getNavigateDataArray()
                .get(index);
            if (data.parentId != -1) {
              index = data.parentId;
            }
            CheeseLog.d("HomeActiveWindow", "2tab pluginId is null, parent index=" + index
                + ", parent pluginId= " + NavigateDataHelper.getActiveWindowId(index));
          }
        } else {
          CheeseLog.d("HomeActiveWindow", "2tab index= " + index + ", pluginId= " + activeWindowId);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Switches the major area to index and moves focus into it. Jumping to the page already shown
   * acts as a back press when its top view lacks focus. Parent and sub pairs that already show the
   * requested content are ignored, and a jump to a first sub tab becomes a jump to its parent.
   */
  @Override
  public void jumpToPage(int index) {
    CheeseLog.d(TAG, "jumpToPage : " + index);
    if (majorPresenter == null) {
      CheeseLog.d(TAG, "majorPresenter is null, not jump.");
      return;
    }
    // This is only logged; the jump goes on even when the target view has not been added.
    if (!addedMajorIndexes.contains(index)) {
      CheeseLog.d(TAG, "notify, this jump page major view not added yet.");
    }
    int curIndex = majorPresenter.getCurShowPluginIndex();
    CheeseLog.d(TAG, "curIndex=" + curIndex);
    // Jumping to the page already shown: if its first top view lacks focus, onMajorKeyBack resets
    // the plugin and majorObtainFocus pulls focus back into it.
    if (curIndex == index) {
      logNotJump("curIndex==index", index);
      if (majorPresenter.getMajorPluginAt(curIndex) == null
          || majorPresenter.getMajorPluginAt(curIndex).getTopFirstView() == null
          || !majorPresenter.getMajorPluginAt(curIndex).getTopFirstView().hasFocus()) {
        CheeseLog.d(TAG, "simulate major key back");
        onMajorKeyBack(curIndex);
        majorObtainFocus(curIndex);
      } else {
        CheeseLog.d(TAG, "top first already has focus, stay.");
      }
      return;
    }

    // A parent and its remembered sub, or a parent and its first sub, would show the same content,
    // so nothing changes.
    if (NavigateDataHelper.isParentAndRememberSub(context, curIndex, index)) {
      logNotJump("isParentAndRememberSub", index);
      return;
    }
    if (NavigateDataHelper.isParentAndFirstSub(curIndex, index)) {
      logNotJump("isParentAndFirstSub", index);
      return;
    }

    boolean isSubData = NavigateDataHelper.isSubData(index);
    if (isSubData) {
      // Example: index 5 is a sub tab; if isParentAndFirstSub(5, 4) holds, the jump goes to 4
      // instead.
      int parentIndex = index - 1;
      if (NavigateDataHelper.isParentAndFirstSub(index, parentIndex)) {
        //若是点击第一个2楼, 则认为点击变成点击1楼
        CheeseLog.d(TAG, "jump index is first sub, change to parent.");
        index = parentIndex;
      }
    }
    // This must run before scheduleMajorFocus, because schedulePageChange also removes any pending
    // ensure-focus message.
    schedulePageChange(index);
    scheduleStatusBarShow(index);
    CheeseLog.d(TAG, "before jump, holdFocus.");
    // Focus is parked on the page layout before the current plugin is hidden.
    pageLayout.forceHoldFocus();
    //先隐藏当前
    if (curIndex != -1) {
      CheeseLog.d(TAG, "before jump, hide current plugin." + curIndex);
      IHomeTabPlugin currentPluginLayout = majorPresenter.getMajorPluginAt(curIndex);
      if (currentPluginLayout != null) {
        currentPluginLayout.resetDefaultScrollState();
        majorPresenter.onLayoutHide(curIndex, false);
      }
    }
    //显示目标新页面
    showPluginLayout(index, false, false);
    majorPresenter.resetDefaultScrollState(index);
    // Focus is requested now and again 120 ms later through scheduleMajorFocus.
    majorObtainFocus(index);
    scheduleMajorFocus(index);
    // Both branches clear the remembered parent index and select index in the navigation bar. They
    // differ only in whether the status bar is told before or after that.
    if (isSubData) {
      CheeseLog.d(TAG, "clearRememberIndex before jump.");
      StatusBarManager.getInstance(pageLayout.getContext()).onResume(index);
      //clearRememberIndex
      SubNaviHelper.getInstance().clearParentIndex(context, index);
      navigatePresenter.moveSelectIndex(0, index);
      CheeseLog.d(TAG, "remember new sub index before jump.");
    } else {
      CheeseLog.d(TAG, "clearRememberIndex before jump.");
      //clearRememberIndex
      SubNaviHelper.getInstance().clearParentIndex(context, index);
      navigatePresenter.moveSelectIndex(0, index);
      StatusBarManager.getInstance(pageLayout.getContext()).onResume(index);
    }
  }

  /**
   * Replaces any pending ensure-focus message, so only the latest index gets the delayed
   * majorObtainFocus.
   */
  public final void scheduleMajorFocus(int index) {
    if (handler != null) {
      handler.removeMessages(UI_MSG_ENSURE_MAJOR_OBTAIN_FOCUS);
      Message msg = handler.obtainMessage(UI_MSG_ENSURE_MAJOR_OBTAIN_FOCUS);
      msg.arg1 = index;
      handler.sendMessageDelayed(msg, 120);
    }
  }

  /**
   * Debounced like schedulePageChange: a pending show is dropped and a new one is sent after 1200
   * ms. hideStatusBar removes this message, so hiding the bar cancels a pending show.
   */
  public void scheduleStatusBarShow(int index) {
    if (handler != null) {
      handler.removeMessages(UI_MSG_STATUS_BAR_SHOW);
      handler.sendEmptyMessageDelayed(UI_MSG_STATUS_BAR_SHOW, 1200);
    }
  }

  public final void logNotJump(String reason, int index) {
    CheeseLog.d(TAG, "" + reason + ", not jump");
  }

  /**
   * True when the indexes are equal or when NavigateDataHelper.isParentAndRememberSub holds for
   * them in this order. Callers treat either case as the same page and pass the arguments in both
   * orders.
   */
  public final boolean isSameOrRememberedSub(int showIndex, int refreshIndex) {
    return showIndex == refreshIndex || NavigateDataHelper.isParentAndRememberSub(context, showIndex,
        refreshIndex);
  }

  /**
   * Handles the back key in the major area. For plugins other than EnjoyPlugin it slides the
   * navigation bar back in and shows the status bar, and if the navigation bar already has focus
   * it stops there. Otherwise the plugin can handle back and its scroll is reset. A posted step
   * then gives focus to the navigation bar if the plugin's top view was focused, or back into the
   * plugin if not. Every path returns true.
   */
  @Override
  public boolean onMajorKeyBack(int layoutIndex) {
    CheeseLog.d(TAG, "onMajorKeyBack, layoutId=" + layoutIndex);
    final IHomeTabPlugin layout = majorPresenter.getMajorPluginAt(layoutIndex);
    boolean isMyEnjoyPlugin = layout instanceof EnjoyPlugin;
    if (!isMyEnjoyPlugin) {
      if (!naviVisible) {
        naviVisible = true;
        int animTime = 150;
        navigatePresenter.getView().bringToFront();
        // Slides the page back to zero offset over 150 ms and shows the navigation plugin only
        // after the slide ends.
        pageLayout.animate().translationY(0f)
            .setDuration(animTime)
            .setInterpolator(new LinearInterpolator())
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                navigatePresenter.getNaviPlugin().show(false);
              }
            }).start();
      }
      StatusBarManager.getInstance(context).showStatusBar(false);
    }
    if (navigatePresenter.getView().hasFocus()) {
      return true;
    }

    if (layout != null && layout.getView() != null) {
      if (isMyEnjoyPlugin) {
        // An EnjoyPlugin that consumes back stops here. If it does not, the shared path below runs
        // without calling onLayoutBack a second time.
        if (layout.onLayoutBack()) {
          CheeseLog.d(TAG, "it's MyEnjoyPlugin, handled back key.");
          return true;
        } else {
          CheeseLog.d(TAG, "MyEnjoyPlugin not handle back key.");
        }
      }
      // Read before onLayoutBack and the scroll reset change the view, because the posted step
      // decides by this value.
      final boolean isFocused = layout.getTopFirstView() != null && layout.getTopFirstView().isFocused();
      if (!isFocused) {
        // When the top view is not focused, the layout holds focus while the plugin is reset.
        holdFocusOnMainThread();
      }
      if (!isMyEnjoyPlugin) {
        layout.onLayoutBack();
      }
      layout.resetDefaultScrollState();
      View majorView = layout.getView();
      CheeseLog.d(TAG, "getTopFirstView isFocused=" + isFocused);
      majorView.post(new Runnable() {
        @Override
        public void run() {
          if (isFocused && navigatePresenter.getView().getVisibility() == View.VISIBLE) {
            focusInMajor = false;
            majorPresenter.setIsToLeft(true);
            majorPresenter.setRememberFocusView(null);
            navigatePresenter.getView().bringToFront();
            // Example: layoutIndex 3 is a normal tab and 4 is a sub tab, so focus goes to
            // navigation index 4 instead of 3.
            int navIndex = layoutIndex;
            int parentIndexIfNeed = layoutIndex + 1;
            if (NavigateDataHelper.isSubData(parentIndexIfNeed) &&
                !NavigateDataHelper.isSubData(layoutIndex)) {
              CheeseLog.d(TAG, "back to navi, current is normal tab and next is sub, set tmpIndex to : " + parentIndexIfNeed);
              navIndex = parentIndexIfNeed;
            }
            navigatePresenter.obtainFocus(navIndex);
          } else {
            boolean ret = layout.obtainFocus();
            CheeseLog.d(TAG, "onMajorKeyBack, obtainFocus ret=" + ret);
          }
        }
      });
    }
    return true;
  }

  /**
   * On success the navigation selection follows the focused page. On failure the navigation bar is
   * brought to the front and given focus at the same index after 200 ms.
   */
  @Override
  public void onMajorObtainFocusResult(int index, boolean result) {
    CheeseLog.d(TAG, "onMajorObtainFocusResult, layoutId=" + index + ", isSuccess=" + result);
    if (result) {
      navigatePresenter.moveSelectIndex(0, index);
    } else {
      final int layoutId = index;
      View naviView = navigatePresenter.getView();
      naviView.postDelayed(new Runnable() {
        @Override
        public void run() {
          navigatePresenter.getView().bringToFront();
          navigatePresenter.obtainFocus(layoutId);
        }
      }, 200);
    }
  }

  @Override
  public void onMajorPageChanged(int type, int index) {
    navigatePresenter.moveSelectIndex(type, index);
  }

  @Override
  public void onMajorPluginLayoutBottomBoundary(int index) {
  }

  @Override
  public boolean onMajorPluginLayoutLeftBoundary(int index) {
    return true;
  }

  /**
   * Starts a translation animation on the plugin view and returns true; focus does not move.
   */
  @Override
  public boolean onMajorPluginLayoutRightBoundary(int index, View majorPluginView) {
    CheeseLog.d(TAG, "onMajorPluginLayoutRightBoundary, layoutId=" + index);
    UiStyleHelper.getTranslateXAnimator(majorPluginView).start();
    return true;
  }


  /**
   * Moving up past a plugin's top. With at most one navigation item, focus goes to the status bar.
   * Otherwise the navigation bar slides in over 250 ms and takes focus, moved to the next index
   * when the current tab is normal and the next one is a sub tab, as in onMajorKeyBack.
   */
  @Override
  public boolean onMajorPluginLayoutTopBoundary(int index) {
    CheeseLog.d(TAG, "onMajorPluginLayoutTopBoundary, index=" + index + ", tag_name="
        + NavigateDataHelper.getTagNameAtIndex(index));
    majorPresenter.setIsToLeft(true);
    if (index == 0){
      majorPresenter.resetDefaultScrollState(index);
    }
    // Requires the navigate presenter's view to be a NavigateLayout; any other type throws
    // ClassCastException here.
    NavigateLayout navigate = (NavigateLayout) navigatePresenter.getView();
    if (navigate.getSize() <= 1) {
      StatusBarManager.getInstance(AppContext.appContext).obtainFocus(false);
      return true;
    }

    if (!naviVisible) {
      naviVisible = true;
      int animTime = 250;
      navigatePresenter.getView().bringToFront();
      pageLayout.animate().translationY(0f)
          .setDuration(animTime)
          .setInterpolator(new LinearInterpolator())
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              navigatePresenter.getNaviPlugin().show(false);
            }
          }).start();
    }
    this.focusInMajor = false;
    int parentIndexIfNeed = index + 1;
    if (NavigateDataHelper.isSubData(parentIndexIfNeed) &&
        !NavigateDataHelper.isSubData(index)) {
      CheeseLog.d(TAG, "gaga, current is normal tab and next is sub, set layoutId to : " + parentIndexIfNeed);
      index = parentIndexIfNeed;
    }
    navigatePresenter.obtainFocus(index);
    return true;
  }

  /**
   * Follows whether the plugin's top row has focus. Gaining it slides the page down over 200 ms to
   * show the navigation bar and schedules the status bar. Losing it slides the page up by the
   * value from getThemeWidthByIndex, then hides the navigation plugin and, unless the status bar
   * holds focus, the status bar.
   */
  @Override
  public void onMajorPluginTopFocus(int index, boolean hasFocus) {
    CheeseLog.d(TAG, "onMajorPluginTopFocus, isTop = " + hasFocus
        + ", layoutId=" + index + ", tag_name="
        + NavigateDataHelper.getTagNameAtIndex(index));
    if (hasFocus) {
      if (!naviVisible) {
        naviVisible = true;
        int animTime = 200;
        navigatePresenter.getView().bringToFront();
        pageLayout.animate().translationY(0f)
            .setDuration(animTime)
            .setInterpolator(new LinearInterpolator())
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                navigatePresenter.getNaviPlugin().show(false);
              }
            }).start();
      }
      //显示并下滑通道
      scheduleStatusBarShow(index);
    } else {
      //隐藏并上滑tab
      if (!naviVisible) {
        // The bar is already hidden, so the upward slide is not run a second time.
        return;
      }
      naviVisible = false;
      int animTime = 250;
      int itemHeight = navigatePresenter.getThemeWidthByIndex(index);
      pageLayout.animate().translationY(-itemHeight)
          .setDuration(animTime)
          .setInterpolator(new LinearInterpolator())
          .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
              navigatePresenter.getNaviPlugin().hide(true, false);
              if (StatusBarManager.getInstance(context).hasFocus()) {
                CheeseLog.d(TAG, "statusbar hasFocus, not hide now.");
              } else {
                hideStatusBar(false);
              }
            }
          })
          .start();
    }
  }

  /**
   * Navigation focus has landed on fromIndex. If focus came back from the page shown at that index
   * (isToLeft), only the flag is cleared. Otherwise the shown page follows the navigation: parent
   * and sub pairs already showing are left alone, a sub tab after a normal tab maps to that tab,
   * scroll states are reset and fromIndex is shown. The page change and status bar are scheduled
   * on every path that does not return early.
   */
  @Override
  public void onNavigateLayoutGetFocus(int fromIndex) {
    if (majorPresenter == null) {
      return;
    }
    int curIndex = majorPresenter.getCurShowPluginIndex();
    CheeseLog.d(TAG,
        "onNavigateLayoutGetFocus, isToLeft=" + majorPresenter.isToLeft() + ", fromIndex=" + fromIndex
            + ", tagName=" + NavigateDataHelper.getTagNameAtIndex(fromIndex) + ", curIndex=" + curIndex);
    focusInMajor = false;
    // onMajorKeyBack and onMajorPluginLayoutTopBoundary set isToLeft before handing focus to the
    // navigation bar. Clearing it here keeps the same page from being shown again.
    if (majorPresenter.isToLeft() && curIndex == fromIndex) {
      majorPresenter.setIsToLeft(false);
    } else {
      if (fromIndex != curIndex) {
        if (NavigateDataHelper.isParentAndRememberSub(context, fromIndex, curIndex)) {
          //如果是点的父频道, 如果当前正好是子频道, 则不重新定位
          CheeseLog.d(TAG,
              "index : " + fromIndex + " and curShowIndex " + curIndex + " isParentAndRememberSub, not response.");
          return;
        }
        if (NavigateDataHelper.isParentAndFirstSub(fromIndex, curIndex)) {
          //如果是点的父频道, 如果当前正好是子频道, 则不重新定位
          CheeseLog.d(TAG,
              "index : " + fromIndex + " and curShowIndex " + curIndex + " isParentAndFirstSub, not response.");
          return;
        }
        if (NavigateDataHelper.isSubData(fromIndex)) {
          // Example: fromIndex 6 is a sub tab and 5 is normal, so page 5 is shown instead.
          int parentIndex = fromIndex - 1;
          if (!NavigateDataHelper.isSubData(parentIndex)) {
            CheeseLog.d(TAG,
                "index : " + fromIndex + " is sub, prevIndex is normal,so use prev index " + parentIndex + " instead.");
            fromIndex = parentIndex;
          }
        }
        int itemWidth = navigatePresenter.getThemeWidthByIndex(fromIndex);
        ignoreIndexChange(itemWidth, fromIndex, false);
        CheeseLog.d(TAG, "cause fromIndex != curIndex, resetScrollState and hide :"
            + curIndex + ", fromIndex:" + fromIndex);
        majorPresenter.resetDefaultScrollState(curIndex);
        CheeseLog.d(TAG, "for scroll, resetDefaultScrollState for newIndex : " + fromIndex);
        majorPresenter.resetDefaultScrollState(fromIndex);
      } else {
        //如果是从子频道第一个 到父频道 ,则直接return;
        if (NavigateDataHelper.hasSubData(fromIndex)) {
          CheeseLog.d(TAG, "from first sub to parent.");
          return;
        }
      }
      // Resets the plugin's left-bound view, then shows it with needInit set to true; this is the
      // only caller that passes true.
      majorPresenter.resetLeftBoundView(fromIndex);
      showPluginLayout(fromIndex, true, false);
    }
    //切换背景图
    schedulePageChange(fromIndex);
    scheduleStatusBarShow(fromIndex);
  }

  /**
   * Focus is leaving the navigation bar for the major area. It returns false to keep focus in the
   * navigation bar when the target view has not been added or there is no plugin data. It returns
   * true when the major presenter restores a remembered focus or focus is posted, and otherwise
   * returns the plugin's obtainFocus result.
   */
  @Override
  public boolean onNavigateLayoutLoseFocus(int index) {
    CheeseLog.d(TAG, "onNavigateLayoutLoseFocus : " + index);
    if (!addedMajorIndexes.contains(index)) {
      CheeseLog.d(TAG, "this major view not added yet.");
      return false;
    }
    focusInMajor = true;
    if (foregroundView != null && !foregroundView.isExecuteAnim()) {
      foregroundView.hide();
    }
    if (majorPluginList == null || majorPluginList.size() == 0) {
      //焦点还在通道
      CheeseLog.d(TAG, "dataList is empty.");
      return false;
    }
    reportMajorFocus(true, index, majorPresenter.getCurShowPluginIndex());
    //切换悬浮随心看
    CheeseLog.d(TAG, "switchHomeFloatingAd, index = " + index);
    if (!majorPresenter.rememberFocus()) {
      int availableCount = majorPluginList.size();
      CheeseLog.d(TAG, "right not rememberFocus, obtainFocus.");
      int layoutIndex = index;
      // Clamps to the last plugin: with 4 plugins, index 6 becomes 3. An empty list has already
      // returned above, so the result is never -1.
      if (layoutIndex >= availableCount) {
        layoutIndex = availableCount - 1;
      }
      int curIndex = majorPresenter.getCurShowPluginIndex();
      // When the page shown and layoutIndex form a parent and first sub pair, focus goes into the
      // page shown instead.
      if (NavigateDataHelper.isParentAndFirstSub(layoutIndex, curIndex)) {
        layoutIndex = curIndex;
      }
      IHomeTabPlugin homeTabPlugin = majorPresenter.getMajorPluginAt(layoutIndex);
      if (homeTabPlugin != null) {
        majorPresenter.onLayoutShow(layoutIndex);
        // With no top view yet, focus is requested in a post, and true is returned before that
        // request runs.
        if (homeTabPlugin.getTopFirstView() == null) {
          CheeseLog.d(TAG, "getTopFirstView is null post obtainFocus.");
          homeTabPlugin.getView().post(new Runnable() {
            @Override
            public void run() {
              boolean r = homeTabPlugin.obtainFocus();
              CheeseLog.d(TAG, "major obtainFocus in post ret=" + r);
            }
          });
          return true;
        }
        boolean ret = homeTabPlugin.obtainFocus();
        CheeseLog.d(TAG, "major obtainFocus ret=" + ret);
        return ret;
      }
      return false;
    }
    return true;
  }

  /**
   * Moving up from the navigation bar hands focus to the status bar.
   */
  @Override
  public void onNavigateLayoutTopBoundray(View view) {
    CheeseLog.d(TAG, "onNavigateLayoutTopBoundray");
    StatusBarManager.getInstance(pageLayout.getContext()).obtainFocus(true);
    focusInMajor = false;
  }

  @Override
  public void onNavigateLayoutMenuKey(View view, int index) {
    focusInMajor = false;
  }

  /**
   * Index 0 only reaches the ignoreIndexChange hook and the log; naviVisible decides whether
   * anything changes.
   */
  @Override
  public void onNavigateLayoutShowOrHide(boolean show) {
    if (show) {
      showNavi(0, false);
    } else {
      hideNavi(0,true, false);
    }
  }

  /**
   * Called when a plugin view for index becomes available. It records the index, parks focus if
   * that page is shown and focused, and lets the major presenter add the view. A view next to the
   * page shown is hidden at once, and when index is the page shown it is displayed and focus
   * returns to the region that had it. Returns the major presenter's result.
   */
  @Override
  public boolean addMajorPluginView(int index, IHomeTabPlugin plugin) {
    CheeseLog.d(TAG, "----- addMajorPluginView, layoutId=" + index
        + ", tagName=" + NavigateDataHelper.getTagNameAtIndex(index));
    CheeseLog.d(TAG, "isFocusInMajor = " + focusInMajor);
    recordAddedIndex(index);
    int curIndex = majorPresenter.getCurShowPluginIndex();
    CheeseLog.d(TAG, "current showing major index=" + curIndex);
    // Because focusInMajor says focus belongs to this page, focus is parked on the layout before
    // the page's view is added.
    if (isSameOrRememberedSub(index, curIndex) && focusInMajor) {
      holdFocusOnMainThread();
    }
    boolean ret = majorPresenter.addMajorPluginView(index, plugin);
    //如果是当前showing的左右，则先隐藏
    if (Math.abs(curIndex - index) == 1) {
      if (isSameOrRememberedSub(curIndex, index)) {
        CheeseLog.d(TAG,
            "current showing major index and add this layoutId is parent and remember sub.");
      } else {
        CheeseLog.d(TAG, "cause layoutId is next to curIndex, hide layoutId now.");
        majorPresenter.hidePlugin(index, false);
      }
    }
    if (isSameOrRememberedSub(curIndex, index)) {
      majorPresenter.setRememberFocusView(null);
      CheeseLog.d(TAG, "curIndex is layout id, or parent and remember sub.");
      if (focusInMajor) {
        showPluginLayout(index, false, false);
        majorPresenter.onLayoutShow(index);
        CheeseLog.d(TAG, "isFocusInMajor, major obtain focus.");
        reObtainMajorFocus(index, plugin, true);
        reportMajorFocus(true, index, index);
        // For an EnjoyPlugin page, the major view's translation is reset when its Y position is
        // not zero.
        if (plugin instanceof EnjoyPlugin && majorPresenter.getView().getY() != 0) {
          majorPresenter.getView().setTranslationY(ScreenAdapter.scaleDesignPx(0));
        }
      } else {
        CheeseLog.d(TAG, "focus is in left, show " + index + " and hide other.");
        showPluginLayout(index, false, false);
        reObtainNaviFocus(index);
      }
    }
    return ret;
  }

  /**
   * Same flow as the overload that takes a plugin, but uses data.plugin for focus. data must be
   * non-null when index is the page shown and focus is in the major area.
   */
  @Override
  public boolean addMajorPluginView(int index, MajorPluginData data) {
    CheeseLog.d(TAG, "----- addMajorPluginView, layoutId=" + index
        + ", tagName=" + NavigateDataHelper.getTagNameAtIndex(index));
    CheeseLog.d(TAG, "isFocusInMajor = " + focusInMajor);
    recordAddedIndex(index);
    int curIndex = majorPresenter.getCurShowPluginIndex();
    CheeseLog.d(TAG, "current showing major index=" + curIndex);
    if (isSameOrRememberedSub(index, curIndex) && focusInMajor) {
      holdFocusOnMainThread();
    }
    boolean ret = majorPresenter.addMajorPluginView(index, data);
    //如果是当前showing的左右，则先隐藏
    if (Math.abs(curIndex - index) == 1) {
      if (isSameOrRememberedSub(curIndex, index)) {
        CheeseLog.d(TAG,
            "current showing major index and add this layoutId is parent and remember sub.");
      } else {
        CheeseLog.d(TAG, "cause layoutId is next to curIndex, hide layoutId now.");
        majorPresenter.hidePlugin(index, false);
      }
    }
    if (isSameOrRememberedSub(curIndex, index)) {
      majorPresenter.setRememberFocusView(null);
      CheeseLog.d(TAG, "curIndex is layout id, or parent and remember sub.");
      if (focusInMajor) {
        //如果当前都不显示则显示最终需要的频道
        showPluginLayout(index, false, false);
        majorPresenter.onLayoutShow(index);
        CheeseLog.d(TAG, "isFocusInMajor, major obtain focus.");
        reObtainMajorFocus(index, data.plugin,true);
        reportMajorFocus(true, index, index);
        if (data.plugin instanceof EnjoyPlugin && majorPresenter.getView().getY() != 0) {
          majorPresenter.getView().setTranslationY(ScreenAdapter.scaleDesignPx(0));
        }
      } else {
        CheeseLog.d(TAG, "focus is in left, show " + index + " and hide other.");
        showPluginLayout(index, false, false);
        reObtainNaviFocus(index);
      }
    }
    return ret;
  }

  /**
   * Records index together with its partner. A parent with sub data also adds the next index, and
   * a sub whose previous index is normal also adds that parent. Example: adding 4 with a sub at 5
   * records both 4 and 5.
   */
  public final void recordAddedIndex(int index) {
    addedMajorIndexes.add(index);
    if (NavigateDataHelper.hasSubData(index)) {
      addedMajorIndexes.add(index + 1);
    }
    if (NavigateDataHelper.isSubData(index)) {
      int parentIndex = index - 1;
      if (!NavigateDataHelper.isSubData(parentIndex)) {
        addedMajorIndexes.add(parentIndex);
      }
    }
  }

  /**
   * Applies a status change to the plugin at index. When index is the page shown, or its
   * remembered sub, the remembered focus is dropped. Whenever focus is in the major area, focus is
   * then forced back into the page shown, even if a different index changed.
   */
  @Override
  public void changeMajorStatus(int index, int status) {
    CheeseLog.d(TAG, "changeMajorStatus, layoutId=" + index + ", status=" + status);
    if (majorPresenter == null) {
      return;
    }
    recordAddedIndex(index);
    int curIndex = majorPresenter.getCurShowPluginIndex();
    CheeseLog.d(TAG, "curIndex=" + curIndex + ", isFocusInMajor=" + focusInMajor);
    boolean isSameIndex = isSameOrRememberedSub(curIndex, index);
    CheeseLog.d(TAG, "isSameIndex=" + isSameIndex);
    if (isSameIndex) {
      // A plugin view leaves the status bar as it is. Any other status shows it for the current page.
      if (status != HomeViewType.VIEW_TYPE_PLUGIN_VIEW) {
        StatusBarManager.getInstance(context).showStatusBar(true);
      }
      majorPresenter.setRememberFocusView(null);
    }
    if (isSameIndex && focusInMajor) {
      holdFocusOnMainThread();
    }
    majorPresenter.changeStatus(index, status);
    if (focusInMajor) {
      reObtainMajorFocus(curIndex, majorPresenter.getMajorPluginAt(curIndex), true);
    }
  }

  /**
   * Gives focus back to the major area unless the status bar holds it or, when not forced, the
   * major presenter restores a remembered focus. With a plugin view, the presenter focuses the
   * index now and the plugin asks for focus again 100 ms later. Without one, only the presenter
   * call is made.
   */
  public final void reObtainMajorFocus(int layoutId, IHomeTabPlugin layout, boolean force) {
    CheeseLog.d(TAG, "reObtainMajorFocus, index=" + layoutId + ", isMajorRefreshed=" + force);
    if (StatusBarManager.getInstance(pageLayout.getContext()).hasFocus()) {
      CheeseLog.d(TAG, "StatusBar hasFocus 0.");
      return;
    }
    if (!force && majorPresenter.rememberFocus()) {
      CheeseLog.d(TAG, "major rememberFocus.");
      return;
    }
    if (layout != null && layout.getView() != null) {
      if (force || !layout.getView().hasFocus()) {
        CheeseLog.d(TAG, "plugin view not has focus, obtainFocus.");
        majorPresenter.obtainFocus(layoutId);
        layout.getView().postDelayed(new Runnable() {
          @Override
          public void run() {
            try {
              // A plugin whose tag_name equals this literal skips the delayed request. If reading
              // the params throws, the plugin is focused anyway.
              if(!TextUtils.equals(layout.getParams().tag_name,"随心看")) {
                layout.obtainFocus();
              }
            } catch (Exception e) {
              e.printStackTrace();
              layout.obtainFocus();
            }
          }
        },100);
      } else {
        CheeseLog.d(TAG, "major has focus already.");
      }
    } else {
      CheeseLog.d(TAG, "plugin view is null now, obtainFocus.");
      majorPresenter.obtainFocus(layoutId);
    }
  }

  /**
   * Moves focus to the navigation bar, preferring the index saved by addNavigateLayout. Once the
   * status bar check passes, that saved index is used up even if the method then returns early for
   * touch mode or because the bar already has focus.
   */
  public final void reObtainNaviFocus(int layoutId) {
    CheeseLog.d(TAG, "reObtainNaviFocus, index=" + layoutId
        + ", rememberNaviFocusIndex=" + rememberNaviFocusIndex);
    if (StatusBarManager.getInstance(pageLayout.getContext()).hasFocus()) {
      CheeseLog.d(TAG, "StatusBar hasFocus 0.0.");
      return;
    }
    int index = layoutId;
    if (rememberNaviFocusIndex != -1) {
      CheeseLog.d(TAG, "reObtainNaviFocus, rememberNaviFocusIndex=" + rememberNaviFocusIndex);
      index = rememberNaviFocusIndex;
      rememberNaviFocusIndex = -1;
    }
    if (TouchModeConfig.touchMode) {
      return;
    }
    if (navigatePresenter.getView().hasFocus()) {
      return;
    }
    CheeseLog.d(TAG, "navigate obtainFocus");
    navigatePresenter.obtainFocus(index);
    if (majorPresenter != null) {
      majorPresenter.resetDefaultScrollState(index);
    }
  }

  /**
   * On a refresh, focus is parked on the page layout before all major views are removed.
   */
  @Override
  public void updateNavigateLayout(List<TabItemData> tabDataForNavigate, boolean isRefresh) {
    if (isRefresh && majorPresenter != null) {
      CheeseLog.d(TAG, "updateNavigateLayout, holdFocus before remove all major.");
      holdFocusOnMainThread();
      majorPresenter.removeAll();
    }
    navigatePresenter.updateNavigateLayout(tabDataForNavigate);
  }

  /**
   * Applies a theme. It reads the navigation bar's remembered focus index before initNaviPlugin
   * rebuilds the bar, then sets the backgrounds and the foreground view. onNavigateLayoutLoseFocus
   * hides that foreground view when focus enters the major area.
   */
  @Override
  public void addNavigateLayout(IHomePageTheme homePageTheme) {
    CheeseLog.d(TAG, "addNavigateLayout ... " + homePageTheme);
    this.rememberNaviFocusIndex = navigatePresenter.getRememberFocusIndex();
    CheeseLog.d(TAG, "rememberNaviFocusIndex = " + rememberNaviFocusIndex);
    navigatePresenter.initNaviPlugin(homePageTheme);
    pageLayout.updateBackground();
    //背景图动态替换
    pageLayout.updateSecondBackground(homePageTheme.getBackgroundView());
    foregroundView = homePageTheme.getForegroundView();
    pageLayout.updateForegroundView(foregroundView);
    SubNaviHelper.getInstance().initSubNaviView(homePageTheme);
  }

  @Override
  public void updateNavigateIcon(ThemeIconData themeIconData) {
    CheeseLog.d(TAG, "updateNavigateIcon");
    // A sub tab is mapped to the nearest normal index before it, through findPreNormalIndex,
    // before the page change is scheduled.
    int curIndex = majorPresenter != null ? majorPresenter.getCurShowPluginIndex() : 0;
    if (majorPresenter != null) {
      schedulePageChange(
          NavigateDataHelper.isSubData(curIndex) ? NavigateDataHelper.findPreNormalIndex(
              curIndex) : curIndex);
    }
  }

  @Override
  public void updateOccuplyScreenAD() {
  }

  @Override
  public void showMajorAfterRefresh() {
    if (majorPresenter == null) {
      return;
    }
    int curIndex = majorPresenter.getCurShowPluginIndex();
    CheeseLog.d(TAG, "showMajorAfterRefresh : " + curIndex);
    showPluginLayout(curIndex, false, false);
  }

  /**
   * statusBarInitRunnable attaches the status bar view 3000 ms later, and onDestroy removes this
   * callback.
   */
  @Override
  public void initStatusbar() {
    pageLayout.postDelayed(statusBarInitRunnable, 3000);
  }

  @Override
  public void removeAllView() {
    CheeseLog.d(TAG, "removeAllView");
    if (navigatePresenter != null) {
      navigatePresenter.removeAll();
    }
    if (majorPresenter != null) {
      majorPresenter.removeAll();
    }
    if (logHelper != null) {
      logHelper.clearAll();
    }
    // Also cancels a pending delayed show through hideStatusBar.
    hideStatusBar(false);
  }

  @Override
  public void scrollToTop() {
    // Only in touch mode, and it expects a plugin at the index shown.
    if (TouchModeConfig.touchMode) {
      majorPresenter.getMajorPluginAt(majorPresenter.getCurShowPluginIndex()).resetDefaultScrollState();
    }
  }

  @Override
  public void setReloadCallBack(LoadErrorLayout.ReloadCallback callback) {
    reloadCallback = callback;
    if (majorPresenter != null) {
      majorPresenter.setReloadCallBack(callback);
    }
  }

  @Override
  public boolean isFocusInMajorContent() {
    return focusInMajor;
  }

  @Override
  public void dropAllKey(boolean drop) {
    // Turning key dropping on also schedules its release after 8000 ms, so the block ends even if
    // no call turns it off. Turning it off cancels that release.
    pageLayout.dropKey(drop);
    if (drop) {
      pageLayout.postDelayed(dropKeyRunnable, 8000);
    } else {
      pageLayout.removeCallbacks(dropKeyRunnable);
    }
  }

  @Override
  public void naviObtainFocus(int index) {
    CheeseLog.d(TAG, "naviObtainFocus : " + index);
    navigatePresenter.obtainFocus(index);
    focusInMajor = false;
  }

  /**
   * Also the target of the delayed ensure-focus message.
   */
  @Override
  public void majorObtainFocus(int index) {
    if (majorPresenter == null) {
      return;
    }
    CheeseLog.d(TAG, "majorObtainFocus, layoutId=" + index);
    majorPresenter.obtainFocus(index);
    focusInMajor = true;
    reportMajorFocus(true, index, majorPresenter.getCurShowPluginIndex());
  }

  /**
   * Before the page shown is refreshed, it resets the global scroll and full-screen flags and
   * parks focus on the layout if focus was in the major area. Other pages refresh without these
   * steps.
   */
  @Override
  public void beforeRefreshMajorPluginLayout(IHomeTabPlugin majorPlugin, int layoutId) {
    CheeseLog.d(TAG, "beforeRefreshMajorPluginLayout, layoutId=" + layoutId
        + ", tagName=" + NavigateDataHelper.getTagNameAtIndex(layoutId));
    int curIndex = majorPresenter.getCurShowPluginIndex();
    CheeseLog.d(TAG, "isFocusInMajor=" + focusInMajor + ", curIndex=" + curIndex);
    if (isSameOrRememberedSub(curIndex, layoutId)) {
      resetGlobalFlags("beforeRefreshMajorPluginLayout : " + layoutId);
      CheeseLog.d(TAG, "cause cur page refresh, clear video overlay.");
      if (focusInMajor) {
        CheeseLog.d(TAG, "hold focus before refresh.");
        holdFocusOnMainThread();
      }
    }
  }

  /**
   * Turns global scrolling back on in CLayoutManager and clears the layout's video full-screen
   * flag. reason is logged and passed along.
   */
  public final void resetGlobalFlags(String reason) {
    CheeseLog.d(TAG, "resetGlobalFlags, cause=" + reason);
    CLayoutManager.setGlobalNeedScroll(true, reason);
    pageLayout.resetVideoFullScreenFlag();
  }


  @Override
  public void onUserChanged() {
  }

  @Override
  public void onVideoSizeChanged(boolean isFullScreen) {
    CheeseLog.d(TAG, "onVideoSizeChanged, isFullScreen=" + isFullScreen);
    // Copies the video full-screen state into the static StateFlags.isActive.
    StateFlags.isActive = isFullScreen;
  }

  /**
   * Shows or hides the navigation bar and status bar at once, without the slide animation used
   * elsewhere. naviVisible stops repeated calls.
   */
  @Override
  public void onVideoInfoLayoutChanged(boolean showState) {
    CheeseLog.d("UUI", "onVideoInfoLayoutChanged--show-->" + showState);
    int curIndex = getCurShowMajorPluginLayoutIndex();
    if (showState) {
      if (naviVisible) {
        return;
      }
      naviVisible = true;
      navigatePresenter.getView().bringToFront();
      navigatePresenter.getNaviPlugin().show(true);
      StatusBarManager.getInstance(pageLayout.getContext()).showStatusBar(true);
    } else {
      if (!naviVisible) {
        return;
      }
      naviVisible = false;
      navigatePresenter.getNaviPlugin().hide(true, true);
      if (StatusBarManager.getInstance(context).hasFocus()) {
        CheeseLog.d(TAG, "statusbar hasFocus, not hide now.");
      } else {
        hideStatusBar(true);
      }
    }
  }

  /**
   * Focus leaving the status bar goes to the navigation bar when it is visible, and otherwise to
   * the major area. The index shown is first mapped from a sub tab to its previous normal index.
   */
  public void onStatusBarLoseFocus(boolean result) {
    CheeseLog.d(TAG, "onStatusBarLoseFocus");
    int curIndex = majorPresenter != null ? majorPresenter.getCurShowPluginIndex() : 0;
    if (NavigateDataHelper.isSubData(curIndex)) {
      curIndex = NavigateDataHelper.findPreNormalIndex(curIndex);
    }
    if (navigatePresenter.getView().getVisibility() == View.VISIBLE) {
      navigatePresenter.obtainFocus(curIndex);
    } else {
      majorPresenter.obtainFocus(curIndex);
    }
  }

  /**
   * Runs delayed presenter work on the main looper. It holds the presenter weakly so pending
   * messages do not keep it alive, and drops a message once the presenter has been collected.
   */
  public static class PresenterHandler extends Handler {

    public WeakReference<HomePresenter> activityWeakReference;

    public PresenterHandler(HomePresenter activity) {
      super(Looper.getMainLooper());
      activityWeakReference = new WeakReference<HomePresenter>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      if (activityWeakReference == null) {
        return;
      }
      HomePresenter activity = activityWeakReference.get();
      if (activity == null) {
        return;
      }
      switch (msg.what) {
        case UI_MSG_PAGE_CHANGED_DELAY:
          int index = msg.arg1;
          CheeseLog.d(TAG, "delay handler page : " + index + " ;" + activity.curPageIndex);
          // A same index, or a pair that NavigateDataHelper.isParentAndFirstSub accepts, skips the
          // update. curPageIndex advances only when the update runs, so the side effects are
          // applied once per distinct page.
          if (activity.curPageIndex == index
              || NavigateDataHelper.isParentAndFirstSub(activity.curPageIndex, index)) {
            //若同一个页面或者2级tab,则不走
            return;
          }
          activity.curPageIndex = index;
          StatusBarManager.getInstance(activity.pageLayout.getContext())
              .onCurIndexChanged(index);
          activity.resetGlobalFlags("jumpToPage:" + index);
          activity.changeBackground(index);
          activity.logActiveWindow(index);
          break;
        case UI_MSG_ENSURE_MAJOR_OBTAIN_FOCUS:
          CheeseLog.d(TAG, "delay ensure obtain focus : " + msg.arg1);
          activity.majorObtainFocus(msg.arg1);
          break;
        case UI_MSG_STATUS_BAR_SHOW:
          CheeseLog.d(TAG, "delay show statusBar.");
          // Reached only if hideStatusBar has not removed this message first.
          StatusBarManager.getInstance(activity.pageLayout.getContext()).showStatusBar(false);
          break;
        default:
          break;
      }
    }
  }

  /**
   * View focus must change on the main thread. From another thread the call is posted to the
   * layout, so it runs later instead of right away.
   */
  public final void holdFocusOnMainThread() {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      pageLayout.forceHoldFocus();
    } else {
      pageLayout.post(new Runnable() {
        @Override
        public void run() {
          pageLayout.forceHoldFocus();
        }
      });
    }
  }

  /**
   * Ends key dropping. dropAllKey schedules it and onDestroy removes it.
   */
  public Runnable dropKeyRunnable = new Runnable() {
    @Override
    public void run() {
      pageLayout.dropKey(false);
    }
  };
  /**
   * Attaches the status bar view, registers the callback and starts the delayed show at the index
   * shown, or at AppConfig.pollInterval when there is no major presenter. Returns at once if
   * onDestroy has already cleared the layout.
   */
  public Runnable statusBarInitRunnable = new Runnable() {

    @Override
    public void run() {
      if (pageLayout == null) {
        return;
      }
      View statusBarView = StatusBarManager.getInstance(context)
          .getView(context);
      pageLayout.addStatusBarView(statusBarView);
      int curShowRank = AppConfig.pollInterval;
      if (majorPresenter != null) {
        curShowRank = majorPresenter.getCurShowPluginIndex();
      }
      StatusBarManager.getInstance(pageLayout.getContext())
          .setListener(statusBarCallback);
      StatusBarManager.getInstance(pageLayout.getContext())
          .onDelayShow(curShowRank);
    }
  };

  private static final String TAG = "UUI";
  /**
   * Sends the status bar's focus release back to onStatusBarLoseFocus and ignores its menu key.
   */
  public StatusBarManager.IStatusBarManagerCallback statusBarCallback = new StatusBarManager.IStatusBarManagerCallback() {


    @Override
    public void onStatusBarReleaseFocus(boolean flag) {
      HomePresenter.this.onStatusBarLoseFocus(flag);
    }

    @Override
    public void onStatusBarMenuKey(boolean flag) {
    }

  };

  /**
   * The body is empty in this class. showNavi, hideNavi and onNavigateLayoutGetFocus call it, so a
   * subclass can react there.
   */
  public void ignoreIndexChange(int itemHeight, int type, boolean ignore) {
  }

  /**
   * Shows the navigation bar at once, with no slide animation. The hook runs even when the bar is
   * already visible.
   */
  public void showNavi(int targetindex, boolean needBg) {
    ignoreIndexChange(navigatePresenter.getThemeWidthByIndex(targetindex), targetindex, true);
    if (naviVisible) {
      return;
    }
    naviVisible = true;
    CheeseLog.d(TAG, "showNavi, index=" + targetindex);
    navigatePresenter.getView().bringToFront();
    navigatePresenter.getNaviPlugin().show(needBg);
  }

  /**
   * Hides the navigation bar at once, with no slide animation, and passes both flags to the
   * navigation plugin.
   */
  public void hideNavi(int targetindex,boolean needHideBg, boolean needBg) {
    ignoreIndexChange(0, targetindex, true);
    if (!naviVisible) {
      return;
    }
    naviVisible = false;
    CheeseLog.d(TAG, "hideNavi, index=" + targetindex);
    navigatePresenter.getNaviPlugin().hide(needHideBg, needBg);
  }

  /**
   * Makes index the page shown, hides every other shown plugin, then shows it. If the major
   * presenter rejects the index, it stops before hiding anything, so the current pages stay as
   * they are.
   */
  public final void showPluginLayout(int index, boolean needInit, boolean onResume) {
    boolean success = majorPresenter.setCurShowPluginIndex(index);
    if (!success) {
      CheeseLog.d(TAG, "showPlugin, index=" + index + ", but this index layout is not showed yet !");
      return;
    }
    CheeseLog.d(TAG, " --- call showPluginLayout : " + index);
    CheeseLog.d(TAG, "before show " + index + ", start hide more.");
    majorPresenter.hideOtherShowed(index);
    CheeseLog.d(TAG, "this is parent index, need hide prev and next parent index.");
    CheeseLog.d(TAG, "after hide more, start show " + index);
    majorPresenter.showPlugin(index, needInit);
  }

  /**
   * Cancels a pending delayed show first, so the bar does not come back after being hidden.
   */
  public void hideStatusBar(boolean byPause) {
    if (handler != null) {
      CheeseLog.d(TAG, "hideStatusBar..");
      handler.removeMessages(UI_MSG_STATUS_BAR_SHOW);
    }
    StatusBarManager.getInstance(context).hideStatusBar(byPause);
  }
}
