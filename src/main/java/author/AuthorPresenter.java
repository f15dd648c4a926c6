/*
 * Drives an author page. The constructor builds an AuthorModle for the author id and registers
 * itself as its listener. createView builds the AuthorPageLayout and schedules the first load 100
 * ms later. The model's callbacks return author details, evaluation, follow state and video pages,
 * and each layout update is posted through MainThreadRunner. The video list is requested only once
 * onAuthorLoaded has run, later pages come from the list's load-more events, and release() leaves
 * model, pageLayout and videoList null.
 */
package author;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.core.main.account.AccountManager;
import app.cheese.base.AppContext;
import app.personal.callback.PersonalHttp;
import app.personal.util.AuthorUtil;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import home.helper.AppLauncher;
import home.helper.MainThreadRunner;
import home.helper.SkyToastHelper;

import com.obvevo.home.ui.mylocal.widget.NetWorkDialog;
import com.obvevo.home.ui.reference.relate.data.AuthorEvaluateData;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.author.modle.AuthorModle;
import com.obvevo.movie.subpage.author.view.AuthorPageLayout;
import com.galbera.Android;
import com.galbera.http.core.HttpCallback;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者及相关视频数据显示及逻辑处理。
 * 1. 显示作者信息
 * 2. 显示作者相关视频列表
 * 3. 操作关注与取消关注
 * 4. 点击相关视频，跳转至视频详情
 */
public class AuthorPresenter implements AuthorModle.OnAuthorDataLoadListener, OnLoadMoreListener, OnItemClickListener, AuthorPageLayout.OnTopItemClickListener {

    /**
     * Set when author details are requested and cleared once the first video page arrives or
     * fails. While it is set, load-more results are dropped so they cannot be appended ahead of
     * the first page.
     */
    public boolean isLoadingMore = false;// 是否正在加载数据
    public Context context;
    public AuthorPageLayout pageLayout;
    public AuthorModle model;
    public String authorId;
    public NetWorkDialog netDialog;//无网络Dialog
    /**
     * Reused across loads: the first page clears and refills this same object, later pages append
     * to it, and release() nulls it.
     */
    public List<ItemData> videoList;
    public NResultData<ItemData> videoResult;


    /**
     * Set by refresh() and cleared only in the constructor. While set, onAuthorLoaded reloads the
     * video list only if authorChanged is also set.
     */
    public boolean refreshPending = false;
    /**
     * Set by setAuthorId and never cleared here, so after one author change every later author
     * load also reloads the videos.
     */
    public boolean authorChanged = false;

    public AuthorPresenter(Context context, String authorId) {
        this.authorId = authorId;
        refreshPending = false;
        this.context = context;
        model = new AuthorModle(authorId);
        model.setListener(this);
    }


    /**
     * 创建Author页面view
     *
     * @return AuthorPageLayout
     */
    public View createView() {
        // The layout is built once; later calls reuse it and only schedule another load.
        if (pageLayout == null) {
            pageLayout = new AuthorPageLayout(context);
            pageLayout.setOnItemClickListener(this);
            pageLayout.setOnLoadMoreListener(this);
            pageLayout.setOnTopItemClickListener(this);
        }

        // The load runs 100 ms later and rechecks model, because release() may have nulled it in
        // between.
        MainThreadRunner.runDelayedOnMain(100, new Runnable() {
            @Override
            public void run() {
                if (model != null) {
                    loadVideos();
                }
            }
        });

        return pageLayout;
    }

    //作者详情信息加载
    public void loadVideos() {
        // When offline, the dialog is shown and nothing is requested, so isLoadingMore keeps its
        // previous value.
        if (handleNoNetwork()) {
            return;
        }
        isLoadingMore = true;
        model.loadAuthorData();
        model.loadAuthorEvaluate(authorId);
    }

    //作者相关视频列表加载
    public void loadMoreVideos() {
        if (handleNoNetwork()) {
            return;
        }
        // Expects createView to have run, since pageLayout is not null-checked; the video-page
        // callbacks hide the spinner again.
        pageLayout.showLoading();
        model.loadVideoList();
    }


