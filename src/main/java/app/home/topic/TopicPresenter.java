/*
 * Drives a topic page. It owns a TopicLayout, loads page data through SecondCategoryCache or a
 * direct request, and builds a child presenter for the root container with PresenterFactory.
 * loadTopic must run first, since it creates the click and exposure presenters that the listeners
 * call. showData replaces any earlier child, wires click, exposure, boundary and load-more
 * listeners to it and puts its view in the layout. Lifecycle calls are forwarded to the child, and
 * most IPresenter methods are no-ops or return fixed values.
 */
package app.home.topic;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;
import app.home.intent.cache.SecondCategoryCache;
import app.home.page.click.HomeItemClickPresenter;
import app.home.ui.UiStyleHelper;
import exposure.ExposureReporter;
import home.helper.BackgroundRunner;
import home.helper.MainThreadRunner;

import model.presenter.PresenterFactory;
import model.registry.ListUtil;

import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.presenter.exposure.IExposurePresenter;
import com.obvevo.home.ui.topic.TopicLayout;
import com.rentator.model.Container;
import com.rentator.model.MainData;
import com.rentator.model.Panel;
import com.rentator.presenter.IExpanderPresenter;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.LoadMorePresenter;
import com.rentator.presenter.OnBoundaryListener;
import com.rentator.presenter.OnHoldBackScrollListener;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnItemFocusChangeListener;
import com.rentator.presenter.OnPanelExposureListener;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;

import java.util.List;

public class TopicPresenter implements IPresenter, OnBoundaryListener, TopicLayout.onCallBack {

    public Context context;
    public String tag = "UTopic";
    public String topicId = "";
    public TopicLayout topicLayout;
    public TopicAdapter adapter;
    public IItemClickPresenter itemClickPresenter;
    public IExposurePresenter exposurePresenter;
    public int topOffset = 0; // 顶部留白偏移
    public IPresenter currentPresenter = null; // 当前生成的presenter
    /**
     * Only ever set to false, in loadTopic; showData passes it to the layout unchanged.
     */
    public boolean hasContent = false;
    /**
     * Last page shown. refreshData resets it to 1, and load-more asks for pageIndex + 1 and
     * advances it only after a non-empty page.
     */
    public int pageIndex = 1;

    /**
     * Builds the layout and registers this object as its callback; nothing loads until loadTopic
     * or refreshData is called.
     */
    public TopicPresenter(Context context, String topicId) {
        this.topicId = topicId;
        this.context = context;
        topicLayout = new TopicLayout(context);
        topicLayout.setCallBack(this);
    }

    @Override
    public void onContentUpdate() {

    }

    @Override
    public void beforeContentUpdate() {

    }

    /**
     * Container and position are not tracked here; the child presenter receives the container in
     * showData.
     */
    @Override
    public Container getContainer() {
        return null;
    }

