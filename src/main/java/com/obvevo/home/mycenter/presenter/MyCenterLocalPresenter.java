/*
 * Drives the local panels of the "my" tab. requestUserInfo asks the personal presenter for user
 * info, and onSuccessed then either clears every panel when all four counts are "0" or starts four
 * loads: followed authors, plus the collect, evaluate and history lists. Each load callback stores
 * the container's refresh result and marks its section done. updateUI draws only once all four
 * done-flags are true, then applies pending block updates and hands the root container to the
 * callback. release detaches and drops the four models, and a later getAllSortPanelData recreates
 * them.
 */
package com.obvevo.home.mycenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.core.main.account.AccountManager;
import app.ui.CsLogger;
import app.personal.presenter.BririRelPersonalPresenter;

import com.obvevo.home.mycenter.MyCenterLocalContainer;
import com.obvevo.home.ui.personal.data.UserInfo;
import com.obvevo.home.ui.personal.listener.IPersonalView;
import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.commonlist.modle.ListModle;
import com.obvevo.movie.subpage.follow.modle.FollowModle;
import com.rentator.model.Container;

import java.util.List;

/**
 * 我的 tab 本地界面
 */
public class MyCenterLocalPresenter implements IPersonalView, FollowModle.OnLoadDataCallback, ListModle.OnListLoadListener,
        MyCenterLocalContainer.onLocalContainerCallback {

    private static final String TAG = "MyCenterLocalPresenter";

    /**
     * Holds all panel state; the constructor registers this presenter as its callback, so
     * panel-type events come back through onLocalContainerUpdatePanel.
     */
    public MyCenterLocalContainer container;
    //获取User信息的model
    public BririRelPersonalPresenter userInfoModel;

    /**
     * These four models stay null until getAllSortPanelData first creates them, and release sets
     * them back to null.
     */
    public FollowModle followModel;
    public ListModle collectList;   //收藏
    public ListModle evaluateList;  //评价 （点赞）
    public ListModle historyList;   //观看历史

    //标记当前追剧板块数据加载状态是否结束
    public boolean isFollowDataLoadEnd = true;
    //标记当前收藏板块数据加载状态是否结束
    public boolean isCollectDataLoadEnd = true;
    //标记当前点赞板块数据加载状态是否结束
    public boolean isLikeDataLoadEnd = true;
    //标记当前观看历史板块数据加载状态是否结束
    public boolean isHistoryDataLoadEnd = true;

    /**
     * Each refresh flag is set from a container update return value in a load callback and reset
     * to false at the end of a completed updateUI pass.
     */
    public boolean needRefreshFollow;  //标记追剧板块是否需要刷新
    public boolean needRefreshCollect; //标记收藏板块是否需要刷新
    public boolean needRefreshEvaluate;//标记点赞板块是否需要刷新
    public boolean needRefreshHistory; //标记历史板块是否需要刷新

    /**
     * May be null; updateUI and onSuccessed then skip notifying, but updateUI still resets the
     * refresh flags.
     */
    public onLocalPresenterCallback callback;


    public MyCenterLocalPresenter(Context context) {
        container = new MyCenterLocalContainer(context);
        container.setCallback(this);
        // The personal presenter is given this object as its IPersonalView.
        userInfoModel = new BririRelPersonalPresenter(this);
    }

    public void setCallback(onLocalPresenterCallback callback) {
        this.callback = callback;
    }

    public Container getAllPanelContainer() {
        return container.getRootContainer();
    }

    public Container getSortPanelContainer() {
        return container.createSortPanelV8();
    }

    /**
     * 请求用户数据
     */
    public void requestUserInfo() {
        CsLogger.info(TAG, "getUserInfo");
        if (userInfoModel != null) {
            userInfoModel.getUserInfo();
        }
    }

    public final boolean isNeedRefreshExpander() {
        CsLogger.info(TAG, "isNeedRefreshExpander -- " + needRefreshFollow + "--" + needRefreshCollect
                + "--" + needRefreshEvaluate+ "--" + needRefreshHistory);
        // Called inside updateUI after the block updates have reassigned the flags, so it reports
        // what those updates returned.
        return needRefreshFollow || needRefreshCollect || needRefreshEvaluate || needRefreshHistory;
    }

    /**
     * Detaches listeners before dropping each model; the container, userInfoModel and callback are
     * kept.
     */
    public void release() {
        if (followModel != null) {
            followModel.setCallback(null);
            followModel = null;
        }
        if (collectList != null) {
            collectList.setListener(null);
            collectList = null;
        }
        if (evaluateList != null) {
            evaluateList.setListener(null);
            evaluateList = null;
        }
        if (historyList != null) {
            historyList.setListener(null);
            historyList = null;
        }
    }

    /**
     * 所有接口返回后才更新ui
     */
    public final synchronized void updateUI() {
        //标记当前追剧、收藏、评价板块数据加载状态是否结束
        CsLogger.debug(TAG, "updataUI -- isFollowDataLoadEnd = " + isFollowDataLoadEnd
                + "--isCollectDataLoadEnd = " + isCollectDataLoadEnd);

        CsLogger.debug(TAG, "updataUI -- isLikeDataLoadEnd = " + isLikeDataLoadEnd
                + "--isHistoryDataLoadEnd = " + isHistoryDataLoadEnd);

        try {
            // Gate for the whole redraw: if collect finishes while history is still loading, only
            // the collect flag is stored, and the last of the four callbacks performs the update.
            // The done-flags start true, so a call before any load passes the gate; synchronized
            // keeps concurrent callbacks from interleaving here.
            if (isFollowDataLoadEnd && isCollectDataLoadEnd && isLikeDataLoadEnd && isHistoryDataLoadEnd) {
                container.clearPendingPanels();
                if (needRefreshFollow) {
                    // Each block update overwrites its own flag with the container's result.
                    needRefreshFollow = container.updateFollowBlock();
                }
                if (needRefreshCollect) {
                    needRefreshCollect = container.updateCollectBlock();
                }
                if (needRefreshHistory) {
                    needRefreshHistory = container.updateHistoryBlock();
                }
                if (needRefreshEvaluate) {
                    needRefreshEvaluate = container.updateLikeBlock();
                }

                if (callback != null) {
                    // resetPanelContainers runs only when a callback is set, and the root
                    // container is sent if it rebuilt or any flag is still true.
                    boolean rebuild = container.resetPanelContainers();
                    if (rebuild || isNeedRefreshExpander()) {
                        callback.onLocalPresenterUpdataContainer(container.getRootContainer());
                    }
                }

                // Flags are reset even with no callback, so those updates are not repeated on the
                // next pass.
                needRefreshFollow = false;
                needRefreshCollect = false;
                needRefreshEvaluate = false;
                needRefreshHistory = false;
            }
        } catch (Exception e) {
            CsLogger.debug(TAG, "updateUI Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onSuccessed(Object o) {
        CsLogger.debug(TAG, "onSuccessed o = " + o);
        // Only UserInfo results are acted on; any other object is just logged.
        if (o instanceof UserInfo) {
            UserInfo info = (UserInfo) o;
            try {
                // Exact string match: a count of null or "00" fails this test, so the else branch
                // starts a full reload.
                if (info != null && TextUtils.equals(info.followNum, "0") && TextUtils.equals(info.collectNum, "0")
                        && TextUtils.equals(info.likeNum, "0") && TextUtils.equals(info.watchNum, "0")) {
                    //全为0则移除ui并删除列表数据
                    if (callback != null) {
                        // The root container is sent only when clearAllPanelData reports a change,
                        // and the clear itself is skipped when no callback is set.
                        if (container.clearAllPanelData()) {
                            callback.onLocalPresenterUpdataContainer(container.getRootContainer());
                        }
                    }
                } else {  // 获取新的信息
                    getAllSortPanelData(info);
                }
            } catch (Exception e) {
                CsLogger.debug(TAG, "onSuccessed Exception = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        CsLogger.debug(TAG, "onFailed = " + throwable.getMessage());
    }

    @Override
    public void onAuthorFirstLoadSucces(BririRelAuthorData followAuthorData) {
        CsLogger.info(TAG, "onAuthorFirstLoadSucces data = " + followAuthorData);
        // Stores whether the follow block needs redrawing, then marks follow done and tries the
        // gated redraw.
        needRefreshFollow = container.updateFollowPanel(followAuthorData);
        isFollowDataLoadEnd = true;
        updateUI();
    }

    @Override
    public void onAuthorLoadMoreSucces(BririRelAuthorData followAuthorData) {

    }

    @Override
    public void onAuthorFirstLoadError() {
        CsLogger.info(TAG, "onAuthorFirstLoadError");
        // On error needRefreshFollow is left as it was, but the section still counts as finished
        // so the other sections are not blocked.
        isFollowDataLoadEnd = true;
        updateUI();
    }

    @Override
    public void onVideoFirstLoadSucces(NResultData data) {

    }

    @Override
    public void onVideoLoadMoreSucces(NResultData data) {

    }

    @Override
    public void onVideoFirstLoadedError() {

    }

    @Override
    public void onListLoaded(NResultData data, String modle) {
        CsLogger.debug(TAG, "onListLoaded type -- " + modle);
        // An empty model name returns without calling updateUI; an unknown name matches no case
        // and still calls updateUI.
        if (TextUtils.isEmpty(modle)) return;
        switch (modle) {
            case "my_collect":  // 用户收藏
                needRefreshCollect = container.updateCollectPanel(data.getDatas());
                isCollectDataLoadEnd = true;
                break;
            case "my_evaluate":  // 用户评价 （点赞）
                needRefreshEvaluate = container.updateLikePanel(data.getDatas());
                isLikeDataLoadEnd = true;
                break;
            case "my_history":  // 用户观看历史
                needRefreshHistory = container.updateHistoryPanel(data.getDatas());
                isHistoryDataLoadEnd = true;
                break;
        }

        updateUI();
    }

    @Override
    public void onListLoadMore(NResultData data) {

    }

    @Override
    public void onListLoadFail(String modle) {
        CsLogger.debug(TAG, "onListLoadFail type = " + modle);
        if (TextUtils.isEmpty(modle)) return;
        switch (modle) {
            case "my_collect":  // 用户收藏
                // On failure each panel is updated with null data and its section is still marked
                // done, so one failed list does not hold back the redraw.
                needRefreshCollect = container.updateCollectPanel(null);
                isCollectDataLoadEnd = true;
                break;
            case "my_evaluate":  // 用户评价
                needRefreshEvaluate = container.updateLikePanel(null);
                isLikeDataLoadEnd = true;
                break;
            case "my_history":  //用户观看历史
                needRefreshHistory = container.updateHistoryPanel(null);
                isHistoryDataLoadEnd = true;
                break;
        }

        updateUI();
    }

    @Override
    public void onLocalContainerUpdatePanel(int type) {
        if (callback != null) {
            callback.onLocalPresenterUpdatePanel(type);
        }
    }

    /**
     * Writes the data into the container's plugin history panel and returns the container's
     * result.
     */
    public boolean updateCollectData(List<ItemData> data) {
        return container.updatePluginHistoryPanel(data);
    }

    public Container getContainer() {
        return container.getPluginHistoryPanel();
    }

    /**
     * Replaces the container's root container; the container field itself stays the same object.
     */
    public void setContainer(Container container) {
        this.container.setRootContainer(container);
    }

    /**
     * 获取所有排序子板块的数据
     */
    public final void getAllSortPanelData(UserInfo userInfo) {
        CsLogger.debug(TAG, "getAllSortPanelData info = " + userInfo);
        if (userInfo != null) {
            try {
                // Each done-flag is cleared right before its own request starts, so updateUI waits
                // for all four.
                isFollowDataLoadEnd = false;
                if (followModel == null) {
                    followModel = new FollowModle();
                    followModel.setCallback(this);
                }
                // Requests the first page of followed authors.
                followModel.loadFirstAuthors(1);

                isCollectDataLoadEnd = false;
                String type = "my_collect";
                if (collectList == null) {
                    collectList = new ListModle(type);
                    collectList.setListener(this);
                }
                // Cancels any loading of this type before requesting the first page again.
                collectList.cancelLoading(type);
                ItemData data1 = new ItemData();
                // The access token is passed as the ItemData id for each list request.
                data1.setId(AccountManager.getAccessToken());
                collectList.loadFirstPage(data1);

                isLikeDataLoadEnd = false;
                type = "my_evaluate";
                if (evaluateList == null) {
                    evaluateList = new ListModle(type);
                    evaluateList.setListener(this);
                }
                evaluateList.cancelLoading(type);
                ItemData data2 = new ItemData();
                data2.setId(AccountManager.getAccessToken());
                evaluateList.loadFirstPage(data2);

                isHistoryDataLoadEnd = false;
                type = "my_history";
                if (historyList == null) {
                    historyList = new ListModle(type);
                    historyList.setListener(this);
                }
                historyList.cancelLoading(type);
                ItemData data3 = new ItemData();
                data3.setId(AccountManager.getAccessToken());
                historyList.loadFirstPage(data3);


            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The first method receives the root container to redraw, and the second receives a panel type
     * forwarded from the container.
     */
    public interface onLocalPresenterCallback {

        void onLocalPresenterUpdataContainer(Container container);

        void onLocalPresenterUpdatePanel(int type);
    }
}