    @Override
    public void onAuthorLoaded(final ItemData data) {

        if (model != null) {
            // Follow state is requested only after the details arrive, and its reply is matched
            // against authorId in onAuthorIsFollow.
            model.loadIsFollow(authorId);
        }
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                pageLayout.setAuthorData(data);//设置作者数据
            }
        });

        //更换了作者id需要重新加载相关视频列表
        if (!refreshPending || authorChanged) {
            // Reached on the initial load or after setAuthorId. A refresh() of the same author
            // skips it, so the header updates but the list keeps its items.
            loadMoreVideos();
        }
    }


    @Override
    public void onAuthorVideoLoaded(final NResultData<ItemData> result) {

        // Stored before the list is rebuilt so that onLoadMore compares against the new total.
        videoResult = result;
        if (videoList != null) {
            videoList.clear();
        } else {
            videoList = new ArrayList<ItemData>();
        }

        videoList.addAll(0, videoResult.getDatas());

        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                pageLayout.setListData(videoList);
                pageLayout.setTopAuthorData(result);
                isLoadingMore = false;
                pageLayout.hideLoading();
            }
        });
    }

    @Override
    public void onAuthorVideoLoadMore(int lastPosition, final int allCount, NResultData<ItemData> result) {

        // Discards pages that arrive while the first page is still pending, and replies with no
        // result.
        if (isLoadingMore) {
            return;
        }
        if (result == null) {
            return;
        }
        //列表大小与请求位置不一致时丢弃本次结果
        if (videoList.size() != lastPosition) {
            // Example: with 20 items shown, a page requested at position 20 is accepted. A second
            // reply for 20 that arrives after the first has been appended sees size 40 and is
            // dropped.
            return;
        }

        videoResult = result;

        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {

                videoList.addAll(videoResult.getDatas());

                int total = videoResult.getDatas().size();

                // allCount is the reported overall total, while total is only the size of this
                // page, for example 120 and 20.
                pageLayout.updataListData(allCount,total);

                pageLayout.hideLoading();
            }
        });
    }

    @Override
    public void onAuthorVideoLoadMoreFail() {
        pageLayout.hideLoading();
    }

    @Override
    public void onAuthorVideoLoadFail() {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // On a failed first page, the top area becomes focusable, the empty view is shown,
                // and isLoadingMore is cleared so later pages are not blocked.
                pageLayout.setTopFocusble(true);
                pageLayout.showNoContenView();
                isLoadingMore = false;
                pageLayout.hideLoading();
            }
        });
    }

    @Override
    public void onAuthorIsFollow(final String id, final boolean isfollow) {

        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Replies for an id other than the current one, such as one requested before
                // setAuthorId switched ids, are ignored.
                if (authorId.equals(id)) {
                    pageLayout.setFollowText(isfollow);
                }
            }
        });


    }

    @Override
    public void onAuthorEvaluateData(final AuthorEvaluateData data) {
        Log.d("lingj", "onAuthorEvaluateData data = " + data);
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                pageLayout.setEvaluateData(data);
            }
        });
    }

    public boolean isListEmpty() {
        // True before the first page arrives, after release(), or when the author has no videos.
        return videoList == null || videoList.size() == 0;
    }

    public void release() {
        if (videoList != null) {
            videoList.clear();
            videoList = null;
        }

        if (pageLayout != null) {
            pageLayout.setOnItemClickListener(null);
            pageLayout.setOnLoadMoreListener(null);
            pageLayout.setOnTopItemClickListener(null);
            pageLayout = null;
        }

        if (model != null) {
            model.release();
            model.setListener(null);
            model = null;
        }


    }

    // 重新刷新数据
    public void refresh() {
        // The reload fetches details, evaluation and follow state again but, for an unchanged
        // author, not the video list.
        refreshPending = true;
        loadVideos();
    }

    @Override
    public void onLoadPre(View view, int position, int lastPosition) {
    }

    //加载更多视频列表数据
    @Override
    public void onLoadMore(View view, int position, final int lastPosition) {
        if (model == null) {
            return;
        }
        //没有更多
        if (videoResult != null && videoList != null && videoList.size() >= videoResult.getTotal()) {
            // Example: a total of 35 with 35 items loaded stops here. Before the first page,
            // videoResult is null and the request goes through.
            return;
        }

        Log.v("AuthorPresenter", "--onLoadMore--lastPosition-->" + lastPosition);
        // The reply comes back through onAuthorVideoLoadMore, where this position is checked
        // against the list size.
        model.loadMoreVideoList(lastPosition);
    }

    @Override
    public void click(View view, int lastPosition) {

        // The detail page opens even when no item exists at the position; the bounds check below
        // guards only the click report.
        AppLauncher.openMyFollowDetail(context, lastPosition, authorId);
        if (videoList == null || videoList.size() <= lastPosition) {
            return;
        }
        ItemData itemData = videoList.get(lastPosition);
        if (itemData != null) {
            ReportParams params = ReportParams.create();
            params.clear();
            params.put("author_id", authorId);
            params.put("video_id", itemData.getId());
            EventReporter.getInstance().report(context, "myPageGuest_video_clicked", params);
        }
    }

    //关注点击
    @Override
    public void onTopClick() {
        // Following oneself is refused. TextUtils.equals also returns true when both ids are null.
        if(TextUtils.equals(AccountManager.getAccountId(), authorId)){
            SkyToastHelper.showShortToast(context,"不能关注自己");
            return;
        }

        ReportParams params = ReportParams.create();
        params.clear();
        params.put("author_id",authorId);
        // Both follow_type and the "1"/"0" flag sent below are read from the layout's isFollow()
        // before the request is made.
        params.put("follow_type",pageLayout.isFollow()?"follow":"unfollow");
        EventReporter.getInstance().report(AppContext.appContext, "myPageGuest_follow", params);

        PersonalHttp.getInstance().changeFollowStatus(new HttpCallback<Boolean>() {
            @Override
            public void callback(Boolean aBoolean) {
                MainThreadRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // On success, the text and fan count are read again from the layout and
                        // AuthorUtil; the Boolean passed to the callback is not used.
                        pageLayout.setFollowText(pageLayout.isFollow());
                        pageLayout.setFansNumber(String.valueOf(AuthorUtil.getFollowCount(authorId)));
                    }
                });

            }

            @Override
            public void error(Throwable throwable) {

            }
        }, authorId, pageLayout.isFollow() ? "1" : "0");
    }

    /**
     * 设置作者id
     *
     * @param authorId
     */
    public void setAuthorId(String authorId) {
        // The model gets the new id as well. No load starts here, but authorChanged makes the next
        // onAuthorLoaded reload the videos.
        this.authorId = authorId;
        model.setAuthorId(authorId);
        authorChanged = true;
    }

    /**
     * 无网络处理
     *
     * @return true:无网络  false:网络已连接
     */
    public boolean handleNoNetwork() {
        // Returns false when connected. Otherwise the dialog is created once and its
        // showDialogIfOffline result tells the caller whether to stop.
        if (!Android.isNetConnected(context)) {
            if (netDialog == null) {
                netDialog = new NetWorkDialog(context);
            }
            return netDialog.showDialogIfOffline();
        }
        return false;
    }

}
