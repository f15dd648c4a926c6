/*
 * Lays out a titled horizontal row: a bold title on top and a NewRecycleLayout of string items
 * below it. The row handles its own key boundaries. It shakes the focused item instead of
 * reporting the boundary at the first item, at the last item (found through mSize) and, for the
 * end row, downwards. Focus changes toggle the item highlight, and clicks show a short toast on
 * the main thread. setType decides whether this is the end row and whether browser launch click
 * data is built.
 */
package com.obvevo.home.ui.personal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.NewRecycleAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cheese.base.AppContext;
import app.home.ui.UiStyleHelper;
import home.helper.MainThreadRunner;
import home.helper.SkyToastHelper;
import c.g.d.holder.ItemViewHolder;
import app.ScreenAdapter;

import com.obvevo.home.R;
import com.rentator.model.OnClickData;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;

import java.util.HashMap;
import java.util.List;

public class PersonalPanleLayout extends FrameLayout implements OnItemClickListener, OnItemFocusChangeListener, OnBoundaryListener {
    public TextView mTitle;
    public NewRecycleLayout<String> mRecycleLayout;
    public NewRecycleAdapter<String> adapter;
    public List<String> mILocalDataList;
    public FrameLayout.LayoutParams mLayoutParams;
    /**
     * Item count that onRightBoundary compares against. It must match the shown items for the last
     * item to shake.
     */
    public int mSize;
    public OnClickData mOnClickData;
    /**
     * Row kind: 3 marks the end row, and 0 builds the click data.
     */
    public int type=0;
    public boolean isEnd;
    public PersonalPanleLayout(@NonNull Context context) {
        super(context);
        initTitle();
        initContent();
    }

    private void createClickData() {
        // The click data is built once. Later calls with type 0 keep the existing object and its
        // params map.
        if(mOnClickData==null){
            mOnClickData = new OnClickData();
            // Describes an activity launched by intent action in the named package. The params map
            // starts empty.
            mOnClickData.versioncode = -1;
            mOnClickData.packagename = "com.selsarix.app_browser";
            mOnClickData.dowhat = "startActivity";
            mOnClickData.bywhat = "action";
            mOnClickData.byvalue = "selsarix.intent.action.browser.no_trans";
            mOnClickData.params = new HashMap<>();
        }
    }

    public void setType(int type) {
        this.type = type;
        // Only type 3 turns on the downward shake. Any other value clears it, so changing the type
        // resets it.
        isEnd = type == 3;
        if (type == 0) createClickData();
    }
    public void initTitle(){
        mTitle = new TextView(getContext());
        mTitle.setGravity(Gravity.BOTTOM);
        mTitle.setTextSize(ScreenAdapter.dpToPx(48));
        mTitle.getPaint().setFakeBoldText(true);
        mTitle.setSingleLine();
        mTitle.setTextColor(getResources().getColor(R.color.app_title_color));
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title){
        if(mTitle!=null){
            mTitle.setText(title);
        }
    }

    public void initContent(){
        // Boundary, click and focus events from the list are all routed to this layout's own
        // handlers.
        mRecycleLayout = new NewRecycleLayout<>(getContext(), 1,0);
        mRecycleLayout.setItemSpace(ScreenAdapter.scaleDesignPx(0),0);
        mRecycleLayout.setMiddleScroll(true);
        mRecycleLayout.setClipChildren(false);
        mRecycleLayout.setClipToPadding(false);
        mRecycleLayout.setmBoundaryListener(this);
        mRecycleLayout.setmItemClickListener(this);
        mRecycleLayout.setmItemFocusChangeListener(this);

        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This offset is in raw pixels and is not passed through scaleDesignPx.
        mLayoutParams.topMargin = 80;
        addView(mRecycleLayout, mLayoutParams);

        adapter = new NewRecycleAdapter<String>(null, 1) {
            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }

            @Override
            public NewRecycleAdapterItem<String> onCreateItem(Object type) {
                return null;
            }
        };
        mRecycleLayout.setRecyclerAdapter(adapter);

    }
    public void show(){
        // Both children are detached before being re-added, because a view that already has a
        // parent cannot be added again. This also restores the title-then-list order.
        if(getChildCount()>0){
            removeAllViews();
        }
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRecycleLayout, mLayoutParams);
    }

    public void hide(){
        // Detaches the children without discarding them, so show can re-add the same title and
        // list.
        removeAllViews();
    }
    public void notifyData(List<String> data){

    }

    @Override
    public void click(View view, int position) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                SkyToastHelper.showShortToast(AppContext.appContext,"我。。。。");

            }
        });
    }

    @Override
    public boolean onDownBoundary(View v, int order) {
        if(isEnd){
            ObjectAnimator animatorY = UiStyleHelper.getTranslateYAnimator(v);
            animatorY.start();
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean onLeftBoundary(View v, int order) {
        // Order 0 is the first item. Pressing left there shakes it sideways and consumes the key.
        // Anywhere else, false lets the list move focus.
        if(order== 0){
            ObjectAnimator animatorY = UiStyleHelper.getTranslateXAnimator(v);
            animatorY.start();
            return true;
        }else{
            return false;
        }

    }

    @Override
    public boolean onRightBoundary(View v, int order) {
        // For example, with mSize 5 only order 4 shakes. Other positions return false.
        if(order== mSize-1){
            ObjectAnimator animatorY = UiStyleHelper.getTranslateXAnimator(v);
            animatorY.start();
            return true;
        }else{
            return false;
        }

    }

    @Override
    public boolean onTopBoundary(View v, int order) {
        // The top boundary is never consumed, so the key is always left to the caller.
        return false;
    }

    @Override
    public boolean onOtherKeyEvent(View view, int page, int key) {
        return false;
    }

    @Override
    public void focusChange(View view, int postion, boolean hasFocus) {
        ScreenAdapter.setFocusHighlight(view, hasFocus);
    }
}
