/*
 * Drives one tile of the personal shortcuts row, picking its label and icon from the data's
 * itemType. For the follow tile it also keeps a red dot in step with whether followed authors have
 * unwatched videos. setContainer lets the base class bind the layout and then initData labels it;
 * the follow tile requests author data at once and again on onLayoutShow, at most every ten
 * minutes. Author results come back through the FollowModle callback and are applied on the main
 * thread. AppConfig.pending is shared state: when set, showing the tile hides the dot, and a
 * result with unwatched videos clears it.
 */
package com.obvevo.home.ui.reference.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.cheese.base.AppConfig;
import home.helper.MainThreadRunner;
import app.cheese.base.CheeseLog;

import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.movie.R;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.follow.modle.FollowModle;
import com.rentator.model.Container;
import com.rentator.presenter.BlockPresenter;

import java.util.List;

public class MySortReferencePresenter extends BlockPresenter implements FollowModle.OnLoadDataCallback {
    public static final String TAG = "MySortReferencePresenter";
    public static final String TYPE = "home_mysort";
    public MySortReferenceData sortData;
    public FollowModle followModel;
    /**
     * Time of the last author request in milliseconds; the start value of 0 makes the first
     * onLayoutShow of a follow tile always reload.
     */
    public long lastFollowLoadTime = 0;

    public MySortReferencePresenter(Context context) {
        super(context);
    }

    @Override
    public void createLayout(Context context) {
        layout = new MySortReferenceView(context);
    }

    @Override
    public void setContainer(Container container) {
        CheeseLog.info(TAG, "setContainer");
        super.setContainer(container);
        // Any failure while labelling is printed and swallowed so the tile still displays. A null
        // itemType, for example, makes the switch throw and leaves the label unset.
        try{
            initData(container);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View getView() {
        return layout;
    }

    public final void initData(Container container) {
        if (container.contentObject instanceof MySortReferenceData){
            sortData = (MySortReferenceData) container.contentObject;
            CheeseLog.info(TAG,"initData type = "+sortData.itemType);
            if (sortData != null) {
                String title = "";
                try {
                    // A configured title overrides the built-in label for every item type.
                    if (sortData.block_new_title_info!=null && sortData.block_new_title_info.title != null){
                        title = sortData.block_new_title_info.title.text;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Each known type pairs a fallback label with an icon. Unknown types get no icon,
                // and a label only when a title is set.
                switch (sortData.itemType) {
                    case "like":
                        ((MySortReferenceView) layout).setDescView(TextUtils.isEmpty(title) ?"评价过的视频":title);
                        ((MySortReferenceView) layout).setIcon(R.drawable.my_evaluate);
                        break;
                    case "collect":
                        ((MySortReferenceView) layout).setDescView(TextUtils.isEmpty(title) ?"我的收藏":title);
                        ((MySortReferenceView) layout).setIcon(R.drawable.my_collect);
                        break;
                    case "follow":
                        ((MySortReferenceView) layout).setDescView(TextUtils.isEmpty(title) ?"关注列表":title);
                        ((MySortReferenceView) layout).setIcon(R.drawable.my_concern);
                        // The follow tile loads author state as soon as it is bound, which also
                        // starts the ten-minute window.
                        fetchNewVideoData();
                        break;
                    case "history":
                        ((MySortReferenceView) layout).setDescView(TextUtils.isEmpty(title) ?"历史记录":title);
                        ((MySortReferenceView) layout).setIcon(R.drawable.my_hisrory);
                        break;
                    default:
                        if (!TextUtils.isEmpty(title)){
                            ((MySortReferenceView) layout).setDescView(title);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onLayoutShow() {
        CheeseLog.info(TAG,"onLayoutShow");
        super.onLayoutShow();
        if (sortData!=null && TextUtils.equals(sortData.itemType,"follow")){
            CheeseLog.info(TAG, "onLayoutShow isEnterBririRelVideo = " + AppConfig.pending);
            if (layout!=null && layout instanceof MySortReferenceView){
                // Hides the dot before any reload; a reload may show it again.
                if (AppConfig.pending){
                    ((MySortReferenceView)layout).setFlagViewVisible(View.INVISIBLE);
                }
                // reload the follow state at most every ten minutes
                if (System.currentTimeMillis()-lastFollowLoadTime >= 10*60*1000){
                    // Example: a load at t=0 followed by a show at t=9 min skips the request,
                    // while a show at t=10 min reloads.
                    fetchNewVideoData();
                }
            }
        }
    }

    @Override
    public void click(View view, List<Container> data, List<Integer> trace) {
        super.click(view, data, trace);
        // After the base click has run, a follow tile hides its dot.
        if (sortData!=null && TextUtils.equals(sortData.itemType,"follow")){
            if (layout!=null && layout instanceof MySortReferenceView){
                ((MySortReferenceView)layout).setFlagViewVisible(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        CheeseLog.info(TAG,"onDestroy");
        super.onDestroy();
        // Detaching the callback keeps later results from touching this layout; if
        // fetchNewVideoData runs again, a new model is created.
        if (followModel!=null){
            followModel.setCallback(null);
            followModel = null;
        }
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
    public void onAuthorFirstLoadSucces(final BririRelAuthorData authorData) {
        // The result handling is posted to the main thread because it updates views.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean show = false;
                if (authorData!=null && authorData.results!=null && authorData.results.size()>0){
                    for (int i=0;i<authorData.results.size();i++){
                        // The dot shows as soon as any author's notWatchNum is not "0", and a null
                        // count also counts as unwatched. Example: counts "0" then "2" stop at the
                        // second and show the dot; all "0" or an empty list keeps it hidden.
                        if (!TextUtils.equals(authorData.results.get(i).notWatchNum,"0")){
                            AppConfig.pending = false;
                            show = true;
                            break;
                        }
                    }
                }else{
                    CheeseLog.debug(TAG,"onAuthorFirstLoadSucces data is null ");
                }
                CheeseLog.debug(TAG,"onAuthorFirstLoadSucces show = "+show);
                if (layout!=null && layout instanceof MySortReferenceView){
                    ((MySortReferenceView)layout).setFlagViewVisible(show?View.VISIBLE:View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onAuthorLoadMoreSucces(BririRelAuthorData authorData) {

    }

    @Override
    public void onAuthorFirstLoadError() {
        // A failed load hides the dot rather than keeping an old one.
        if (layout!=null && layout instanceof MySortReferenceView){
            ((MySortReferenceView)layout).setFlagViewVisible(View.INVISIBLE);
        }
    }

    public final void fetchNewVideoData() {
        CheeseLog.info(TAG,"getNewVideoData mFollowModel = "+followModel);
        if (followModel == null) {
            followModel = new FollowModle();
            followModel.setCallback(this);
        }
        // The timestamp is taken when the request is sent, not when it answers, so even a failed
        // load waits ten minutes before onLayoutShow retries.
        followModel.loadFirstAuthors(1);
        lastFollowLoadTime = System.currentTimeMillis();
    }
}
