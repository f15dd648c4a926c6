/*
 * Block presenter for the home hot-search tile. setContainer asks HotSearchModel for the first
 * page. The returned rank list feeds a main-thread Runnable that shows one entry at a time in
 * HotSearchView, stepping every 2000 ms. index tracks the entry on screen and click reuses it to
 * build the launch data. Hide and stop remove the pending task. Show and resume repost it, at once
 * if nothing has been shown yet or after the usual delay otherwise.
 */
package com.obvevo.home.ui.reference.hotsearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.cheese.base.AppContext;
import home.helper.AppLauncher;
import app.ui.CsLogger;

import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.webservice.data.HotSearchRankData;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.OnClickData;
import com.rentator.presenter.BlockPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotSearchPresenter extends BlockPresenter implements
        HotSearchModel.OnHotSearchListener {

    public static final String TYPE = "home_hotsearch";

    public HotSearchModel model;
    public List<HotSearchRankData.RankChildData> rankList = new ArrayList<HotSearchRankData.RankChildData>();
    /**
     * Bound to the main looper so autoNextTask and the view updates it makes run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public HotSearchPresenter(Context mContext) {
        super(mContext);
        CsLogger.info("HotSearchPresenter", "HotSearchPresenter");
        this.mContext = mContext;
        model = new HotSearchModel();
        model.setListener(this);
    }

    /**
     * -1 means no entry has been shown; the first run increments it to 0.
     */
    public int index = -1;
    public Runnable autoNextTask = new Runnable() {
        @Override
        public void run() {

            // Returning here does not reschedule, so cycling stops until data arrives or a
            // lifecycle hook reposts the task.
            if( layout == null || rankList==null||rankList.size()<=0){
                return;
            }
            int size = rankList.size();
            // Wraps around the list: with 3 entries index runs 0, 1, 2, 0.
            index ++;
            if( index >=size){
                index=0;
            }
            ((HotSearchView)layout).autoNextNews(rankList.get(index));
            if (handler!= null){
                // Removing before reposting keeps at most one pending copy of the task.
                handler.removeCallbacks(autoNextTask);
                handler.postDelayed(autoNextTask,2000 );
            }
        }
    };

    /**
     * 热搜点击事件
     */
    @Override
    public void click(final View v,final List<Container> in, final List<Integer> position) {
        try {
            // A click before any entry has been shown opens the ranking at entry 0.
            if(index < 0 ){
                index = 0;
            }
            ((Block)mContainer.contentObject).block_content_info.parsedAction = createClickData(index);
            super.click(v, in, position);
        } catch (Exception e) {
            e.printStackTrace();
            CsLogger.info("HotSearchPresenter", "HotSearchPresenter click Exception = " + e.getMessage());
            // If the block cast or the base click throws, the hot-search page is opened directly
            // with the same index.
            AppLauncher.openHotSearch(mContext,String.valueOf(index));
        }
    }

    @Override
    public void onDataLoadFail() {
        CsLogger.info("HotSearchPresenter", "onDataLoadFail");

    }

    @Override
    public void onDataLoaded(int from, int to, NResultData results) {
        CsLogger.info("HotSearchPresenter", "onDataLoaded data = " + results);
        if(results != null ){
            try {
                // index is not reset; if it lies beyond the new list's size, the next run wraps it
                // to 0.
                rankList = results.getDatas();
                if( handler != null ){
                    // Posting without delay shows the first entry at once instead of after 2000
                    // ms.
                    handler.removeCallbacks(autoNextTask);
                    handler.post(autoNextTask);
                }

            } catch (Exception e) {
                CsLogger.info("HotSearchPresenter", "onDataLoaded Exception = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDataMoreLoaded(int from, int to, NResultData results) {


    }


    @Override
    public void onLayoutHide(boolean isHide) {
        super.onLayoutHide(isHide);
        if (handler!= null){
            handler.removeCallbacks(autoNextTask);
        }
    }

    @Override
    public void onLayoutShow() {
        super.onLayoutShow();
        if (handler!= null){
            handler.removeCallbacks(autoNextTask);
            if ( layout != null){
                // After an entry has been shown, the delay keeps the 2000 ms spacing; otherwise
                // the first entry is shown at once.
                if (((HotSearchView)layout).isShowingNews()){
                    handler.postDelayed(autoNextTask,2000 );
                }else {
                    handler.post(autoNextTask);
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (handler!= null){
            handler.removeCallbacks(autoNextTask);
            if ( layout != null){
                if (((HotSearchView)layout).isShowingNews()){
                    handler.postDelayed(autoNextTask,2000 );
                }else {
                    handler.post(autoNextTask);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler!= null){
            handler.removeCallbacks(autoNextTask);
        }
    }

    @Override
    public void setContainer(Container container) {
        try {
            Block b = (Block) container.contentObject;
            // Clears the resize setting before the base class sees the container; a failed cast is
            // logged and setup continues.
            b.block_resize =null;
        }catch (Exception e){
            e.printStackTrace();
        }

        super.setContainer(container);
        if(model!=null){
            // Each setContainer call starts a new first-page load.
            model.loadFirstPage();
        }
    }

    @Override
    public void createLayout(Context mContext) {
        layout = new HotSearchView(mContext );
    }

    public final OnClickData createClickData(int index) {
        OnClickData jumpInfo = new OnClickData();
        jumpInfo.versioncode = -1;
        jumpInfo.packagename = AppContext.appContext.getPackageName();
        jumpInfo.dowhat = "startActivity";
        jumpInfo.bywhat = "action";
        jumpInfo.byvalue = "selsarix.intent.cheese.hotsearch";
        // Params are attached only for a non-negative index, for example index 3 gives {"index":
        // "3"}.
        if (index >= 0){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("index",String.valueOf(index));
            jumpInfo.params = params;
        }
        return jumpInfo;
    }


}
