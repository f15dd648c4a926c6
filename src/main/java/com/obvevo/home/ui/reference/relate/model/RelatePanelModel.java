/*
 * Fetches related videos or related authors and converts each result into a list of UI Containers
 * handed to a RelateEventListener. Videos arrive through RelateVideoLoader's callback
 * (dataLoaderListener), and authors through an HTTP call run on an IO thread. Both paths end in
 * onDataLoad with the converted list or in onDataLoadFail. Author containers are also cached in
 * authorContainers under the instance lock, so nextAuthorContainers can hand them out in
 * fixed-size pages and reshuffle once the pages run out. The listener must be set before a load
 * starts, or the result is neither delivered nor cached.
 */
package com.obvevo.home.ui.reference.relate.model;

import android.text.TextUtils;

import app.cheese.base.AppContext;
import home.helper.BackgroundRunner;
import app.movie.dataloader.video.RelateVideoLoader;
import app.network.MediaHttp;
import app.ui.CsLogger;
import app.ScreenAdapter;

import com.obvevo.home.navigate.v2.DataFrom;
import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obvevo.home.ui.reference.relate.data.RelateAuthorData;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsNRequestData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.OnClickData;
import com.galbera.http.core.HttpResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RelatePanelModel {

    public RelateEventListener listener;
    /**
     * Full list from the last successful author load. It is null while a new load is in flight or
     * after a load failed, and it is read and written only under the instance lock.
     */
    public List<Container> authorContainers;//作者信息containers
    /**
     * Index of the next page nextAuthorContainers returns. A new author load does not reset it;
     * only the reshuffle in nextAuthorContainers sets it back to 0.
     */
    public int containerPage = 0;
    /**
     * Id of the last author requested. A repeat request with the same id returns early without
     * notifying the listener.
     */
    public String authorId = null;

    /**
     * A null or empty result counts as a failure, so onDataLoad only ever receives a non-empty
     * list from this path.
     */
    public AbsMovieDataLoader.DataLoaderListener dataLoaderListener = new AbsMovieDataLoader.DataLoaderListener() {
        @Override
        public void onReceiveData(AbsNRequestData request, int offset, int totalCount, NResultData resultData) {
            if (listener!=null) {
                if (resultData != null && resultData.getDatas() != null && resultData.getDatas().size() > 0) {
                    listener.onDataLoad(changeVideoToContainers(resultData.getDatas()));
                } else {
                    listener.onDataLoadFail();
                }
            }
        }

        @Override
        public void onLoadFailed(AbsNRequestData request, int offset, int totalCount, int errorCode, String errorMsg) {
            if (listener != null) listener.onDataLoadFail();
        }
    };

    /**
     * One ItemData is reused for every video request, and only its id is changed before each load.
     */
    public ItemData requestItem = new ItemData();
    public RelatePanelModel() {
    }

    /**
     * Sets the id on the shared request item and starts the loader with arguments 0 and 30. The
     * result comes back through dataLoaderListener.
     */
    public void loadRelateVideos(String videoId) {
        requestItem.setId(videoId);
        RelateVideoLoader.getInstance().load(requestItem, 0, 30, dataLoaderListener);
    }

    /**
     * The whole fetch runs on the IO thread, so both listener callbacks for author loads arrive
     * off the main thread.
     */
    public void loadRelateAuthors(final String authorId) {
        BackgroundRunner.runOnIo(new Runnable() {
            @Override
            public void run() {
                CsLogger.info("RelatePanelModel", "getRelateAuthorData");
                if (TextUtils.equals(RelatePanelModel.this.authorId, authorId)) {
                    CsLogger.info("RelatePanelModel", "getRelateAuthorData same videoId !!!");
                    return;
                }
                // The cache is cleared before the network call, so nextAuthorContainers returns
                // null until the new list is stored.
                synchronized (RelatePanelModel.this) {
                    authorContainers = null;
                }
                RelatePanelModel.this.authorId = authorId;
                HttpResult authorRelatedList = MediaHttp.getInstance().getAuthorRelatedList(authorId);
                CsLogger.info("RelatePanelModel", "getRelateAuthorData authorRelatedList = " + authorRelatedList);
                if (authorRelatedList != null) {
                    CsLogger.info("RelatePanelModel", "getRelateAuthorData authorRelatedList = " + authorRelatedList.data);
                    if (authorRelatedList.data != null) {
                        CsLogger.info("RelatePanelModel", "getRelateAuthorData authorRelatedList = " + ((List<RelateAuthorData>) authorRelatedList.data).size());
                    }
                }
                if (listener != null) {
                    // authorRelatedList.data is cast unchecked to a List of RelateAuthorData. The
                    // list counts only if it is present and non-empty.
                    if (authorRelatedList != null && authorRelatedList.data != null && ((List<RelateAuthorData>) authorRelatedList.data).size() > 0) {
                        List<Container> containers = changeAuthorsToContainers((List<RelateAuthorData>) authorRelatedList.data);
                        // The cache is stored before onDataLoad is called because the presenter
                        // pages from it with nextAuthorContainers inside that callback.
                        synchronized (RelatePanelModel.this) {
                            authorContainers = containers;
                        }
                        listener.onDataLoad(containers);
                    } else {
                        listener.onDataLoadFail();
                    }
                }
            }
        });
    }

    public void setRelateEventListener(RelateEventListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null for a null or empty list. Otherwise each video becomes a 410x230 design-pixel
     * container with a click action and data_from type "rec", in input order.
     */
    public final List<Container> changeVideoToContainers(List<ItemData> videos) {
        if (videos == null || videos.size() < 1) {
            CsLogger.info("RelatePanelModel", "changeVideoToContainer videos is null, return null");
            return null;
        }

        List<Container> videoContainers = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            try {
                // Straight double quotes in titles are replaced with the typographic ” character.
                // Any exception here is caught and printed, so one bad title does not stop the
                // loop.
                if (videos.get(i) != null && !TextUtils.isEmpty(videos.get(i).getTitle())) {
                    videos.get(i).setTitle(videos.get(i).getTitle().replaceAll("\"", "”"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Container videoContainer = ContainerUtil.createMyCenterVideoContainer(videos.get(i), i, ScreenAdapter.scaleDesignPx(410), ScreenAdapter.scaleDesignPx(230), "");
            Block videoBlock = (Block) videoContainer.contentObject;

            // The title argument receives the category name here, and the category argument
            // receives the category id.
            videoBlock.block_content_info.parsedAction = createVideoClickData(videos.get(i).getId(), videos.get(i).getCategory_name(), videos.get(i).getCategory_id(), videos.get(i).getRec_id());
            if(videoContainer.data_from == null){
                videoContainer.data_from = new DataFrom();
            }
            videoContainer.data_from.type = "rec";
            videoContainers.add(videoContainer);
        }

        return videoContainers;
    }

    /**
     * Example with 14 cached containers and containerNum 6: page 0 returns items 0–5 and page 1
     * returns items 6–11. Page 2 would need 18 items, so the list is shuffled, the page resets to
     * 0, and the first 6 of the shuffled list are returned. With fewer than containerNum cached,
     * or no cache, the result is null.
     */
    public synchronized List<Container> nextAuthorContainers(int containerNum) {
        List<Container> authorContainers = null;
        CsLogger.info("RelatePanelModel", "getRelateAuthorContainers containerNum = " + containerNum);
        if (this.authorContainers != null) {
            CsLogger.info("RelatePanelModel", "getAuthorContainers mAuthorContainers size = " + this.authorContainers.size());
            if (this.authorContainers.size() >= (containerPage + 1) * containerNum) {
                CsLogger.info("RelatePanelModel", "getAuthorContainers index = " + containerPage + "---" + containerNum);
                // subList returns a view over the cache, not a copy, so a later shuffle of the
                // cache reorders what an earlier page shows.
                authorContainers = this.authorContainers.subList(containerPage * containerNum, (containerPage + 1) * containerNum);
                containerPage++;
            }
        }

        // The recursive call always ends: after the reset, page 0 needs only containerNum items,
        // and the guard has already checked that many are present.
        if (authorContainers == null && this.authorContainers != null && this.authorContainers.size() >= containerNum) {
            CsLogger.info("RelatePanelModel", "getAuthorContainers unFollowAuthorContainers = mAuthorContainers ");
            Collections.shuffle(this.authorContainers);
            containerPage = 0;
            authorContainers = nextAuthorContainers(containerNum);
        }

        return authorContainers;
    }

    /**
     * Returns null for a null or empty list. Each author becomes a 260x345 design-pixel block
     * whose click opens the author page, with data_from type "rec".
     */
    public final List<Container> changeAuthorsToContainers(List<RelateAuthorData> authors) {
        if (authors == null || authors.size() < 1) {
            CsLogger.info("RelatePanelModel", "changAuthorToContainer authors is null ,return null");
            return null;
        }
        List<Container> containers = new ArrayList<>();
        for (int i = 0; i < authors.size(); i++) {
            Container authorContainer = ContainerUtil.createBlockItem("author", authors.get(i).userName, authors.get(i).userThumb);
            // A null or non-numeric userId throws NumberFormatException, which is caught.
            // author_id then keeps whatever createBlockItem gave it, and the loop goes on.
            try {
                ((AuthorReferenceData) authorContainer.contentObject).author_id = Integer.valueOf(authors.get(i).userId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The container id is the position in this list, not the author id, so ids restart at
            // "0" on every load.
            authorContainer.id = String.valueOf(i);
            authorContainer.width = ScreenAdapter.scaleDesignPx(260);
            authorContainer.height = ScreenAdapter.scaleDesignPx(345);
            ((Block) authorContainer.contentObject).block_content_info.parsedAction = createAuthorClickData(authors.get(i).userId);
            if(authorContainer.data_from == null){
                authorContainer.data_from = new DataFrom();
            }
            authorContainer.data_from.type = "rec";
            containers.add(authorContainer);
        }
        CsLogger.info("RelatePanelModel", "changAuthorToContainer containers.size = " + containers.size());
        return containers;
    }

    /**
     * An empty id yields null, which leaves the block without a click action. Otherwise the click
     * starts the author-page intent action with author_id as its only param.
     */
    public final OnClickData createAuthorClickData(String authorId) {
        if (TextUtils.isEmpty(authorId)) {
            CsLogger.info("RelatePanelModel", "createAuthorClickData authorId is null, return null ");
            return null;
        }

        OnClickData authorClickData = new OnClickData();
        authorClickData.versioncode = -1;
        authorClickData.packagename = AppContext.appContext.getPackageName();
        authorClickData.dowhat = "startActivity";
        authorClickData.bywhat = "action";
        authorClickData.byvalue = "selsarix.intent.action.U14.AUTHOR_PAGE";
        authorClickData.params = new HashMap<>();
        authorClickData.params.put("author_id", authorId);
        return authorClickData;
    }

    /**
     * Returns null for an empty id. Otherwise it builds a startActivity click on the action shown,
     * with id and title params plus exactly one of rec_id or category_id.
     */
    public final OnClickData createVideoClickData(String id, String title, String category, String recId) {
        if (TextUtils.isEmpty(id)) {
            CsLogger.info("RelatePanelModel", "createVideoClickData videoId is null, return null ");
            return null;
        }

        OnClickData videoClickData = new OnClickData();
        videoClickData.versioncode = -1;
        videoClickData.packagename = AppContext.appContext.getPackageName();
        videoClickData.dowhat = "startActivity";
        videoClickData.bywhat = "action";
        videoClickData.byvalue = "selsarix.intent.u14.followheart";

        videoClickData.params = new HashMap<>();
        videoClickData.params.put("id", id);
        videoClickData.params.put("title", title);
        // Only when category is exactly "suixinkan" is rec_id sent in place of category_id.
        if (TextUtils.equals(category, "suixinkan")) {
            videoClickData.params.put("rec_id", recId);
        } else {
            videoClickData.params.put("category_id", category);
        }

        return videoClickData;
    }

    //加载相关信息成功回调接口
    public interface RelateEventListener {
        public void onDataLoad(List<Container> containers);

        public void onDataLoadFail();
    }
}