    @Override
    public void setContainer(Container container) {

    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public View getView() {
        return topicLayout;
    }

    @Override
    public void onScrolled(int dx, int dy) {

    }

    /**
     * Horizontal edges play the translate-X animator on the given view and return true.
     */
    @Override
    public boolean onLeftBoundary(View view, Container currentContainer, int currentPositon) {
        UiStyleHelper.getTranslateXAnimator(view).start();
        return true;
    }

    @Override
    public boolean onRightBoundary(View view, Container currentContainer, int currentPositon) {
        UiStyleHelper.getTranslateXAnimator(view).start();
        return true;
    }

    /**
     * The top edge returns false with no animation; the bottom edge animates on Y but also returns
     * false.
     */
    @Override
    public boolean onTopBoundary(View view, Container currentContainer, int currentPositon) {
        return false;
    }

    @Override
    public boolean onDownBoundary(View view, Container currentContainer, int currentPositon) {
        UiStyleHelper.getTranslateYAnimator(view).start();
        return false;
    }

    @Override
    public void resetDefaultScrollState() {

    }

    @Override
    public void setScrollState(int state) {

    }

    /**
     * Tears down the child before the layout, then drops the adapter reference.
     */
    @Override
    public void onDestroy() {
        if (currentPresenter != null) {
            currentPresenter.onDestroy();
        }
        if (topicLayout != null) {
            topicLayout.onDestroy();
        }
        if (adapter != null) {
            adapter = null;
        }

        // 清除缓存
        SecondCategoryCache.clearSecondPage(topicId);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onLayoutHide(boolean isBackward) {

    }

    @Override
    public void onLayoutShow() {

    }

    @Override
    public void onResume(boolean autoplay) {

    }

    /**
     * The child is told its layout is hidden before it stops; onResume mirrors this by showing it
     * before resuming.
     */
    @Override
    public void onStop() {
        if (currentPresenter != null) {
            currentPresenter.onLayoutHide(false);
            currentPresenter.onStop();
        }
    }

    @Override
    public void onPause() {
        if (currentPresenter != null) {
            currentPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        if (currentPresenter != null) {
            currentPresenter.onLayoutShow();
            currentPresenter.onResume();
        }
    }

    /**
     * itemClickListener and exposureListener call these presenters, so this must run before the
     * child reports clicks or exposure. An empty topicId shows the no-content view without any
     * request.
     */
    public void loadTopic() {
        itemClickPresenter = new HomeItemClickPresenter();
        exposurePresenter = new ExposureReporter();
        if (!TextUtils.isEmpty(topicId)) {
            loadCachedData();
        } else {
            hasContent = false;
            topicLayout.showNoContent();
        }
    }

    /**
     * Reloads from page 1 with a direct request, bypassing SecondCategoryCache. Errors are only
     * printed, leaving the current content in place.
     */
    @Override
    public void refreshData() {
        HttpCallback directCallback = new HttpCallback<MainData>() {

            @Override
            public void callback(MainData data) {
                CheeseLog.debug(tag, "load data finish");
                showData(data);
            }

            @Override
            public void error(Throwable e) {
                e.printStackTrace();
            }
        };

        pageIndex = 1;
        PluginHttpMethod.getInstance().getSecondCategory(
                directCallback,
                topicId, pageIndex, 20);
    }

    /**
     * Clicks are tagged "special" and "block_clicked"; itemClickPresenter must exist first, see
     * loadTopic.
     */
    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void click(View view, List<Container> hierachy, List<Integer> indexList) {
            itemClickPresenter.click(context, view, hierachy, indexList, "special", "block_clicked");
        }
    };
    public OnPanelExposureListener exposureListener = new OnPanelExposureListener() {
        @Override
        public void panelExposureListener(List<Container> hierachy, List<Integer> indexList) {
            exposurePresenter.panelExposureListener(context, hierachy, indexList, "special");
        }
    };
    /**
     * load next page data
     */
    public LoadMorePresenter.LoadMoreListener loadMoreListener = new LoadMorePresenter.LoadMoreListener() {
        @Override
        public void load(final LoadMorePresenter.LoadMoreCallback loadCallback, int position, Container container) {

            HttpCallback directCallback = new HttpCallback<MainData>() {

                @Override
                public void callback(MainData data) {

                    if (data != null && data.content != null && !ListUtil.isEmpty(data.content.contents)) {

                        // 判断是否只有一个空的next container
                        int currentItems = ((RecyclerView) currentPresenter.getView()).getAdapter().getItemCount();
                        int nextItems = data.content.contents.size();
                        // The child's view must be a RecyclerView with an adapter, as read above.
                        // Example: 18 items shown, 3 received and data.count 20 give 21 > 20, so a
                        // trailing LOADNEXT item is removed and 2 are passed on.
                        if ((currentItems + nextItems) > data.count) {
                            // 获取最后一项数据，判断是否为emptyItem
                            if (TextUtils.equals(data.content.contents.get(nextItems - 1).type, "LOADNEXT")) {
                                // 移除最后一项无用数据
                                data.content.contents.remove(nextItems - 1);
                            }
                        }
                        pageIndex++;
                        loadCallback.onLoad(data.content.contents);
                    } else {
                        // Null data, null content and empty contents, like the error path below,
                        // all report null to the load callback.
                        loadCallback.onLoad(null);
                    }
                }

                @Override
                public void error(Throwable e) {
                    loadCallback.onLoad(null);
                }
            };

            PluginHttpMethod.getInstance().getSecondCategory(directCallback, topicId, pageIndex + 1, 20);
        }
    };

    /**
     * load data with cache
     */
    public void loadCachedData() {
        CheeseLog.debug(tag, "specialtopic use nps");

        // A preload starts when none is in progress or nothing is cached yet; otherwise the
        // running preload is awaited.
        if (!SecondCategoryCache.isLoading(topicId)
                || (SecondCategoryCache.getCachedData(topicId) == null)) { // 没有预加载数据, 或预加载的数据为空

            SecondCategoryCache.preloadSecondPage(topicId);
        }

        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                CheeseLog.debug(tag, "wait data loaded start");
                // Polls every 10 ms on the IO thread with no time limit. The loop ends only when
                // the cache returns a non-null object, and interrupts are printed and ignored.
                while (SecondCategoryCache.getCachedData(topicId) == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                final Object data = SecondCategoryCache.getCachedData(topicId);
                CheeseLog.debug(tag, "wait data loaded finish");
                // Only MainData is shown, and any other cached object leads to the no-content
                // view; both outcomes are posted to the main thread.
                if (data instanceof MainData) {
                    MainThreadRunner.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            CheeseLog.info(tag, "getTopicCategory callback");
                            topicLayout.hiddenLoadingView();
                            showData((MainData) data);
                        }
                    });

                } else {
                    MainThreadRunner.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            CheeseLog.info(tag, "getTopicCategory error");
                            topicLayout.hiddenLoadingView();
                            topicLayout.showNoContent();
                        }
                    });

                }
            }
        });
    }

    /**
     * Null data, a null root container or empty contents show the no-content view and return
     * before the current child is touched.
     */
    public final void showData(MainData data) {
        Container container = null;
        if (null != data) {
            container = data.content;
            // topOffset is recomputed from the data on each call, then reduced by fixPanelTitle
            // and by 20 design pixels. Example, at a scale of 1: top_blank_size 150 with an empty
            // first panel title gives 150 - 102 = 48, then 28.
            topOffset = ScreenAdapter.scaleDesignPx(data.top_blank_size);
        }
        if (container == null) {
            topicLayout.showNoContent();
            return;
        }

        List<Container> containers = container.contents;

        // 判断内容为空的情况
        if (ListUtil.isEmpty(containers)) {
            topicLayout.showNoContent();
            return;
        }

        // The previous child is destroyed before the new one is created, even if creation then
        // fails.
        if (currentPresenter != null) {
            currentPresenter.onDestroy();
        }
        currentPresenter = PresenterFactory.getInstance().createPresenter(
                container.getConfirmType(), context);

        // When the factory has no presenter for the confirm type, the no-content view is shown and
        // currentPresenter stays null.
        if (currentPresenter == null || (container.getConfirmType().equals("Expander") && container.contents.size() == 0)) {
            topicLayout.showNoContent();
            return;
        }

        // fixPanelTitle must run before setInfo, because it may lower topOffset.
        topicLayout.addImageBgLayout();
        fixPanelTitle(containers);
        topOffset = topOffset - ScreenAdapter.scaleDesignPx(20);
        topicLayout.setInfo(hasContent, topOffset);

        if (!TextUtils.isEmpty(data.bg)) {
            topicLayout.refreshBgUrl(data.bg);
        }

        // init listener
        currentPresenter.setOnItemClickListener(itemClickListener);
        // Boundary events from the child come back to this object's boundary methods.
        currentPresenter.setOnBoundaryListener(this);
        currentPresenter.setOnPanelExposureListener(exposureListener);
        try {
            // The container is set before the load-more listener is attached, and only an
            // IExpanderPresenter child gets that listener. An exception here or below shows the
            // no-content view.
            currentPresenter.setContainer(container);
            // add listener
            if (currentPresenter instanceof IExpanderPresenter) {
                ((IExpanderPresenter) currentPresenter).setLoadMoreListener(loadMoreListener);
            }
            // Clipping is turned off so the child's items can draw outside their bounds; the view
            // must be a ViewGroup.
            if (currentPresenter.getView() != null) {
                ((ViewGroup) currentPresenter.getView()).setClipChildren(false);
                ((ViewGroup) currentPresenter.getView()).setClipToPadding(false);
                topicLayout.refreshContent(currentPresenter.getView(), currentPresenter, false);
                currentPresenter.onLayoutShow();
            }
        } catch (Exception e) {
            e.printStackTrace();
            topicLayout.showNoContent();
        }
    }

    /**
     * Lets the layout move its content when focus reaches or leaves the top item; always returns
     * false.
     */
    @Override
    public boolean onTopItemFocus(boolean isTopItem) {
        topicLayout.moveContent(isTopItem);
        return false;
    }

    /**
     * Only the first container is checked, and only when its contentObject is a Panel. A missing
     * title is created with size 0. An empty text becomes four spaces, and topOffset drops by 102
     * scaled design pixels only if it exceeds that amount, so this step keeps it positive.
     */
    public final void fixPanelTitle(List<Container> containers) {

        if (containers != null && containers.size() > 0 && containers.get(0) != null && containers.get(0).contentObject != null && containers.get(0).contentObject instanceof Panel) {
            Panel tempPanel = (Panel) containers.get(0).contentObject;
            if (tempPanel.title == null) {
                tempPanel.title = new Panel.PanelTitle();
                tempPanel.title.size = 0;
            }

            if (TextUtils.isEmpty(tempPanel.title.text)) {
                CheeseLog.debug(tag, "find empty panel title, use empty instead.");
                tempPanel.title.text = "    ";

                int norAjustOffset = ScreenAdapter.scaleDesignPx(102);
                if (topOffset > norAjustOffset) {
                    topOffset = topOffset - norAjustOffset;
                }
            }
        }
    }

    /**
     * The remaining IPresenter methods ignore their arguments or return fixed values; listeners
     * for the child are wired in showData instead.
     */
    @Override
    public void setModel(int model) {

    }

    @Override
    public boolean onLayoutBack() {
        return false;
    }

    @Override
    public void setNeedScroll(boolean scroll, String caller) {

    }

    @Override
    public boolean needScroll() {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public boolean obtainFocus() {
        return false;
    }

    @Override
    public boolean isShow() {
        return false;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener l) {

    }

    @Override
    public void setOnItemFocusChangeListener(OnItemFocusChangeListener l) {

    }

    @Override
    public void setOnPanelExposureListener(OnPanelExposureListener l) {

    }

    @Override
    public void setOnBoundaryListener(OnBoundaryListener l) {

    }

    @Override
    public void setOnHoldBackScrollListener(OnHoldBackScrollListener l) {

    }

    @Override
    public View getTopFirstView() {
        return null;
    }
}
