/*
 * Shows a play-loading animation in which a cheese icon and a smaller cloud icon pop in from
 * nothing, with a CheeseLoadView spoke ring looping over them. startAnim and stopAnim pair up
 * through isAnimStart, so repeated starts are ignored. Stop resets the icon scales to 0, cancels
 * every animator and hides the layout.
 */
package com.obvevo.movie.commonview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.obvevo.movie.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import app.ScreenAdapter;

public class CheesePlayLoadLayout extends FrameLayout {
    public long mDuration=600;
    public AnimatorSet cheeseSet,cloudSet;
    public View mCheeseView,mCloudView;
    public CheeseLoadView mLineView;
    /**
     * True between startAnim and stopAnim; isLoading reports it.
     */
    public boolean isAnimStart=false;
    public CheesePlayLoadLayout(Context context) {
        super(context);
        setClipChildren(false);
        initIcon();
        mLineView=new CheeseLoadView(context);
        mLineView.setVisibility(GONE);
        // The ring's params have no gravity, so it sits at the top-left corner.
        LayoutParams lineParams=new LayoutParams(ScreenAdapter.scaleDesignPx(198),ScreenAdapter
                .scaleDesignPx(198));
        addView(mLineView,lineParams);
        // Stays invisible until startAnim.
        setVisibility(View.INVISIBLE);
    }

    /**
     * Keyframes 0, 1, 1.1, 1 spread over 600ms give a pop with a slight overshoot that slows under
     * DecelerateInterpolator. Any earlier set is cancelled before a new one replaces it.
     */
    private AnimatorSet initCheeseAnim(View view){
        view.setScaleX(0);
        view.setScaleY(0);
        if(cheeseSet!=null){
            cheeseSet.cancel();
            cheeseSet=null;
        }
        cheeseSet=new AnimatorSet();
        ObjectAnimator anim_step_x,anim_step_y;
        anim_step_x=ObjectAnimator.ofFloat(view,"scaleX",0f,1f,1.1f,1f);
        anim_step_y=ObjectAnimator.ofFloat(view,"scaleY",0f,1f,1.1f,1f);
        anim_step_x.setDuration(mDuration);
        anim_step_y.setDuration(mDuration);
        anim_step_x.setInterpolator(new DecelerateInterpolator());
        anim_step_y.setInterpolator(new DecelerateInterpolator());
        cheeseSet.playTogether(anim_step_x,anim_step_y);
        return cheeseSet;
    }

    private AnimatorSet initCloudAnim(View view){
        view.setScaleX(0);
        view.setScaleY(0);
        if(cloudSet!=null){
            cloudSet.cancel();
            cloudSet=null;
        }
        cloudSet=new AnimatorSet();
        // The cloud begins 100ms after the cheese, so it pops in second.
        cloudSet.setStartDelay(100L);
        ObjectAnimator anim_step_x,anim_step_y;
        anim_step_x=ObjectAnimator.ofFloat(view,"scaleX",0f,1f,1.1f,1f);
        anim_step_y=ObjectAnimator.ofFloat(view,"scaleY",0f,1f,1.1f,1f);
        anim_step_x.setDuration(mDuration);
        anim_step_y.setDuration(mDuration);
        anim_step_x.setInterpolator(new DecelerateInterpolator());
        anim_step_y.setInterpolator(new DecelerateInterpolator());
        cloudSet.playTogether(anim_step_x,anim_step_y);
        return cloudSet;
    }

    private void initIcon(){
        FrameLayout mLayout=new FrameLayout(getContext());
        mLayout.setClipChildren(false);
        LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity= Gravity.CENTER;
        addView(mLayout,layoutParams);

        mCheeseView=new View(getContext());
        mCheeseView.setBackgroundResource(R.drawable.play_loading_cheese);
        LayoutParams cheeseParams=new LayoutParams(ScreenAdapter.scaleDesignPx(93),
                ScreenAdapter.scaleDesignPx(103));
        mLayout.addView(mCheeseView,cheeseParams);

        mCloudView=new View(getContext());
        LayoutParams cloudParams=new LayoutParams(ScreenAdapter.scaleDesignPx(58),
                ScreenAdapter.scaleDesignPx(38));
        // Anchors the cloud at the bottom-right of the wrap-content frame, overlapping the
        // cheese's corner.
        cloudParams.gravity=Gravity.BOTTOM|Gravity.RIGHT;
        mCloudView.setBackgroundResource(R.drawable.play_loading_cloud);
        mLayout.addView(mCloudView,cloudParams);
    }

    public boolean isLoading(){
        return isAnimStart;
    }

    public void startAnim(){
        if(isAnimStart)return;
        isAnimStart=true;
        initCheeseAnim(mCheeseView).start();
        initCloudAnim(mCloudView).start();
        setVisibility(View.VISIBLE);
        // Passing true delays the ring's animation by 600ms, until the 600ms icon pop has
        // finished.
        mLineView.startLoading(true);
    }

    public void stopAnim(){
        // Scales go back to 0 so the next start pops from nothing.
        mCheeseView.setScaleX(0);
        mCheeseView.setScaleY(0);
        mCloudView.setScaleX(0);
        mCloudView.setScaleY(0);
        if(cheeseSet!=null)cheeseSet.cancel();
        if(cloudSet!=null)cloudSet.cancel();
        mLineView.cancelAnim();
        setVisibility(View.GONE);
        isAnimStart=false;
    }
}
