/*
 * Drives a task-tip overlay shown while a video plays. getTipView builds a TaskTipsLayout, and
 * showTaskTipsBgImage asks it to load a background image. When the load finishes, onTipsBgOnFinal
 * shows the tip text and starts a countdown, but only if the caller set needShowTaskTips or
 * countDownPending before the load. The countdown advances once per second through handler message
 * 1. Near its end it submits the finished task through ActiveHttpMethods. At the end it swaps in
 * the success image and notifies the listener. Message 0 hides everything 3 seconds after an
 * auto-hide image loads.
 */
package com.obvevo.movie.active;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.active.ActiveHttpMethods;
import app.ui.CsLogger;
import app.ScreenAdapter;

import com.obvevo.movie.active.extra.ActiveExtra;
import com.obvevo.movie.active.view.TaskTipsLayout;

import java.lang.ref.WeakReference;

public class ActivePresenter implements TaskTipsLayout.OnTaskTipsLayoutEvent
{
    public Context context;
    /**
     * Created lazily by getTipView and dropped by destroy; most callers check it for null, so they
     * do nothing before the view exists.
     */
    public TaskTipsLayout taskTipsLayout;
    
    /**
     * Message 0 hides all tips and message 1 advances the countdown; each is cancelled before
     * being re-sent, so at most one of each is queued.
     */
    public PresenterHandler tipsHandler;
    
    /**
     * URL last handed to the layout; showTaskTipsBgImage compares against it to spot a repeat
     * request, and pauseTask clears it.
     */
    public String lastBgImageUrl;
    
    public ActiveExtra extra;
    
    public OnActiveEvent listener;
    
    public ActiveHttpMethods taskSubmitter;
    
    // 倒计时秒数
    public int countDownSeconds = 0;
    
    // 等待图片加载好后再显示文字
    public boolean needShowTaskTips;
    
    // 等待图片加载好后再显示倒计时
    public boolean countDownPending;
    
    // 是否正在下载图片中
    public boolean isLoadingBgImage;
    
    public ActivePresenter(Context ctx, ActiveExtra extra)
    {
        context = ctx;
        this.extra = extra;
        
        // Handler() with no Looper argument binds to the calling thread's Looper, so the presenter
        // has to be built on a thread that has one, normally the main thread.
        tipsHandler = new PresenterHandler(this);
    }
    
    /**
     * Builds the layout once, registers this presenter as its load listener and pins it top right
     * with margins scaled from design pixels; later calls return the same view.
     */
    public View getTipView()
    {
        CsLogger.info("ActivePresenter", "getTipView mTaskTipsLayout = " + taskTipsLayout);
        if (taskTipsLayout == null)
        {
            taskTipsLayout = new TaskTipsLayout(context);
            taskTipsLayout.setTaskTipsLayoutEvent(this);
            
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            params.rightMargin = ScreenAdapter.scaleDesignPx(80);
            params.topMargin = ScreenAdapter.scaleDesignPx(40);
            taskTipsLayout.setLayoutParams(params);
        }
        return taskTipsLayout;
    }
    
    /**
     * 隐藏所有提示界面
     */
    public void hideAllTips()
    {
        if (taskTipsLayout != null)
        {
            taskTipsLayout.hideAllView();
        }
    }
    
    /**
     * Drops every queued message and detaches from the layout so a late image callback no longer
     * reaches this presenter. It then clears the view, so getTipView would build a new one.
     */
    public void destroy()
    {
        if (tipsHandler != null)
        {
            tipsHandler.removeCallbacksAndMessages(null);
        }
        
        if (taskTipsLayout != null)
        {
            taskTipsLayout.setTaskTipsLayoutEvent(null);
            taskTipsLayout.onDestroy();
            taskTipsLayout = null;
        }
    }
    
    public void pauseTask()
    {
        CsLogger.info("ActivePresenter", "pauseTask");
        
        // Forgetting the URL makes the next request for the same image count as new instead of as
        // a repeat.
        lastBgImageUrl = null;
        
        if (tipsHandler != null)
        {
            if (tipsHandler.hasMessages(0))
            {
                tipsHandler.removeMessages(0);
            }
            
            if (tipsHandler.hasMessages(1))
            {
                tipsHandler.removeMessages(1);
            }
        }
        
        hideAllTips();
    }
    
    @Override
    public void onTipsBgFailed(String s, Throwable throwable)
    {
        CsLogger.info("ActivePresenter", "onTipsBgFailed s = " + s);
        // The layout also reports a skipped empty or repeated URL here, so the loading flag is
        // cleared whether or not a load ran.
        isLoadingBgImage = false;
    }
    
