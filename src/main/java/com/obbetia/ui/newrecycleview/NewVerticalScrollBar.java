/*
 * Vertical scroll bar as a FrameLayout track holding one ImageView thumb, which starts
 * non-focusable. setScrollBarPosition animates the thumb's translationY to the given value over
 * 100 ms, cancelling any running animation first, and records it in lastPosition; unlike the other
 * setters it does not notify the listener. setFirstScrollBarPosition and setScrollBarToPosition
 * set Y directly and report it, and resetScrollBar clears the margin, animation and translation.
 */
package com.obbetia.ui.newrecycleview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 竖直方向上新的滑动条，其移动多采用属性动画
 */
public class NewVerticalScrollBar extends FrameLayout {
	
	public ImageView mScrollBarView;
	public FrameLayout.LayoutParams mScrollBarParams;
	public boolean mScrollBarFocusble = false;
	public int mScrollBarHeight;
	
	public boolean isNomalState = true;
	
    
    public int lastPosition;

	public NewVerticalScrollBar(Context context) {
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
		// Offset by the change since the last animated position and clamped at zero, e.g. Y 50,
		// lastPosition 20, position 5 gives 35.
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
	 * 设置滑动条当前位置，以属性动画平移到该位置
	 * @param position
	 */
	public void setScrollBarPosition(int position){
		// Stops any running move so the new one starts from the thumb's current translation.
		if(mScrollBarView.animate() != null){
			mScrollBarView.animate().cancel();
		}
		// translationY is an absolute target, so a position of 40 ends 40 pixels below the thumb's
		// laid-out top whatever the current offset.
		mScrollBarView.animate().translationY(position).setDuration(100L).start();
		mScrollBarView.animate();
		lastPosition = position;
	}
	
	
	/**
	 * 设置滑动条到指定位置
	 * @param position
	 */
	public void setScrollBarToPosition(int position){
		// Sets Y at once, bypassing animation and leaving lastPosition unchanged.
		mScrollBarView.setY(position);
		if(mListener != null){
			mListener.onScrollBarScrollPosision(mScrollBarView.getY());
		}
		
	}
	
	/**
	 * 设置滑动条位置为初始状态
	 */
	public void resetScrollBar() {
		mScrollBarParams.topMargin = 0;
		mScrollBarView.setLayoutParams(mScrollBarParams);
		// Cancelling before zeroing keeps a running animation from moving the thumb away again.
		mScrollBarView.animate().cancel();
		mScrollBarView.setTranslationY(0);
	}
	
	
	/**
	 * 判断控件是否获取焦点
	 */
	public boolean hasFocused() {
		return mScrollBarView.hasFocus();
	}

	/**
	 * 设置控件是否能够获取焦点
	 * @param focusble
	 */
	public void setScrollBarFocusble(boolean focusble) {
		// The flag reaches the thumb for both key and touch focus.
		mScrollBarFocusble = focusble;
		mScrollBarView.setFocusable(focusble);
		mScrollBarView.setFocusableInTouchMode(focusble);
	}


	public boolean getScrollBarFocusBle() {
		return mScrollBarFocusble;
	}
	
	public void setIsNomalState(boolean isnormal){
		isNomalState = isnormal;
	}
	
	
}
