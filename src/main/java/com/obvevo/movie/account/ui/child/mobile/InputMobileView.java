/*
 * Builds the phone-number step of the mobile login as a vertical stack: a prompt, an error line
 * that starts hidden, and a fixed-size display box. The box is a TextView, so its content changes
 * only through setInputText, and getInputText reads it back as a String. showErrTip flashes the
 * error for two seconds. hide slides the prompt and then the box off to the left, then removes the
 * whole view from layout.
 */
package com.obvevo.movie.account.ui.child.mobile;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.obvevo.movie.R;

/**
 * 输入手机号
 *
 */
public class InputMobileView extends LinearLayout {
	public TextView tip;
	public TextView errTip;
	public TextView inputText;
	public InputMobileView(Context context) {
		super(context);
		
		//垂直布局
		this.setOrientation(LinearLayout.VERTICAL);
		//添加提示
		tip  = new TextView(context);
		tip.setText("请输入手机号");
		tip.setTextSize(ScreenAdapter.dpToPx(36));
		tip.setTextColor(0xffffffff);
		tip.setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(10));
		this.addView(tip);
		//错误提示
		errTip  = new TextView(context);
		errTip.setText("手机号码不正确");
		errTip.setPadding(0, 0, 0, ScreenAdapter.dpToPx(10));
		errTip.setTextColor(getResources().getColor(R.color.checked_login_color));
		errTip.setTextSize(ScreenAdapter.dpToPx(24));
		// Starts GONE so it takes no space until showErrTip reveals it.
		errTip.setVisibility(GONE);
		this.addView(errTip);
		//输入框	
		inputText= new TextView(context);
		inputText.setSingleLine();
		inputText.setBackgroundResource(R.drawable.mobile_login_input_background);
		inputText.setMaxEms(11);
		inputText.setTextSize(ScreenAdapter.dpToPx(32));
		inputText.setTextColor(0xffffffff);
		inputText.setGravity(Gravity.CENTER);
		// The box gets a fixed size of 580 by 88 design pixels, scaled by ScreenAdapter, rather
		// than wrapping its text.
		this.addView(inputText, new ViewGroup.LayoutParams(ScreenAdapter.scaleDesignPx(580), ScreenAdapter.scaleDesignPx(88)));
		
	}
	
	/**
	 * 显示错误信息提示
	 */
	public void showErrTip()
	{
		errTip.setVisibility(VISIBLE);
		ScreenAdapter.getInstance().shakeVertical(errTip).start();
		// Each call schedules its own hide 2000 ms later, and the shake started above runs during
		// that time.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				errTip.setVisibility(GONE);
			}
		}, 2000);
	}
	/**
	 * 隐藏提示和输入框
	 */
	public void hide()
	{
		moveView(tip, 0, -ScreenAdapter.scaleDesignPx(700), null);
		// The 100 ms delay staggers the two slides so the box follows the prompt instead of moving
		// in lockstep with it.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				moveView(inputText, 0, -ScreenAdapter.scaleDesignPx(700),new AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						// The whole view is set GONE only when the box's slide ends; errTip is not
						// animated and disappears along with the view.
						setVisibility(GONE);
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});
			}
		}, 100);
		
	}
	/**
	 * 水平平移动画
	 */
	private void moveView(View view , int  start , int  end,AnimatorListener listener)
	{
		// Animates translationX, so the layout position never changes and start and end are pixel
		// offsets from it. For example, 0 to -700 design pixels carries the view to the left over
		// 800 ms and slows it near the end.
		ObjectAnimator animator =  ObjectAnimator.ofFloat(view, "translationX",start, end);
		animator.setInterpolator(new DecelerateInterpolator());
		if(listener!=null )
			animator.addListener(listener);
		
		animator.setDuration(800);
		animator.start();
	}
	public String getInputText()
	{
		return inputText.getText().toString();
	}
	public void setInputText(String text)
	{
		inputText.setText(text);
	}
}