    @Override
    public void onTipsBgOnFinal(boolean needAutoHide)
    {
        // Replaces any pending hide with one 3000 ms from now.
        if (needAutoHide)
        {
            if (tipsHandler == null)
            {
                tipsHandler = new PresenterHandler(this);
            }
            if (tipsHandler.hasMessages(0))
            {
                tipsHandler.removeMessages(0);
            }
            tipsHandler.sendEmptyMessageDelayed(0, 3000);
        }
        
        // The flags are consumed here, so the text and countdown appear only once the image is
        // ready, and only once per request.
        if (needShowTaskTips && (extra != null))
        {
            taskTipsLayout.showTaskTipsContent(extra.taskTipsString);
            
            needShowTaskTips = false;
        }
        
        if (countDownPending && (extra != null))
        {
            taskTipsLayout.showCountDownView(extra.countDownTime);
            
            try
            {
                // For example "10" gives 10 seconds; a non-number such as "1.5" falls back to 15,
                // and the display is overwritten with "15".
                countDownSeconds = Integer.valueOf(extra.countDownTime);
            }
            catch (NumberFormatException e)
            {
                countDownSeconds = 15;
                taskTipsLayout.showCountDownView("15");
                e.printStackTrace();
            }
            
            countDownPending = false;
            if (tipsHandler != null)
            {
                if (tipsHandler.hasMessages(1))
                {
                    tipsHandler.removeMessages(1);
                }
                // The first tick comes one second later; after that, tickCountDown keeps
                // rescheduling itself.
                tipsHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        isLoadingBgImage = false;
        CsLogger.info("ActivePresenter", "onTipsBgOnFinal end needAutoHide = " + needAutoHide);
    }
    
    public void setListener(OnActiveEvent listener)
    {
        this.listener = listener;
    }
    
    public void showTaskTipsBgImage(String bgImageUrl, boolean needAutoHide)
    {
        CsLogger.info("ActivePresenter", "showTaskTipsBgImage isLoadingBgImage = " + isLoadingBgImage);
        
        // Asking again for the image already shown and fully loaded clears both pending flags, so
        // the text is not re-shown and the countdown does not restart.
        if (TextUtils.equals(bgImageUrl, lastBgImageUrl) && !isLoadingBgImage)
        {
            setNeedShowTaskTips(false);
            setCountDownPending(false);
        }
        
        if (taskTipsLayout != null)
        {
            // The URL and loading flag are recorded only when a layout exists to load into.
            lastBgImageUrl = bgImageUrl;
            isLoadingBgImage = true;
            taskTipsLayout.showTaskTipsBgImage(lastBgImageUrl, needAutoHide);
        }
    }
    
    public void submitTaskFinish(ActiveExtra mActiveExtra)
    {
        CsLogger.info("ActivePresenter", "submitTaskFinish extra = " + mActiveExtra);
        if (mActiveExtra == null)
        {
            return;
        }
        
        // The submitter is created once, with the server URL of the first extra passed in, and
        // reused for every later call.
        if (taskSubmitter == null)
        {
            taskSubmitter = new ActiveHttpMethods(mActiveExtra.serverUrl);
        }
        taskSubmitter.finishTask(mActiveExtra.actionId, mActiveExtra.taskId);
    }
    
    public void setCountDownPending(boolean countDownPending)
    {
        this.countDownPending = countDownPending;
    }
    
    public void setNeedShowTaskTips(boolean needShowTaskTips)
    {
        this.needShowTaskTips = needShowTaskTips;
    }
    
    public final void tickCountDown()
    {
        // The count is decremented before it is tested. Starting at 10, the ticks show 09 down to
        // 00, and the eleventh tick reaches -1 and finishes. The finish is submitted once, at 2,
        // two ticks before the end.
        --countDownSeconds;
        if (countDownSeconds >= 0)
        {
            if (countDownSeconds == 2)
            {
                submitTaskFinish(extra);
            }
            
            if (taskTipsLayout != null)
            {
                taskTipsLayout.showCountDownView(String.valueOf(countDownSeconds));
            }
            
            if (tipsHandler != null)
            {
                if (tipsHandler.hasMessages(1))
                {
                    tipsHandler.removeMessages(1);
                }
                tipsHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        else
        {
            if (tipsHandler != null)
            {
                if (tipsHandler.hasMessages(1))
                {
                    tipsHandler.removeMessages(1);
                }
            }
            
            //  已经完成任务
            extra.setTaskFinish("true");
            // The task is marked finished locally before the success image is shown; that image
            // hides itself 3 seconds after loading, through message 0.
            showTaskTipsBgImage(extra.taskSuccessImaUrl, true);
            
            if (listener != null)
            {
                listener.onActiveWacthSuccess();
            }
        }
    }
    
    public interface OnActiveEvent
    {
        void onActiveWacthSuccess();
    }
    
    public static class PresenterHandler extends Handler
    {
        /**
         * A weak reference lets queued messages not keep the presenter alive; messages that arrive
         * after it is collected are dropped.
         */
        public WeakReference<ActivePresenter> presenterRef;
        
        public PresenterHandler(ActivePresenter context)
        {
            presenterRef = new WeakReference<ActivePresenter>(context);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            ActivePresenter presenter = presenterRef.get();
            if (presenter == null)
            {
                return;
            }
            
            switch (msg.what)
            {
                case 0:
                {
                    presenter.hideAllTips();
                    break;
                }
                case 1:
                {
                    presenter.tickCountDown();
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
    }
}
