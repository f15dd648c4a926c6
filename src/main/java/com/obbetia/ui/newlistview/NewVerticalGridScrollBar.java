/*
 * Vertical scroll bar drawn as a FrameLayout track with one non-focusable ImageView thumb, moved
 * by setting its Y. The thumb height is read from the bitmap of the icon resource, while the track
 * height comes from this view's layout params. setScrollBarPosition moves the thumb by the change
 * from the previous position kept in lastPosition, clamps at zero and reports the new Y to the
 * listener. The first-position and direct setters also report, but do not update lastPosition.
 */
package com.obbetia.ui.newlistview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NewVerticalGridScrollBar extends FrameLayout {
	
	public ImageView mScrollBarView;
	public FrameLayout.LayoutParams mScrollBarParams;
	public boolean mScrollBarFocusble = false;
	public int mScrollBarHeight;
	
	/**
	 * When false, setScrollBarPosition works on absolute values, for callers that pass negative
	 * positions; reaching the top sets it back to true.
	 */
	public boolean isNomalState = true;
	
    
    public int lastPosition;

	public NewVerticalGridScrollBar(Context context) {
		super(context);
		mScrollBarView = new ImageView(context);
		mScrollBarView.setFocusable(false);
		mScrollBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		mScrollBarView.setLayoutParams(mScrollBarParams);
		addView(mScrollBarView);
	}
	
	
	public interface OnScrollBarScrollListener{
		public void onScrollBarScrollPosision(float scrollPosision);
		
	}
	
	public OnScrollBarScrollListener mListener;
	
    public void setOnScrollBarScrollListener(OnScrollBarScrollListener onScrollBarScrollListener){
    	mListener = onScrollBarScrollListener;
    }

	/**
	 * 设置滑动条背景图
	 */
	public void setScrollBarBg(int scrollBarid) {
		setBackgroundResource(scrollBarid);
	}
    
	
	/**
	 * 设置滑动条按钮图片
	 * @param scrollBarid
	 */
	public void setScrollBarIcon(int scrollBarid) {
		// The cast needs the resource to be a bitmap drawable; any other drawable type throws
		// ClassCastException.
		BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(scrollBarid);
		if(drawable != null){
			mScrollBarHeight = drawable.getBitmap().getHeight();
		}
		mScrollBarView.setBackgroundResource(scrollBarid);

	}
	

	/**
	 * 获取滑动条自身高度
	 */
	public int getScrollBarHeight() {
		if(getLayoutParams() != null){
			return	getLayoutParams().height;
		}else{
			return 0;
		}
	}
	
	
	/**
	 * 获取滑动条按钮的高度
	 */
	public int getScrollBarViewHeight(){
		return mScrollBarHeight;
	}

	
	public ImageView getScrollBarView(){
		return mScrollBarView;
	}
	/**
	 * 设置第一次滑动条位置
	 */
	public void setFirstScrollBarPosition(int position){
		float y = mScrollBarView.getY();
		// Adds the delta from lastPosition without storing position, so with lastPosition 10 each
		// call with 30 adds another 20.
		float yPosition = y + (position - lastPosition);
		if(yPosition < 0){
			yPosition = 0;
		}
		mScrollBarView.setY(yPosition);
		if(mListener != null){
			mListener.onScrollBarScrollPosision(mScrollBarView.getY());
		}
	}
	
	/**
	 * 设置滑动条当前位置
	 * @param position
	 */
	public void setScrollBarPosition(int position){
		int offset = 0;
		float y = 0;
		if(isNomalState){
			y = mScrollBarView.getY();
			offset = position - lastPosition;
			y+= offset;
		}else{
			// With lastPosition -10 and position -30, Y drops by 20; with 10 then 30, Y rises by
			// 20.
			if(position<=0){
				y=mScrollBarView.getY()-(Math.abs(position)-Math.abs(lastPosition));
			}else{
				y = mScrollBarView.getY();
				offset = Math.abs(position) - Math.abs(lastPosition);
				y+=offset;
			}
		}
		
		// Hitting the top also returns the bar to normal mode.
		if(y<0){
			isNomalState = true;
			y=0;
		}
		
		mScrollBarView.setY(y);
		if(mListener != null){
			mListener.onScrollBarScrollPosision(mScrollBarView.getY());
		}
		// Saved after the move so the next call measures its delta from here.
		lastPosition = position;
	}
	
	
	/**
	 * 设置滑动条到指定位置
	 * @param position
	 */
	public void setScrollBarToPosition(int position){
		mScrollBarView.setY(position);
		if(mListener != null){
			mListener.onScrollBarScrollPosision(mScrollBarView.getY());
		}
		
	}
	
	/**
	 * 设置滑动条位置为初始状态
	 */
	public void resetScrollBar() {
		// Resets topMargin and clears the translation applied through setY.
		mScrollBarParams.topMargin = 0;
		mScrollBarView.setLayoutParams(mScrollBarParams);
		mScrollBarView.setTranslationY(0);
	}
	
	
	/**
	 * 判断控件是否获取焦点
	 */
	public boolean hasFocused() {
		return mScrollBarView.hasFocus();
	}

	/**
	 * 滑动条按钮始终设为不可获取焦点，传入的参数不生效
	 * @param focusble
	 */
	public void setScrollBarFocusble(boolean focusble) {
		mScrollBarFocusble = false;
		mScrollBarView.setFocusable(false);
	}


	public boolean getScrollBarFocusBle() {
		return mScrollBarFocusble;
	}
	
	public void setIsNomalState(boolean isnormal){
		isNomalState = isnormal;
	}
	
	
}
