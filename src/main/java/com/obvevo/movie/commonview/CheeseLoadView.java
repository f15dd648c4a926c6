/*
 * Draws a ring of 20 spokes that shrink while the view pulses in scale, as a looping loading
 * indicator. startLoading builds a fresh AnimatorSet: the view scales from 1 to 1.1 over 500ms
 * while spoke length falls from 20 design px to 0 over 400ms, redrawing each frame. When the set
 * ends, animListener hides the view and posts message 0, and CheeseLoadHandler answers 300ms later
 * with startLoading(false), so the cycle repeats until cancelAnim. Listeners given to
 * setAnimListener are kept in extraListeners and reattached to every new set.
 */
package com.obvevo.movie.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CheeseLoadView extends View {
    public float size=0;
    public CheeseLoadHandler handler;
    public AnimatorSet animSet;
    private final List<AnimatorListenerAdapter> extraListeners=new ArrayList<>();
    public AnimatorListenerAdapter animListener=new AnimatorListenerAdapter(){

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            setVisibility(GONE);
            // The set lasts 500ms, the longer of its two durations; with this 300ms delay, repeat
            // starts come about 800ms apart.
            handler.sendEmptyMessageDelayed(0,300);
        }
    };
    public long duration=500;
    public Paint paint;
    //线条颜色
    public int lineColor=getResources().getColor(R.color.movie_pro_select);
    public float strokeWidth= ScreenAdapter.scaleDesignPx(2);
    public float centerX,centerY,startY,lineLength=0;
    public CheeseLoadView(Context context) {
        super(context);
        size=ScreenAdapter.scaleDesignPx(200);
        centerX=centerY=size/2f;
        paint=new Paint();
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        initAnimSet();
        handler=new CheeseLoadHandler(this);
    }

    //终止动画
    public void cancelAnim(){
        // Cancel comes before removeMessages because cancelling a started set reaches
        // onAnimationEnd, which posts a new restart; removing messages afterwards drops it.
        animSet.cancel();
        handler.removeMessages(0);
        animSet.removeListener(animListener);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSpokes(canvas);
    }

    public void setAnimListener(AnimatorListenerAdapter listener){
        extraListeners.add(listener);
        animSet.addListener(listener);
    }

    public final void initAnimSet() { animSet=new AnimatorSet(); }

    public final void drawSpokes(Canvas canvas){
        // Lengths under 0.2 snap to 0, so the tail of the interpolation draws nothing.
        if(lineLength<0.2f)lineLength=0;
        // Twenty rotations of 18 degrees make a full 360-degree turn, so the canvas ends where it
        // began.
        for(int i=0;i<20;i++){
            canvas.drawLine(centerX,startY,centerY,lineLength,paint);
            canvas.rotate(18f,centerX,centerX);
        }
    }

    public void startLoading(boolean isFirst){
        if (animSet!=null){
            cancelAnim();
            animSet=null;
        }
        animSet=new AnimatorSet();
        // The first run waits 600ms; handler restarts pass false and begin at once.
        long delay=isFirst?600:0;
        animSet.setStartDelay(delay);
        ObjectAnimator scaleX_set;
        ObjectAnimator scaleY_set;
        ValueAnimator lineAnimator=ValueAnimator.ofFloat(ScreenAdapter.scaleDesignPx(20),0f);
        scaleX_set=ObjectAnimator.ofFloat(this,"scaleX",1f,1.1f);
        scaleY_set=ObjectAnimator.ofFloat(this,"scaleY",1f,1.1f);
        scaleX_set.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleX_set.setDuration(duration);
        scaleY_set.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleY_set.setDuration(duration);

        lineAnimator.setDuration(400L);
        lineAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        lineAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
                setLineLength(((Float) animation.getAnimatedValue()).floatValue());
                invalidate();
            }
        });
        animSet.playTogether(scaleX_set,scaleY_set,lineAnimator);
        // Extra listeners are reattached because each call builds a new set.
        for(AnimatorListenerAdapter l:extraListeners)animSet.addListener(l);
        animSet.start();
        setVisibility(VISIBLE);
        animSet.addListener(animListener);
    }

    private float setLineLength(float lineLength){return this.lineLength=lineLength;}

    public static final class CheeseLoadHandler extends Handler{
        /**
         * A weak reference lets a detached view be collected while a restart message is pending;
         * the message is then ignored.
         */
        public WeakReference<CheeseLoadView> viewRef;
        public CheeseLoadHandler(CheeseLoadView view){
            viewRef=new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheeseLoadView cheeseLoadView=viewRef.get();
            if(cheeseLoadView==null)return;
            if(msg.what==0) {
                cheeseLoadView.startLoading(false);
            }
        }
    }

}
