/*
 * Vertical column holding an info text line and a loading animation whose life follows this view's
 * visibility. Becoming visible builds and starts a fresh CheesePlayLoadLayout; leaving visible
 * stops it, detaches it and drops it.
 */
package com.obvevo.movie.commonview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ViewUtils;
import app.ScreenAdapter;

public class NewPageLoadingView extends LinearLayout {
    public static final int LOADING_SIZE= ScreenAdapter.scaleDesignPx(60);
    public CheesePlayLoadLayout loadingView;
    public TextView infoView;
    public boolean isAnimStart=false;
    public NewPageLoadingView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        loadingView=new CheesePlayLoadLayout(context);

        infoView= ViewUtils.createTextView(context, ScreenAdapter.dpToPx(24),-1,null,false);
        LayoutParams textParams=new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.topMargin = ScreenAdapter.scaleDesignPx(40);
        addView(infoView,textParams);
    }
    public void refreshInfo(String info){
        infoView.setText(info);
    }
    @Override
    public void setVisibility(int visibility) {
        // Views start VISIBLE, so an early setVisibility(VISIBLE) returns here without starting
        // anything. The animation starts on a change from hidden to shown, or through startAnim
        // directly.
        if(visibility==getVisibility())return;
        super.setVisibility(visibility);
        if(visibility==VISIBLE){
            startAnim();
        }else{
            stopAnim();
        }
    }

    //开启动画
    public void startAnim(){
        if(isAnimStart)return;
        // A new layout is built and added only when loadingView is null or not attached, as after stopAnim or construction.
        if(loadingView==null||loadingView.getParent()==null){
            loadingView =new CheesePlayLoadLayout(getContext());
            // addView appends, so the loading layout lands below the info text in the column.
            addView(loadingView,new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(198),
                    ScreenAdapter.scaleDesignPx(198),Gravity.CENTER));
            loadingView.setVisibility(VISIBLE);
        }
        // Blocks repeated starts until stopAnim.
        isAnimStart=true;
        loadingView.startAnim();
    }

    //停止动画
    public void stopAnim(){
        if(loadingView!=null){
            loadingView.stopAnim();
            loadingView.setVisibility(GONE);
            removeView(loadingView);
            // Nulling forces startAnim to build a new layout next time.
            loadingView=null;
        }
        isAnimStart=false;
    }
}
