/*
 * Overlay that stacks an image-loader view, a tip text and a countdown text in one FrameLayout.
 * showTaskTipsBgImage hides both texts and loads the background. It then reports the outcome to an
 * OnTaskTipsLayoutEvent listener, which decides whether to show the text or countdown. curBgUrl
 * blocks reloading the URL already requested until a hide clears it. The hide methods are
 * separate, so the presenter can hide everything, while a new load hides only the texts.
 */
package com.obvevo.movie.active.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.CsLogger;
import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obbetia.util.imageloader.FinalCallback;

public class TaskTipsLayout extends FrameLayout
{
	public final String TAG = "TaskTipsLayout";
	public Context mContext;
	/**
	 * Computed once when the class loads. Both constants size the background view and also serve
	 * as the loader's resize target, so the decoded image matches the view.
	 */
	public static final int ICON_WIDTH = ScreenAdapter.scaleDesignPx(724);
	public static final int ICON_HEIGHT = ScreenAdapter.scaleDesignPx(82);
	
	public View mTaskTipsBg;
	public TextView mTaskTipsContent;
	public TextView mCountDownView;
	
	/**
	 * URL of the last requested background as the caller passed it, before any host replacement;
	 * it is null after hideTaskTipsBgView, so the same URL may then load again.
	 */
	public String curBgUrl;
	
	public OnTaskTipsLayoutEvent mEvent;
	
	public TaskTipsLayout(Context mContext)
	{
		super(mContext);
		this.mContext = mContext;
		initView();
	}
	
	private void initView()
	{
		// The background view comes from the shared image loader, so its concrete type is that
		// loader's choice.
		mTaskTipsBg = ImageLoaderManager.getImageLoader().getView(mContext);
		
		FrameLayout.LayoutParams mLParams = new FrameLayout.LayoutParams(ICON_WIDTH, ICON_HEIGHT);
		addView(mTaskTipsBg, mLParams);
		
		mTaskTipsContent = new TextView(mContext);
		mTaskTipsContent.setTextColor(Color.WHITE);
		mTaskTipsContent.getPaint().setFakeBoldText(true);
		mTaskTipsContent.setTextSize(ScreenAdapter.dpToPx(22));
		mLParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mLParams.leftMargin = ScreenAdapter.scaleDesignPx(180);
		mLParams.topMargin = ScreenAdapter.scaleDesignPx(42);
		addView(mTaskTipsContent, mLParams);
		
		mCountDownView = new TextView(mContext);
		mCountDownView.setTextColor(Color.WHITE);
		mCountDownView.setTextSize(ScreenAdapter.dpToPx(28));
		mCountDownView.getPaint().setFakeBoldText(true);
		mLParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		mLParams.gravity = Gravity.RIGHT;
		mLParams.rightMargin = ScreenAdapter.scaleDesignPx(16);
		mLParams.topMargin = ScreenAdapter.scaleDesignPx(35);
		addView(mCountDownView, mLParams);
	
		// Only the countdown starts hidden.
		mCountDownView.setVisibility(View.GONE);
	}
	
	public void hideAllView()
	{
		hideTaskTipsBgView();
		hideTaskTipsContent();
		hideCountDownView();
	}
	
	public void hideCountDownView()
	{
		mCountDownView.setVisibility(View.GONE);
	}
	
	/**
	 * Stops any running image animation before hiding and clears curBgUrl, so a later request for
	 * the same URL is not rejected as a repeat.
	 */
	public void hideTaskTipsBgView()
	{
		ImageLoaderManager.getImageLoader().stopAnimation(mTaskTipsBg);
		mTaskTipsBg.setVisibility(View.GONE);
		curBgUrl = null;
	}
	
	public void hideTaskTipsContent()
	{
		mTaskTipsContent.setVisibility(View.GONE);
	}
	
	public void onDestroy()
	{
		hideAllView();
	}
	
	public void setTaskTipsLayoutEvent(OnTaskTipsLayoutEvent obj)
	{
		mEvent = obj;
	}
	
	public void showCountDownView(String content)
	{
		// Pads a single character to two: "9" shows as "09", and "15" is left unchanged.
		if (content.length() == 1)
		{
			content = "0" + content;
		}
		mCountDownView.setText(content);
		mCountDownView.setVisibility(View.VISIBLE);
	}
	
	public void showTaskTipsBgImage(String url, final boolean autoHide)
	{
		CsLogger.info(TAG, "setTaskTipsBgImage url = " + url);

		// An empty or repeated URL is reported as a failure without loading, which still lets the
		// listener clear its loading state.
		if (TextUtils.isEmpty(url) || TextUtils.equals(url, curBgUrl))
		{
			CsLogger.info(TAG, "setTaskTipsBgImage same url, return ");
			if (mEvent != null)
			{
				mEvent.onTipsBgFailed("same url", null);
			}
			return;
		}
		
		try{
			// When an image server is configured, the URL's host is replaced with it. curBgUrl
			// still holds the URL as passed in.
			String requestedUrl = url;
			// The original URL was kept above, so the duplicate check compares against what
			// callers pass rather than the rewritten host.
			if (!TextUtils.isEmpty(ServerAddressManager.getInstance().getImageServerUrl()))
			{
			    url = ServerAddressManager.getInstance().replaceImgHost(url, ServerAddressManager.getInstance().getImageServerUrl());
			}
			
            // Both texts stay hidden during the load; the listener shows them again from onFinal
            // if it wants them.
            hideTaskTipsContent();
            hideCountDownView();
            
            mTaskTipsBg.setVisibility(View.VISIBLE);
            ImageLoaderManager.getImageLoader().with(mContext).resize(ICON_WIDTH, ICON_HEIGHT).load(Uri.parse(url)).finalCallback(new FinalCallback()
            {
                
                @Override
                public void onFailed(String imageUrl, Throwable throwable)
                {
                    CsLogger.info(TAG, "setTaskTipsBgImage onFailed");
                    
                    if (mEvent != null)
                    {
                        mEvent.onTipsBgFailed(imageUrl, throwable);
                    }
                }
                
                @Override
                public void onFinal(String imageUrl, int width, int height)
                {
                    CsLogger.info(TAG, "setTaskTipsBgImage onFinal");
                    if (mEvent != null)
                    {
                        // The listener runs before the animation starts, and the autoHide flag
                        // passes through to it unchanged.
                        mEvent.onTipsBgOnFinal(autoHide);
                    }
                    
                    ImageLoaderManager.getImageLoader().startAnimation(mTaskTipsBg);
                    mTaskTipsBg.setVisibility(View.VISIBLE);
                }
            }).into(mTaskTipsBg);
            // This is recorded as soon as the request is issued, not on success, so a second call
            // with the same URL during the load is rejected. If an exception is thrown above, it
            // stays unchanged.
            curBgUrl = requestedUrl;
		}catch(Exception e){
		    CsLogger.info(TAG, "setTaskTipsBgImage Exception = " + e.getMessage());
		    e.printStackTrace();
		}
	}
	
	public void showTaskTipsContent(String content)
	{
		mTaskTipsContent.setText(content);
		mTaskTipsContent.setVisibility(View.VISIBLE);
	}
	
	public static interface OnTaskTipsLayoutEvent
	{
		/**
		 * 下载图片失败
		 */
		void onTipsBgFailed(String s, Throwable throwable);
		
		/**
		 * 下载图片成功
		 * 
		 * @param needAutoHide
		 *            是否需要3秒自动隐藏界面
		 */
		void onTipsBgOnFinal(boolean needAutoHide);
	}
}
