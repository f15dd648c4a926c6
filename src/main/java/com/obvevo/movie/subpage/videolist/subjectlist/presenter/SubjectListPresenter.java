/*
 * Connects the subject list view to its model and applies load results to the layout on the main
 * thread. createView must run first, since it creates the model and layout and registers this
 * presenter with both; loadData and restoreFocus depend on them. selectedId and curIndex track the
 * chosen subject across reloads. The layout's static mSelectIndex is kept in step with them so
 * rows can mark the selection. Focus changes reach the outer listener only after a key event has
 * set otherKeyPressed.
 */
package com.obvevo.movie.subpage.videolist.subjectlist.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import home.helper.MainThreadRunner;
import app.analytics.EventTracker;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.subpage.videolist.subjectlist.bean.SubjectListBean;
import com.obvevo.movie.subpage.videolist.subjectlist.modle.SubjecModle;
import com.obvevo.movie.subpage.videolist.subjectlist.view.SubjectListLayout;

import java.util.List;

public class SubjectListPresenter implements  SubjecModle.OnSubjectModleListener,SubjectListLayout.OnSubjectListEventListener{

    public Context context;
    public OnSubjectListEventListener listener;
    public SubjectListLayout layout;
    public SubjecModle model;

    /**
     * -1 means no subject is chosen. setSelectedId parses a string id and throws
     * NumberFormatException if the text is not numeric.
     */
    public int selectedId = -1;
    public int curIndex = 0;
    /**
     * Stays false until a non-boundary key reaches onSubjectListOtherKeyEvent. Until then, focus
     * changes from loading or restoring do not notify the outer listener. restoreFocus resets it.
     */
    public boolean otherKeyPressed = false;

    public List<SubjectListBean.SubjectInfo> curListDatas;

    public NResultData resultData;

    public SubjectListPresenter(Context context){
        this.context = context;
    }

    /**
     * After release the model has no listener, so any later loader callback does nothing. loadMore
     * also becomes a no-op because model is null.
     */
    public void release(){
        if(model != null){
            model.cancelLoad();
            model.setListener(null);
            model = null;
        }
        if(layout != null){
            layout.onDestroy();
            layout.setOnSubjectListEventListener(null);
            layout.setOnSubjectListEventListener(null);
        }
    }

    public void restoreFocus(){
        otherKeyPressed = false;
        layout.setItemFocus(curIndex);
    }

    public void loadData(ItemData item) {
        model.setItemData(item);
        model.loadFirstPage();
    }

    @Override
    public void onSubjectListLoadMore(int curPageStartIndex,int curPageEndIndex) {
        Log.v("lgx", "onSubjectListLoadMore--mCurListDatas-->" + curListDatas.size());
        Log.v("lgx", "onSubjectListLoadMore--mCurResultData-->" + resultData.getTotal());

        if(model != null){
            // Stops requesting once the loaded items reach the result's total. For example, 40
            // loaded out of a total of 40 returns without a call.
            if((resultData != null && curListDatas != null && curListDatas.size() >= resultData.getTotal())){
                return;
            }
            model.loadMore(curPageEndIndex);
        }
    }

    @Override
    public void onSubjectListLoadFail() {
    }

    @Override
    public void onSubjectListLoaded(final int startIndex,final int endIndex,final NResultData<SubjectListBean.SubjectInfo> resultData){
        Log.v("lgx", "onSubjectListLoaded--data-->" + resultData.getTotal());

        // The fields are set on the calling thread, and only the view work is posted to the main
        // thread.
        this.resultData = resultData;
        curListDatas = resultData.getDatas();
        MainThreadRunner.runOnMain(new Runnable() {
            public void run() {
                // restore the previously selected subject as the current index
                for(int i = 0; i < SubjectListPresenter.this.resultData.getDatas().size(); i++){
                    SubjectListBean.SubjectInfo info = (SubjectListBean.SubjectInfo) SubjectListPresenter.this.resultData.getDatas().get(i);
                    if(selectedId == info.recommend_id){
                        curIndex = i;
                        SubjectListLayout.mSelectIndex = i;
                        break;
                    }
                }

                layout.initListData(curListDatas);
                // Scrolling through the layout arms its one-time scroll-end check, which may
                // request the next page when the target is near the end of the list.
                layout.scrollToPostion(curIndex);

                if(model != null && model.getItemData() != null)
                EventTracker.getInstance().projectListPageShow(model.getItemData().getId(), String.valueOf(selectedId), String.valueOf(curIndex));
            }
        });
    }

    @Override
    public void onSubjectListLoadMore(int startIndex,final int endIndex, final NResultData<SubjectListBean.SubjectInfo> resultData) {
        this.resultData = resultData;
        MainThreadRunner.runOnMain(new Runnable() {
            public void run() {
                curListDatas.addAll(resultData.getDatas());
                int itemAddSize = resultData.getDatas().size();
                layout.updataListData(endIndex, itemAddSize);
            }
        });
    }

    public View createView(){
        if(model == null){
            model = new SubjecModle();
        }
        if(layout == null){
            layout = new SubjectListLayout(context);
        }
        model.setListener(this);
        layout.setOnSubjectListEventListener(this);
        return layout;
    }

    public void setListener(OnSubjectListEventListener listener) {
        this.listener = listener;
    }

    /**
     * Negative positions are ignored. Both rows are rebound, so the old row drops the selected
     * mark and the new row gains it.
     */
    public void notifyItemState(int lastPos, int curPos) {
        if (lastPos >= 0 && curPos >= 0) {
            layout.notifyItemState(lastPos, curPos);
        }
    }

    @Override
    public boolean onSubjectListBoundEvent(View view, int e,int position) {
        if (listener != null) {
            return listener.onSubjectListBound(view, e, position);
        }
        return false;
    }

    @Override
    public void onSubjectListItemClick(View view, int position, SubjectListBean.SubjectInfo data) {
    }

    @Override
    public void onSubjectListItemSelect(int index, SubjectListBean.SubjectInfo curData) {
        // mSelectIndex changes before the rows are notified, so rebinding draws the new selection.
        selectedId = curData.recommend_id;
        SubjectListLayout.mSelectIndex = index;
        if(curIndex != index){
            notifyItemState(curIndex, index);
            curIndex = index;
        }

        // The outer listener and tracking fire only after a key press, and only while the model
        // still has item data.
        if (listener != null && otherKeyPressed) {
            if(model != null && model.getItemData() != null){
                listener.onSubjectListItemSelect(index, curData);
                EventTracker.getInstance().projectListPageChangeShow(String.valueOf(selectedId), String.valueOf(curIndex));
            }
        }
    }

    @Override
    public void onSubjectListScrollEnd(String show_type,int currtentFocus,int shouldScrollPos) {
    }

    @Override
    public boolean onSubjectListOtherKeyEvent(View view, int position,int keycode) {
        otherKeyPressed = true;
        if (listener != null) {
            return listener.onSubjectListOtherKeyEvent(view, position, keycode);
        }
        return false;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = Integer.parseInt(selectedId);
    }


    public static interface OnSubjectListEventListener {

        public void onSubjectListItemSelect(int index, SubjectListBean.SubjectInfo curData);

        public boolean onSubjectListOtherKeyEvent(View view, int position, int keycode);

        public boolean onSubjectListBound(View v, int event, int position);
    }
}
